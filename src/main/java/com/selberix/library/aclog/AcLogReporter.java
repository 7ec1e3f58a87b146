package com.selberix.library.aclog;

import com.selberix.library.aclog.pojo.AcLoggable;

/**
 * Reports the AcLogInfo an item keeps for an event, if it keeps one.
 */
public final class AcLogReporter {

    private AcLogReporter() {
    }

    public static void report(String event, AcLoggable loggable) {
        if (loggable != null) {
            AcLogHelper.report(loggable.getAcLogInfo(event));
        }
    }
}
