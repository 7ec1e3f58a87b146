package com.taobao.fresco.disk.common;

/**
 * Clock based on the system's wall-clock time.
 */
public class SystemClock2 implements Expiry {
    /**
     * Single shared instance, and the private constructor blocks others.
     */
    private static final SystemClock2 INSTANCE = new SystemClock2();

    private SystemClock2() {
    }

    /**
     * Get the singleton instance of the SystemClock2.
     */
    public static SystemClock2 getInstance() {
        return INSTANCE;
    }

    /**
     * Return the current time of the system clock.
     *
     * @return current time, in milliseconds, from System.currentTimeMillis().
     */
    @Override
    public long currentTime() {
        // Wall-clock time can jump when the system clock changes, so the difference between two
        // readings may be negative.
        return System.currentTimeMillis();

    }
}
