/*
 * Holds a Content-Type string without parsing it. parse only trims it and maps null to null, so a
 * missing header passes straight through.
 */
package com.alibaba.mbg.maga.android.core.http;

/**
 * A Content-Type value such as "text/x-markdown; charset=utf-8".
 */
public final class MediaType {
    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return value == null ? null : new MediaType(value.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}
