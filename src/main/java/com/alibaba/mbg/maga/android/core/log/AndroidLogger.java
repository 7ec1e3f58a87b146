/*
 * Sends log records to Android's Log class, choosing the priority from a power-of-two level code.
 * Plain logMessage calls are dropped, and the reported level follows the manager's debug flag.
 */
package com.alibaba.mbg.maga.android.core.log;

import android.util.Log;

import com.alibaba.mbg.maga.android.core.base.MagaManager;

public class AndroidLogger implements LogSink {
    @Override
    public void logMessage(String tag, String msg) {
    }

    @Override
    public void logWithLevel(int level, String tag, String msg, Throwable throwable) {
        // Levels 1, 2, 4, 8 and 16 map to verbose, debug, info, warn and error. Only warn and
        // error pass the throwable, and any other value, such as the combined bits 3, logs
        // nothing.
        switch (level) {
            case 1: {
                Log.v(tag, msg);
                break;
            }
            case 2: {
                Log.d(tag, msg);
                break;
            }
            case 8: {
                Log.w(tag, msg, throwable);
                break;
            }
            case 4: {
                Log.i(tag, msg);
                break;
            }
            case 16: {
                Log.e(tag, msg, throwable);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public String getLevel() {
        return MagaManager.INSTANCE.debug ? "debug" : "error";
    }
}
