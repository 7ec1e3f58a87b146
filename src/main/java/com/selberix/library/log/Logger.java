/*
 * Static logging front end over android.util.Log. Each public method first asks LogConfig whether
 * its level bit is enabled, formats the message with String.format only if it is, and writes with
 * a tag built from the calling class, method and line. If formatting fails, the raw message text
 * is written instead of an exception being thrown. levelName maps LogConfig level constants to
 * display names, and dumpStack and getStackTrace render the current thread's stack while skipping
 * its innermost frames.
 */
package com.selberix.library.log;

import android.util.Log;
import android.webkit.ConsoleMessage;

/**
 * Log统一处理,支持分级处理.
 */
public class Logger {

    /**
     * Ordinals of the WebView console message levels, which toPriority compares to map a console
     * level onto a LogConfig level.
     */
    private static final int LEVEL_DEBUG = ConsoleMessage.MessageLevel.DEBUG.ordinal();
    private static final int LEVEL_LOG = ConsoleMessage.MessageLevel.LOG.ordinal();
    private static final int LEVEL_TIP = ConsoleMessage.MessageLevel.TIP.ordinal();
    private static final int LEVEL_WARNING = ConsoleMessage.MessageLevel.WARNING.ordinal();
    private static final int LEVEL_ERROR = ConsoleMessage.MessageLevel.ERROR.ordinal();

    /**
     * 格式化后输出, format(msg, args)
     *
     * @param msg  the message.
     * @param args the parameters.
     */
    public static void debug(String msg, Object... args) {
        // Returning before format keeps disabled levels from paying for String.format.
        if (!LogConfig.isEnabled(LogConfig.LEVEL_DEBUG)) {
            return;
        }

        String text = format(msg, args);
        if (!LogConfig.isEnabled(LogConfig.LEVEL_DEBUG)) {
            return;
        }
        // callerTag has to be called directly from a public log method, because it reads a fixed
        // stack depth.
        Log.d(callerTag(), text);
    }

    public static void info(String msg, Object... args) {
        if (!LogConfig.isEnabled(LogConfig.LEVEL_INFO)) {
            return;
        }

        String text = format(msg, args);
        if (!LogConfig.isEnabled(LogConfig.LEVEL_INFO)) {
            return;
        }
        Log.i(callerTag(), text);
    }

    public static void warn(String msg, Object... args) {
        if (!LogConfig.isEnabled(LogConfig.LEVEL_WARN)) {
            return;
        }

        String text = format(msg, args);
        if (!LogConfig.isEnabled(LogConfig.LEVEL_WARN)) {
            return;
        }
        Log.w(callerTag(), text);
    }

    /**
     * Writes the throwable's stack trace with a fixed message and no formatting.
     */
    public static void warn(Throwable tr) {
        if (!LogConfig.isEnabled(LogConfig.LEVEL_WARN))
            return;

        Log.w(callerTag(), "Throwable:", tr);
    }

    public static void error(String msg, Object... args) {
        if (!LogConfig.isEnabled(LogConfig.LEVEL_ERROR)) {
            return;
        }

        String text = format(msg, args);
        if (!LogConfig.isEnabled(LogConfig.LEVEL_ERROR)) {
            return;
        }
        Log.e(callerTag(), text);
    }

    /**
     * Gives the same output as error(Throwable).
     */
    public static void exception(Throwable tr) {
        if (!LogConfig.isEnabled(LogConfig.LEVEL_ERROR)) {
            return;
        }
        Log.e(callerTag(), "Throwable:", tr);
    }

    public static void error(Throwable tr) {
        if (!LogConfig.isEnabled(LogConfig.LEVEL_ERROR)) {
            return;
        }
        Log.e(callerTag(), "Throwable:", tr);
    }

    /**
     * trace and verbose both need LEVEL_TRACE and write at the platform's verbose priority.
     */
    public static void trace(String msg, Object... args) {
        if (!LogConfig.isEnabled(LogConfig.LEVEL_TRACE)) {
            return;
        }

        String text = format(msg, args);
        if (!LogConfig.isEnabled(LogConfig.LEVEL_TRACE)) {
            return;
        }
        Log.v(callerTag(), text);
    }

    public static void verbose(String msg, Object... args) {
        if (!LogConfig.isEnabled(LogConfig.LEVEL_TRACE)) {
            return;
        }

        String text = format(msg, args);
        if (!LogConfig.isEnabled(LogConfig.LEVEL_TRACE)) {
            return;
        }
        Log.v(callerTag(), text);
    }

    /**
     * 输出严重错误信息.
     */
    public static void fatal(String msg, Object... args) {
        // Fatal messages need their own LEVEL_FATAL bit but are written at error priority.
        if (!LogConfig.isEnabled(LogConfig.LEVEL_FATAL)) {
            return;
        }
        String text = format(msg, args);
        if (!LogConfig.isEnabled(LogConfig.LEVEL_FATAL)) {
            return;
        }
        Log.e(callerTag(), text);
    }

