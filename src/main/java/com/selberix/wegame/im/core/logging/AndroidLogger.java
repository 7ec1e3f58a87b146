/*
 * Sends formatted messages to android.util.Log under the tag given at construction, with one Log
 * priority per level method. Each method builds its text through format, which reuses one
 * StringBuilder and one Formatter under a lock.
 */
package com.selberix.wegame.im.core.logging;

import android.util.Log;

import java.util.Formatter;
import java.util.Locale;

/**
 * 基于 android.util.Log 的日志实现类
 */
public class AndroidLogger extends AbstractLogger {

    public AndroidLogger(String tag) {
		super(tag);
	}

	// buffer size
    public static final int BUFFER_SIZE = 250;

    /**
     * Guards buffer and formatter, which every format call shares.
     */
    private final Object lock = new Object();

    private StringBuilder buffer;
    private Formatter formatter;
    
    

    @Override
    public void verbose(String format, Object... args) {
        Log.v(tag, format(LEVEL_VERBOSE, format, args));
    }

    @Override
    public void debug(String format, Object... args) {
        Log.d(tag, format(LEVEL_DEBUG, format, args));
    }

    @Override
    public void info(String format, Object... args) {
        Log.i(tag, format(LEVEL_INFO, format, args));
    }

    @Override
    public void warn(String format, Object... args) {
        Log.w(tag, format(LEVEL_WARN, format, args));
    }

    @Override
    public void error(String format, Object... args) {
        Log.e(tag, format(LEVEL_ERROR, format, args));
    }



    /**
     * 格式化日志内容
     *
     * @param level  日志级别
     * @param format 格式化 Pattern
     * @param args   格式化参数
     * @return 格式化后的日志内容
     */
    protected String format(int level, String format, Object... args) {
        synchronized (lock) {
            if (buffer == null) {
                buffer = new StringBuilder(BUFFER_SIZE);
            } else {
                // Emptying the builder also empties the formatter's output, because the formatter
                // writes into this same builder.
                buffer.setLength(0);
            }
            if (formatter == null) {
                formatter = new Formatter(buffer, Locale.getDefault());
            }

            formatter.format(format, args);

            // Copies the text out before the lock is released, because the next call clears the
            // builder.
            return buffer.substring(0);
        }
    }



}
