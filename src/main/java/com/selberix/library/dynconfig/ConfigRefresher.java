package com.selberix.library.dynconfig;

/**
 * 动态配置数据更新接口
 */
public interface ConfigRefresher {
    /**
     * 强制从服务器拉取最新的数据
     */
    void forceUpdate();
}
