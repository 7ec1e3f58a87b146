package com.alibaba.mbg.maga.android.core.base.service;

import android.os.Handler;

import com.alibaba.mbg.maga.android.core.adapter.NGRetrofit;
import com.alibaba.mbg.maga.android.core.http.Call;

import java.util.HashMap;
import java.util.List;

/**
 * @filename IMagaService
 * @introduction 需实现的接口
 */
public interface IMagaService {

    /**
     * 刷新访客 id
     */
    public void refreshVid(String from);

    /**
     * 返回访客 id
     */
    public String getVid(String from);

    /**
     * 创建 CallFactory
     */
    public Call.CallFactory createCallFactory();

    /**
     * 返回 NGRetrofit 对象
     */
    public NGRetrofit getServiceRetrofit();

    /**
     * 返回 Handler 对象
     */
    public Handler getServiceHandler();

    /**
     * DNS 配置发生变化
     *
     * @param dmParamsStrategies
     */
    void onDmPramatersChanged(HashMap<String, String> dmParamsStrategies);

    /**
     * DNS 预解析回调，需要回调 预解析的 hosts
     *
     * @param hosts
     */
    void onDnsQuery(List<String> hosts);
}
