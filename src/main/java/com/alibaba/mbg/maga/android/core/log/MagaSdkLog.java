package com.alibaba.mbg.maga.android.core.log;

import android.util.Log;

import com.alibaba.mbg.maga.android.core.base.MagaManager;

/**
 * The SDK's log lines, written only in debug mode.
 */
public class MagaSdkLog {
    public static void i(String tag, String msg) {
        if (MagaManager.INSTANCE.debug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (MagaManager.INSTANCE.debug) {
            Log.d(tag, msg);
        }
    }
}
