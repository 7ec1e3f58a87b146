/*
 * Forwards log records to a single process-wide listener: dispatch does nothing until setListener
 * has stored one, and setListener refuses null, so it can replace a listener but not clear it.
 */
package com.alibaba.mbg.maga.android.core.adapter;

public class LogDispatcher {
    public interface LogListener {
        public void onLog(int level, String appId, String msg, int loglevel, int loglength, int realLength);
    }

    private static LogListener listener;

    public static synchronized boolean setListener(LogListener choreListener) {
        if (choreListener == null) {
            return false;
        }
        listener = choreListener;
        return true;
    }

    public static void dispatch(int level, String appId, String msg, int loglevel, int loglength, int realLength) {
        if (listener != null) {
            listener.onLog(level, appId, msg, loglevel, loglength, realLength);
        }
    }
}
