package com.selberix.library.aclog;

import com.selberix.library.aclog.pojo.AcLogInfo;

/**
 * Commits an AcLogInfo as an event; a null info or one without an action is ignored.
 */
public final class AcLogHelper {

    private AcLogHelper() {
    }

    public static void report(AcLogInfo info) {
        if (info == null || info.action == null) {
            return;
        }
        AcLogger.newEvent(info.action)
                .put(AcLogInfo.KEY_CT, info.ct)
                .put(AcLogInfo.KEY_TYPE, info.type)
                .put(AcLogInfo.KEY_ITEM, info.item)
                .put(AcLogInfo.KEY_FROM_ALIAS, info.page)
                .put(AcLogInfo.KEY_FROM_COLUMN, info.column)
                .putAll(info.param)
                .commit();
    }
}
