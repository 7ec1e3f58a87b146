package com.taobao.fresco.disk.common;

/**
 * Provides a 'clock'.
 */
public interface Expiry {
    /**
     * A really big number: the max value for long.
     */
    long MAX_VALUE = Long.MAX_VALUE;

    /**
     * Return time in milliseconds from a certain, arbitrary anchor.
     */
    long currentTime();
}
