/*
 * Supplies the report manager's per-upload values: a nonce taken from the wall clock in
 * milliseconds, and a suffix of five key=value pairs joined by ReportManager.SEPARATOR. The suffix
 * is read fresh from the core's common params on each call.
 */
package com.selberix.wegame.core.platformadapter.aclog2;

import android.content.Context;

import com.selberix.library.report.CommonParamProvider;
import com.selberix.library.report.ReportManager;
import com.selberix.wegame.core.WegameCommonParams;
import com.selberix.wegame.core.WegameCore;

/**
 * The common fields each uploaded log line ends with: app version, channel and device ids.
 */
public class AcLogParamsProvider implements CommonParamProvider {

    @Override
    public long getNonce(Context context) {
        return System.currentTimeMillis();
    }

    @Override
    public String getSuffix(Context context) {
        WegameCommonParams params = WegameCore.getInstance().getCommonParams();
        // No separator follows the last pair. A null field shows as the text "null" through string
        // concatenation, for example "ch=null".
        return "ver=" + params.version + ReportManager.SEPARATOR
                + "ch=" + params.ch + ReportManager.SEPARATOR
                + "build=" + params.build + ReportManager.SEPARATOR
                + "uuid=" + params.uuid + ReportManager.SEPARATOR
                + "utdid=" + params.ut;
    }
}
