/*
 * Interface for objects ticked with elapsed time, started, stopped and given an interval.
 */
package com.brirerix.android.pressyourluck.tools;

public interface Updatable {
  public void tick(long elapsedTime);

  public void start();

  public void stop();

  public void setInterval(long interval);
}
