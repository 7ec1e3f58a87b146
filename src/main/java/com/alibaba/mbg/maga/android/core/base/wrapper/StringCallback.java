package com.alibaba.mbg.maga.android.core.base.wrapper;

/**
 * @filename StringCallback
 * @introduction 字符串回调接口
 */
public interface StringCallback {

    /**
     * Receives the value handed out through ResultListener.onValueReady.
     */
    void accept(String value);

}
