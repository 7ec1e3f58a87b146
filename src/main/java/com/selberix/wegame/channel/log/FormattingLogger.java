/*
 * Writes messages to the Android log after formatting them with java.util.Formatter into one
 * buffer shared by all calls on an instance. verbose and debug first check isLoggable, while info,
 * warn and error write at any threshold.
 */
package com.selberix.wegame.channel.log;

import android.util.Log;

import java.util.Formatter;
import java.util.Locale;

/**
 * Convenience class for formatting a string.
 *
 */
public class FormattingLogger extends BaseLogger {
    public static final int BUFFER_SIZE = 250;
    private StringBuilder buffer;
    private Formatter formatter;

    private final Object lock = new Object();

    public FormattingLogger(String tag) {
        super(tag);
    }

    @Override
    public void verbose(String fmt, Object... args) {
        if (isLoggable(LEVEL_VERBOSE)) {
            Log.v(tag, format(LEVEL_VERBOSE, fmt, args));
        }
    }

    @Override
    public void debug(String fmt, Object... args) {
        if (isLoggable(LEVEL_DEBUG)) {
            Log.d(tag, format(LEVEL_DEBUG, fmt, args));
        }
    }

    @Override
    public void info(String fmt, Object... args) {
        Log.i(tag, format(LEVEL_INFO, fmt, args));
    }

    @Override
    public void warn(String fmt, Object... args) {
        Log.w(tag, format(LEVEL_WARN, fmt, args));
    }

    @Override
    public void error(String fmt, Object... args) {
        Log.e(tag, format(LEVEL_ERROR, fmt, args));
    }

    /**
     * Runs under the lock because the buffer and formatter are shared. The buffer is created
     * before the formatter that wraps it, and later calls empty it with setLength(0) so output
     * does not pile up. substring(0) copies the text out before the lock is released and the
     * buffer is reused. The Locale is the default at the first call.
     */
    protected String format(int level, String fmt, Object... args) {
        synchronized (lock) {
            if (buffer == null) {
                buffer = new StringBuilder(BUFFER_SIZE);
            } else {
                buffer.setLength(0);
            }
            if (formatter == null) {
                formatter = new Formatter(buffer, Locale.getDefault());
            }

            formatter.format(fmt, args);

            return buffer.substring(0);
        }
    }
}
