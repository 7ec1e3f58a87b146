package com.alibaba.mbg.maga.android.core.log;

/**
 * Where the SDK's log lines go.
 */
public interface LogSink {
    void logMessage(String tag, String msg);

    void logWithLevel(int level, String tag, String msg, Throwable tr);

    String getLevel();
}
