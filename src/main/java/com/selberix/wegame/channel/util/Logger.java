/*
 * Static logging facade that forwards to one replaceable BaseLogger, a FormattingLogger tagged
 * "Channel" by default. Each method checks the level first, so formatting and building a stack
 * trace happen only for messages that will be logged. The caller's tag is then prefixed to the
 * message.
 */
package com.selberix.wegame.channel.util;

import com.selberix.wegame.channel.log.BaseLogger;
import com.selberix.wegame.channel.log.FormattingLogger;

/**
 * 日志
 */
public final class Logger {

    public final static String TAG = "Channel";

    /**
     * 配置日志类
     */
    private static BaseLogger logger = new FormattingLogger(TAG);

    // 不允许实例化
    private Logger() {
    }

    /**
     * 修改日志类型
     */
    public static void setLogger(BaseLogger logger) {
        // Null is ignored, so logger is never null and calls need no check.
        if (logger != null) {
            Logger.logger = logger;
        }
    }

    /**
     * The level is set on the current logger only; a logger installed later by setLogger keeps its
     * own level.
     */
    public static void setLevel(int level) {
        logger.setLevel(level);
    }

    /**
     * Delegates to whichever logger is current at the call, so a setLogger swap takes effect from
     * the next message.
     */
    private static boolean isLoggable(int level) {
        return logger.isLoggable(level);
    }

    /**
     * For tag "Pay" and a null msg this gives "Pay >> ".
     */
    private static String formatMessage(String tag, String msg) {
        return tag + " >> " + (msg == null ? "" : msg);
    }

    /**
     * verbose, debug, info, warn and error check levels 1, 2, 4, 8 and 16 respectively, and pass
     * args on unchanged with the prefixed message.
     */
    public static void verbose(String tag, String msg, Object... args) {
        if (isLoggable(1)) {
            logger.verbose(formatMessage(tag, msg), args);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (isLoggable(2)) {
            logger.debug(formatMessage(tag, msg), args);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (isLoggable(4)) {
            logger.info(formatMessage(tag, msg), args);
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        if (isLoggable(8)) {
            logger.warn(formatMessage(tag, msg), args);
        }
    }

    public static void error(String tag, String msg, Object... args) {
        if (isLoggable(16)) {
            logger.error(formatMessage(tag, msg), args);
        }
    }

    /**
     * The stack trace string is built only when the level passes; getStackTraceString gives an
     * empty string for a null throwable. It is the argument of "%s", not the pattern.
     */
    public static void verbose(String tag, Throwable t) {
        if (isLoggable(1)) {
            logger.verbose("%s", formatMessage(tag, android.util.Log.getStackTraceString(t)));
        }
    }

    public static void debug(String tag, Throwable t) {
        if (isLoggable(2)) {
            logger.debug("%s", formatMessage(tag, android.util.Log.getStackTraceString(t)));
        }
    }

    public static void info(String tag, Throwable t) {
        if (isLoggable(4)) {
            logger.info("%s", formatMessage(tag, android.util.Log.getStackTraceString(t)));
        }
    }

    public static void warn(String tag, Throwable t) {
        if (isLoggable(8)) {
            logger.warn("%s", formatMessage(tag, android.util.Log.getStackTraceString(t)));
        }
    }

    public static void error(String tag, Throwable t) {
        if (isLoggable(16)) {
            logger.error("%s", formatMessage(tag, android.util.Log.getStackTraceString(t)));
        }
    }
}
