/*
 * Holds the process-wide log level as a bit mask that Logger tests before writing anything.
 * configure replaces the single instance and, as a side effect, turns support-library
 * FragmentManager debug logging on when the level is LEVEL_ALL and off otherwise. Until configure
 * has been called, getInstance returns null and isEnabled reports every level as disabled.
 */
package com.selberix.library.log;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.FragmentManager;

/**
 * 日志配置
 */
public class LogConfig {

    /**
     * 不允许输出
     */
    public static final int LEVEL_NONE = 0x0;

    /**
     * trace级别日志
     */
    public static final int LEVEL_TRACE = 0x001;

    /**
     * debug级别日志
     */
    public static final int LEVEL_DEBUG = 0x002;

    /**
     * info级别日志
     */
    public static final int LEVEL_INFO = 0x004;

    /**
     * warn级别日志
     */
    public static final int LEVEL_WARN = 0x008;

    /**
     * error级别日志
     */
    public static final int LEVEL_ERROR = 0x010;

    /**
     * fatal级别日志
     */
    public static final int LEVEL_FATAL = 0x020;

    /**
     * 统计级别日志
     */
    public static final int LEVEL_STAT = 0x040;


    /**
     * 允许输出所有级别
     */
    public static final int LEVEL_ALL = 0xff;

    /**
     * 默认的模式
     */
    private static final int DEFAULT_MODE = LEVEL_NONE;


    /**
     * Null until configure runs; both accessors synchronize on the class.
     */
    private static LogConfig instance;

    /**
     * 日志输出的级别(Debug, Info .... fatal)
     */
    private int level = LEVEL_NONE;

    private int mode = DEFAULT_MODE;


    private LogConfig(int level, int mode) {
        this.level = level;
        this.mode = mode;
        initCompat();
        applyFragmentLogging();
    }

    public static synchronized LogConfig getInstance() {
        return instance;
    }

    public static synchronized void configure(int level, int mode) {
        instance = new LogConfig(level, mode);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initCompat() {
    }

    private void applyFragmentLogging() {
        FragmentManager.enableDebugLogging(level == LEVEL_ALL);
    }

    /**
     * Levels are single bits, so a mask can combine them. With level LEVEL_INFO | LEVEL_WARN
     * (0x00C), isEnabled(LEVEL_WARN) gives 0x00C & 0x008 = 0x008 > 0, which is true, and
     * isEnabled(LEVEL_DEBUG) gives 0, which is false.
     */
    public static boolean isEnabled(int logLevel) {
        LogConfig config = LogConfig.getInstance();
        return null != config && (config.level & logLevel) > 0;
    }

    /**
     * Requires exact equality with LEVEL_ALL, so a mask that merely covers every defined bit
     * (0x07F) does not count.
     */
    static boolean isAllEnabled() {
        LogConfig config = LogConfig.getInstance();
        return null != config && config.level == LEVEL_ALL;
    }
}
