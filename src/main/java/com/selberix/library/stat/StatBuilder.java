package com.selberix.library.stat;

import com.selberix.library.report.Report;
import com.selberix.library.report.ReportManager;

/**
 * Starts a report of the given type; see {@link ReportManager#newBuilder(String)}.
 */
public final class StatBuilder {

    private StatBuilder() {
    }

    public static Report.Builder newBuilder(String type) {
        return ReportManager.newBuilder(type);
    }
}
