// Stand-in for the maga gateway SDK (outside, not served): the SDK's settings as the app hands them in.
package com.alibaba.mbg.maga.android.core;

import android.content.Context;

import com.alibaba.mbg.maga.android.core.base.wrapper.IMagaStatHelper;
import com.alibaba.mbg.maga.android.core.network.datadroid.cache.IApiCacheDao;
import com.alibaba.mbg.maga.android.core.security.ISecurityWSCoder;
import com.alibaba.mbg.maga.android.core.statistics.StatisticConfig;
import com.alibaba.mbg.maga.android.core.util.MagaSDKThreadPoolExecutorFactory;

import java.util.concurrent.ThreadPoolExecutor;

public class MagaConfig {
    public String mAppWsgKey, mAppSignKey, mAppSignValue;
    private InitConfig initConfig;
    private IMagaStatHelper logHelper;
    private IApiCacheDao cacheDao;
    private DnsPolicy dnsPolicy;
    private IDnsQuery dnsQuery;
    private ISecurityWSCoder securityWsCoder;
    private StatisticConfig statisticConfig;

    public InitConfig getInitConfig() {
        return initConfig;
    }

    public Context getApp() {
        return initConfig.context;
    }

    public IApiCacheDao getCacheDao() {
        return cacheDao;
    }

    public ISecurityWSCoder getSecurityWsCoder() {
        return securityWsCoder;
    }

    public DnsPolicy getDnsPolicy() {
        return dnsPolicy;
    }

    public IDnsQuery getDnsQuery() {
        return dnsQuery;
    }

    public StatisticConfig getMagaStatisticConfig() {
        return statisticConfig;
    }

    public IMagaStatHelper getMagaLogHelper() {
        return logHelper;
    }

    public static class Builder {
        private final MagaConfig config = new MagaConfig();

        public Builder setInitConfig(InitConfig initConfig) {
            config.initConfig = initConfig;
            return this;
        }

        public Builder setLogHelper(IMagaStatHelper logHelper) {
            config.logHelper = logHelper;
            return this;
        }

        public Builder setApiCacheDao(IApiCacheDao cacheDao) {
            config.cacheDao = cacheDao;
            return this;
        }

        public Builder setDnsPolicy(DnsPolicy dnsPolicy, IDnsQuery dnsQuery) {
            config.dnsPolicy = dnsPolicy;
            config.dnsQuery = dnsQuery;
            return this;
        }

        public Builder setThreadPoolExecutor(ThreadPoolExecutor executor) {
            MagaSDKThreadPoolExecutorFactory.setDefaultThreadPoolExecutor(executor);
            return this;
        }

        public Builder setWirelessGuardKey(String key, ISecurityWSCoder coder) {
            config.mAppWsgKey = key;
            config.securityWsCoder = coder;
            return this;
        }

        public Builder setSignKey(String key, String value) {
            config.mAppSignKey = key;
            config.mAppSignValue = value;
            return this;
        }

        public MagaConfig build() {
            return config;
        }
    }
}
