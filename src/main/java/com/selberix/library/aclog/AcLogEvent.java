package com.selberix.library.aclog;

/**
 * Names under which an AcLoggable keeps the AcLogInfo of each event.
 */
public final class AcLogEvent {

    public static final String SHOW = "show";

    private AcLogEvent() {
    }
}
