/*
 * Defines level constants and a threshold that subclasses check before writing each message. The
 * threshold starts at LEVEL_SILENT, so isLoggable is false for every lower constant until setLevel
 * lowers it.
 */
package com.selberix.wegame.channel.log;

/**
 * A simplified logger enabler and disabler
 *
 */
public abstract class BaseLogger {
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_WARN = 8;
    public static final int LEVEL_ERROR = 16;
    public static final int LEVEL_SILENT = 32;

    String tag;

    boolean enabled;
    int level = LEVEL_SILENT;

    public BaseLogger(String tag) {
        this.tag = tag;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * True when the given level is at least the threshold; for example, with the threshold at
     * LEVEL_INFO (4), LEVEL_DEBUG (2) fails and LEVEL_WARN (8) passes.
     */
    public boolean isLoggable(int level) {
        return level >= this.level;
    }

    public abstract void verbose(String fmt, Object... args);

    public abstract void debug(String fmt, Object... args);

    public abstract void info(String fmt, Object... args);

    public abstract void warn(String fmt, Object... args);

    public abstract void error(String fmt, Object... args);

}
