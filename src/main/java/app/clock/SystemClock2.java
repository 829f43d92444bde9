/*
 * Supplies wall-clock milliseconds to Firebase installations code through one lazily created
 * shared instance.
 */
package app.clock;

import com.google.firebase.installations.time.Clock;

/**
 * Clock implementation based on {@link System#currentTimeMillis}.
 */
public class SystemClock2 implements Clock {
  private static SystemClock2 instance;

  private SystemClock2() {}

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static SystemClock2 getInstance() {
    if (instance == null) {
      instance = new SystemClock2();
    }

    return instance;
  }

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
