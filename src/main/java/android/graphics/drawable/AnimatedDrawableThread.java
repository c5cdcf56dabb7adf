/*
 * Runs one background loop at a time that calls AnimatedDrawable.tickAll about every 57 ms with
 * the nanoseconds elapsed since the previous pass. getInstance hands out one lazily created
 * object. startAnimating spawns the loop thread, first stopping and joining any loop already
 * running. stopAnimating clears the volatile flag and waits for the thread to end.
 */
package android.graphics.drawable;

public class AnimatedDrawableThread implements Runnable {

    Thread currentThread;
    private long lastTime;
    private volatile boolean running = false;

    private static AnimatedDrawableThread thread;

    public static AnimatedDrawableThread getInstance() {
        if (thread == null) {
            synchronized (AnimatedDrawableThread.class) {
                if (thread == null) {
                    thread = new AnimatedDrawableThread();
                }
            }
        }
        return thread;
    }

    @Override
    public void run() {
        lastTime = System.nanoTime();
        // The volatile flag lets stopAnimating on another thread end this loop at its next check.
        while (running) {
            long currentTime = System.nanoTime();
            // Time since the previous pass, with lastTime moved forward inside update.
            update(currentTime - lastTime, currentTime);
            try {
                Thread.sleep(57);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    private void update(long time, long currentTime) {
        lastTime = currentTime;
        AnimatedDrawable.tickAll(time);
    }

    public void startAnimating() {
        if (running) {
            // Joins the old thread first so two loops never tick the drawables at once.
            stopAnimating();
        }
        running = true;
        currentThread = new Thread(this);
        currentThread.start();
    }

    public void stopAnimating() {
        running = false;
        try {
            currentThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
