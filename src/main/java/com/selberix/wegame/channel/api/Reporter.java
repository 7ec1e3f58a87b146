package com.selberix.wegame.channel.api;

import java.util.HashMap;

/**
 * 数据统计接口
 *
 */
public interface Reporter {

    /**
     * 上报事件数据
     *
     * @param category 事件
     * @param action 动作
     * @param label 标签
     * @param extraVar 自定义上报参数
     */
    public void reportEvent(String category, String action, String label, String extraVar);

    /**
     * 上报自定义数据
     *
     * @param category 事件
     * @param action 动作
     * @param extras 自定义数据
     */
    public void reportEventWithParams(String category, String action, HashMap<String, String> extras);

}
