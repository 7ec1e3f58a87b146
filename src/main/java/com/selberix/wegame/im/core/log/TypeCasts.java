/*
 * Unboxes a value only when it already has exactly the target wrapper type and never converts:
 * toLong on an Integer 5 returns the default 0L, and null also gives the default.
 */
package com.selberix.wegame.im.core.log;

public class TypeCasts {

    public static boolean toBoolean(Object value) {
        return toBoolean(value, false);
    }

    public static boolean toBoolean(Object value, boolean defaultValue) {
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static int toInt(Object value, int defaultValue) {
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static long toLong(Object value) {
        return toLong(value, 0L);
    }

    public static long toLong(Object value, long defaultValue) {
        return value instanceof Long ? (Long) value : defaultValue;
    }
}
