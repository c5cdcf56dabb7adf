/*
 * Draws a rounded-rectangle frame with a ring of round lights along its border, sized from border
 * width and bounds, and alternates big and small lights around the ring. Every instance joins a
 * static weak set, and the static tickAll feeds each one elapsed time. Once a drawable's total
 * reaches the shared interval it flips which lights are big and posts an invalidate to its host
 * View, reaching past a wrapping StateListDrawable. onBoundsChange must run before draw, since it
 * builds the rectangles and the light counts and spacing that draw reads. Static factories build
 * per-state backgrounds from colour resource ids.
 */
package android.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.brirerix.android.pressyourluck.R;
import com.brirerix.android.pressyourluck.tools.AndroidUnitConverter;
import com.brirerix.android.pressyourluck.tools.Updatable;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AnimatedDrawable extends AnimationDrawable implements Updatable {

    /**
     * Weak keys let a garbage-collected drawable drop out of the set. The synchronized wrapper
     * does not cover iteration, so startAll, stopAll and tickAll each lock the set by hand while
     * looping.
     */
    private static Set<AnimatedDrawable> drawables = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<AnimatedDrawable, Boolean>()));
    /**
     * Compared against summed System.nanoTime differences from AnimatedDrawableThread, so
     * 75,000,000 is 75 ms between flips. It is static, so it is shared by every instance.
     */
    private static long interval = 75000000;

    private volatile int selected;
    /**
     * Elapsed time gathered since the last flip, reset to zero on each flip.
     */
    private long spendTime;
    /**
     * Posted to the host View by tick so that invalidateSelf runs on that View's thread rather
     * than on the ticking thread.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    private final Paint paint;
    private final int outherColor;
    private final int lightColor;
    private final int innerColor;

    private RectF innerRect;
    private RectF outherRect;
    int round;
    int border;
    private int verticalMargin;
    private int horizontalMargin;
    private int verticalCount;
    private int horizontalCount;
    /**
     * Parity switch read by drawLight: when true the even-indexed lights are big, when false the
     * odd-indexed ones are.
     */
    private boolean odd = false;

    public AnimatedDrawable(int round, int border, int outerColor, int innerColor, int lightColor) {
        super();
        this.round = round;
        this.border = border;
        outherColor = outerColor;
        this.innerColor = innerColor;
        this.lightColor = lightColor;
        paint = new Paint();
        // Registering here is what makes startAll, stopAll and tickAll reach this instance.
        drawables.add(this);
        stop();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        outherRect = new RectF(bounds);
        innerRect = new RectF(outherRect.left + border, outherRect.top + border, outherRect.right - border, outherRect.bottom - border);

        // The light counts below divide by border, so border must be nonzero. The clamps to 1 keep
        // counts and divisors positive when bounds are smaller than the border. Example: width
        // 150, border 20 gives horizontal 130, count 130/20 = 6, margin (130 - 120)/6 + 20 = 21,
        // so light centres fall 21 px apart.
        int horizontal = (bounds.width() - border);
        horizontal = horizontal > 0 ? horizontal : 1;
        int vertical = (bounds.height() - border);
        vertical = vertical > 0 ? vertical : 1;

        horizontalCount = horizontal / border;
        horizontalCount = horizontalCount > 0 ? horizontalCount : 1;
        horizontalMargin = ((horizontal - (horizontalCount * border)) / horizontalCount) + border;
        verticalCount = vertical / border;
        verticalCount = verticalCount > 0 ? verticalCount : 1;
        verticalMargin = ((vertical - (verticalCount * border)) / verticalCount) + border;
    }

    @Override
    public void draw(Canvas canvas) {

        paint.setColor(outherColor);
        paint.setAntiAlias(true);

        if (outherRect != null) {
            paint.setStrokeWidth(border);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(outherRect, round, round, paint);
        }
        if (innerColor != android.R.color.transparent) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(innerColor);
            if (innerRect != null) canvas.drawRect(innerRect, paint);
        }

        paint.setColor(lightColor);
        // This local index shadows the field and runs on across all four sides, so parity keeps
        // alternating around the whole ring instead of restarting on each side.
        int selected = 0;

        // Top edge, left to right, with centres half a border below the top so they sit in the
        // frame band.
        int left = (int) outherRect.left + border;
        int top = (int) outherRect.top + (border / 2);
        for (int i = 0; i < horizontalCount; i++) {
            int x = (i * horizontalMargin) + left;
            int y = top;
            drawLight(canvas, x, y, selected++);
        }

        // Right edge, top to bottom.
        int right = (int) outherRect.right - (border / 2);
        top = (int) outherRect.top + border;
        for (int i = 0; i < verticalCount; i++) {
            int x = right;
            int y = (i * verticalMargin) + top;
            drawLight(canvas, x, y, selected++);
        }

        left = (int) outherRect.left + border;
        // border /2 pre dolny border
        int bottom = (int) outherRect.bottom - (border / 2);
        // Bottom edge runs right to left so the index keeps moving clockwise.
        for (int i = horizontalCount - 1; i >= 0; i--) {
            int x = (i * horizontalMargin) + left;
            int y = bottom;
            drawLight(canvas, x, y, selected++);
        }

        left = (int) (outherRect.left + (border / 2));
        top = (int) (outherRect.top + border);
        // Left edge, bottom to top, closing the ring.
        for (int i = verticalCount - 1; i >= 0; i--) {
            int x = left;
            int y = (i * verticalMargin) + top;
            drawLight(canvas, x, y, selected++);
        }
    }

    public void drawLight(Canvas canvas, int x, int y, int selected) {
        paint.setColor(lightColor);
        // A light is big when its index parity is opposite to odd. With border 10, big radius is 9
        // >> 1 = 4 and small radius is 9 >> 2 = 2.
        if (((selected & 0x01) == 0 && odd) || ((selected & 01) != 0 && !odd)) {
            canvas.drawCircle(x, y, (border - 1) >> 1, paint);
        } else {
            canvas.drawCircle(x, y, (border - 1) >> 2, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return super.getOpacity();
    }

    @Override
    public void setInterval(long interval) {
        // Writes the static field, so the new interval applies to every AnimatedDrawable.
        AnimatedDrawable.interval = interval;
    }

    @Override
    public void tick(long time) {
        spendTime += time;
        // Called on the animation thread, so the flip happens here and the redraw is handed to the
        // View through post.
        if (spendTime >= interval) {
            spendTime = 0;

            if (odd) {
                odd = false;
            } else {
                odd = true;
            }

            Callback callback = getCallback();
            // Inside a StateListDrawable this drawable's callback is the container, so its own
            // callback is taken to reach the View.
            if (callback instanceof StateListDrawable) {
                callback = ((StateListDrawable) callback).getCallback();
            }
            if (callback instanceof View) {
                ((View) callback).post(runnable);
            }
        }

    }

    public static AnimatedDrawable createAnimatedDrawable(Context context, int borderWidth, int border, int background, int light) {
        // Corner radius is fixed at 5 dp. The border width is converted from dp, and the three
        // resource ids are turned into colour values.
        AnimatedDrawable animatedDrawable = new AnimatedDrawable(AndroidUnitConverter.convertDpToPixel(5, context), AndroidUnitConverter.convertDpToPixel(borderWidth,
                context), context.getResources().getColor(border), context.getResources().getColor(background), context.getResources().getColor(light));
        return animatedDrawable;
    }

    public static StateListDrawable createtStateDrawable(Context context) {
        StateListDrawable background = new StateListDrawable();

        AnimatedDrawable focused = AnimatedDrawable.createAnimatedDrawable(context, 10, R.color.orange, R.color.yellow, R.color.white);
        AnimatedDrawable disabled = AnimatedDrawable.createAnimatedDrawable(context, 10, R.color.orange, R.color.black, R.color.white);
        AnimatedDrawable normal = AnimatedDrawable.createAnimatedDrawable(context, 10, R.color.orange, R.color.red, R.color.white);
        AnimatedDrawable pressed = AnimatedDrawable.createAnimatedDrawable(context, 10, R.color.red, R.color.orange, R.color.white);

        // A StateListDrawable uses the first state set that matches, so pressed and focused are
        // added before the plain enabled case.
        background.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        background.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, focused);
        background.addState(new int[]{android.R.attr.state_enabled}, normal);
        background.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        return background;
    }

    public static StateListDrawable createtStateDrawableForDialogs(Context context) {
        StateListDrawable background = new StateListDrawable();

        AnimatedDrawable focused = AnimatedDrawable.createAnimatedDrawable(context, 10, R.color.red, R.color.red, R.color.white);
        AnimatedDrawable normal = AnimatedDrawable.createAnimatedDrawable(context, 10, R.color.red, R.color.orange, R.color.white);
        AnimatedDrawable pressed = AnimatedDrawable.createAnimatedDrawable(context, 10, R.color.red, R.color.red, R.color.white);

        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        // An empty state set matches every state, so this entry is the fallback and is added last.
        background.addState(new int[]{}, normal);
        return background;
    }

    public static void startAll() {
        synchronized (drawables) {
            for (AnimatedDrawable animatedDrawable : drawables) {
                animatedDrawable.start();
            }
        }
    }

    public static void stopAll() {
        synchronized (drawables) {
            for (AnimatedDrawable animatedDrawable : drawables) {
                animatedDrawable.stop();
            }
        }
    }

    /**
     * Entry point for AnimatedDrawableThread, run on its background thread with the nanoseconds
     * since the previous call.
     */
    public static void tickAll(long time) {
        if (drawables != null) {
            synchronized (drawables) {
                for (AnimatedDrawable animatedDrawable : drawables) {
                    if (animatedDrawable != null) {
                        animatedDrawable.tick(time);
                    }
                }
            }
        }
    }

    private Callback mCallback;

    @Override
    public void invalidateDrawable(Drawable who) {
        if (mCallback != null) {
            mCallback.invalidateDrawable(who);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (mCallback != null) {
            mCallback.scheduleDrawable(who, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (mCallback != null) {
            mCallback.unscheduleDrawable(who, what);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        drawables.remove(this);
    }


}
