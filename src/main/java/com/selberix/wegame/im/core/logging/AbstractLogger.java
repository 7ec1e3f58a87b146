package com.selberix.wegame.im.core.logging;

/**
 * 日志的抽象基类，提供日志最基础的功能
 */
public abstract class AbstractLogger {

    /**
     * Level values rise with severity, and isLoggable compares them numerically, so any new level
     * must keep this ascending order.
     */
    public static final int LEVEL_VERBOSE  = 0x0001;
    public static final int LEVEL_DEBUG    = 0x0002;
    public static final int LEVEL_INFO     = 0x0004;
    public static final int LEVEL_WARN     = 0x0008;
    public static final int LEVEL_ERROR    = 0x0010;
    public static final int LEVEL_FATAL    = 0x0020;
    
    String tag;

    /** 设置日志的等级，默认设置LEVEL_FATAL */
    int level = LEVEL_FATAL;
    
    /**
     * 使用 Tag 构造 Logger
     *
     * @param tag Tag
     */
    public AbstractLogger(String tag) {
        this.tag = tag;
    }

    /**
     * 获取 Logger 的当前 Level
     *
     * @return 当前 Level
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * 设置 Logger 的当前 Level
     *
     * @param level 当前 Level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 传入 Level 是否会被输出
     *
     * @param level Level
     * @return level >= 当前等级
     */
    public boolean isLoggable(int level) {
        // With the default LEVEL_FATAL, only 0x20 and above pass. After setLevel(LEVEL_WARN), WARN
        // (0x08), ERROR and FATAL pass, but DEBUG (0x02) does not.
        return level >= this.level;
    }

    /**
     * 输出 Verbose 级别的日志
     *
     * @param format 格式化 Pattern
     * @param args   格式化参数
     */
    public abstract void verbose(String format, Object... args);

    /**
     * 输出 Debug 级别的日志
     *
     * @param format 格式化 Pattern
     * @param args   格式化参数
     */
    public abstract void debug(String format, Object... args);

    /**
     * 输出 Info 级别的日志
     *
     * @param format 格式化 Pattern
     * @param args   格式化参数
     */
    public abstract void info(String format, Object... args);

    /**
     * 输出 Warn 级别的日志
     *
     * @param format 格式化 Pattern
     * @param args   格式化参数
     */
    public abstract void warn(String format, Object... args);

    /**
     * 输出 Error 级别的日志
     *
     * @param format 格式化 Pattern
     * @param args   格式化参数
     */
    public abstract void error(String format, Object... args);

}