    /**
     * Statistics messages need LEVEL_STAT and are written at info priority.
     */
    public static void stat(String msg, Object... args) {
        if (!LogConfig.isEnabled(LogConfig.LEVEL_STAT)) {
            return;
        }
        String text = format(msg, args);
        if (!LogConfig.isEnabled(LogConfig.LEVEL_STAT)) {
            return;
        }
        Log.i(callerTag(), text);
    }

    /**
     * A null msg becomes the empty string without formatting, and with no args msg is returned as
     * is, so a literal % is harmless then. Example: format("id=%d", "x") throws
     * IllegalFormatConversionException, which is printed, and the unformatted "id=%d" is returned.
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            msg = "";
        } else if (args != null && args.length > 0) {
            try {
                msg = String.format(msg, args);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    public static boolean isAllEnabled() {
        return LogConfig.isAllEnabled();
    }

    /**
     * short classname.methodname#line.
     */
    private static String callerTag() {
        // index 4 is the code that called the public log method
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String tag = caller.getClassName();
        tag = tag.substring(tag.lastIndexOf('.') + 1) + '.' + caller.getMethodName() + '#' + caller.getLineNumber();
        return tag;
    }

    /**
     * Maps a LogConfig level to the matching Log call. LEVEL_ALL writes at verbose priority, and
     * any other unlisted value, including TRACE, FATAL and STAT, writes nothing.
     */
    private static void printLog(int priority, String tag, String msg) {
        if (msg == null) {
            msg += "";
        }
        switch (priority) {
            case LogConfig.LEVEL_DEBUG:
                Log.d(tag, msg);
                break;
            case LogConfig.LEVEL_INFO:
                Log.i(tag, msg);
                break;
            case LogConfig.LEVEL_WARN:
                Log.w(tag, msg);
                break;
            case LogConfig.LEVEL_ERROR:
                Log.e(tag, msg);
                break;
            case LogConfig.LEVEL_ALL:
                Log.v(tag, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Returns an empty string for anything other than a single defined level bit, so combined
     * masks such as LEVEL_ALL have no name.
     */
    public static String levelName(int level) {
        String text = "";
        switch (level) {
            case LogConfig.LEVEL_TRACE:
                text = "TRACE";
                break;
            case LogConfig.LEVEL_DEBUG:
                text = "DEBUG";
                break;
            case LogConfig.LEVEL_INFO:
                text = "INFO";
                break;
            case LogConfig.LEVEL_WARN:
                text = "WARN";
                break;
            case LogConfig.LEVEL_ERROR:
                text = "ERROR";
                break;
            case LogConfig.LEVEL_FATAL:
                text = "FATAL";
                break;
            case LogConfig.LEVEL_STAT:
                text = "STAT";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Console TIP and DEBUG both map to LEVEL_DEBUG; a level matching none of the five ordinals
     * gives 0, which printLog ignores.
     */
    private static int toPriority(int level) {
        int priority = 0;
        if (level == LEVEL_LOG) {
            priority = LogConfig.LEVEL_INFO;
        } else if (level == LEVEL_WARNING) {
            priority = LogConfig.LEVEL_WARN;
        } else if (level == LEVEL_ERROR) {
            priority = LogConfig.LEVEL_ERROR;
        } else if (level == LEVEL_TIP || level == LEVEL_DEBUG) {
            priority = LogConfig.LEVEL_DEBUG;
        }
        return priority;
    }

    /**
     * Gated on LEVEL_DEBUG but written at verbose priority, with no formatting of msg.
     */
    public static void dumpStack(String msg) {
        if (!LogConfig.isEnabled(LogConfig.LEVEL_DEBUG)) {
            return;
        }
        // The first four frames are skipped, the same depth that callerTag uses.
        StackTraceElement[] stack = Thread.getAllStackTraces().get(Thread.currentThread());
        if (null != stack) {
            // Needs at least five frames, or the index throws; the tag is the fully qualified
            // class name, unlike callerTag's short form.
            String tag = stack[4].getClassName();
            StringBuilder sb = new StringBuilder();
            sb.append("#StackTrace of : ").append(msg).append('\n');
            int index = 0;
            for (StackTraceElement traceElement : stack) {
                if (index < 4) {
                    index++;
                    continue;
                }
                sb.append("at ").append(traceElement.toString()).append('\n');
            }
            Log.v(tag, sb.toString());
        }
    }

    /**
     * Skips frames the same way as dumpStack, but returns the text without logging and without a
     * level check; it returns an empty string when the current thread has no entry.
     */
    public static String getStackTrace() {
        StackTraceElement[] stack = Thread.getAllStackTraces().get(Thread.currentThread());
        if (null != stack) {
            StringBuilder sb = new StringBuilder();
            int index = 0;
            for (StackTraceElement traceElement : stack) {
                if (index < 4) {
                    index++;
                    continue;
                }
                sb.append("at ").append(traceElement.toString()).append('\n');
            }
            return sb.toString();
        }
        return "";
    }
}
