package com.alibaba.mbg.maga.android.core.base.wrapper;

import java.util.List;

/**
 * @filename ResultListener
 * @introduction 回调监听器
 */
public interface ResultListener {

    /**
     * 传入用于接收结果的回调
     * @param callback
     */
    void onValueReady(StringCallback callback);

    /**
     * DNS 解析回调，提供解析的 host
     * @param hosts
     */
    void onDnsResolved(List<String> hosts);
}
