package com.selberix.wegame.account.session;

/**
 * Session持久化存储接口。
 */
public interface SessionStorage {

    /**
     * 从配置文件中获取值。
     */
    String getString(String key, String defaultValue);
    
    /**
     * 想配置文件中保存值。
     * <br/>
     * 覆盖已有值。
     */
    boolean putString(String key, String value);
    
    /**
     * 假如key在配置文件中不存在，写值。
     * <br/>
     * 如果key已经存在，则忽略value。
     */
    boolean putStringIfAbsent(String key, String value);
    
    /**
     * 从配置文件中获取int值。
     */
    int getInt(String key, int defaultValue);
    
    /**
     * 从配置文件中删除值。
     */
    boolean remove(String key);
}
