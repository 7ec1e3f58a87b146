/*
 * Answers ResultListener callbacks by running gateway calls on the SDK's default thread pool.
 * onValueReady asks the info service for the client's outward IP and passes it to the callback,
 * and onDnsResolved posts the resolved hosts to the stats service. Both calls bypass the cache and
 * execute synchronously on the worker thread. Exceptions are caught there and only logged.
 */
package com.alibaba.mbg.maga.android.core.adapter;

import com.alibaba.mbg.maga.android.core.api.model.maga.system.InfoResponse;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.StatResponse;
import com.alibaba.mbg.maga.android.core.api.service.maga.InfoServiceImpl;
import com.alibaba.mbg.maga.android.core.api.service.maga.StatServiceImpl;
import com.alibaba.mbg.maga.android.core.base.HttpConstants;
import com.alibaba.mbg.maga.android.core.base.MagaLog;
import com.alibaba.mbg.maga.android.core.base.wrapper.ResultListener;
import com.alibaba.mbg.maga.android.core.base.wrapper.StringCallback;
import com.alibaba.mbg.maga.android.core.util.MagaSDKThreadPoolExecutorFactory;

import java.util.List;

public class StatsReporter implements ResultListener {
    @Override
    public void onValueReady(StringCallback callback) {
        MagaSDKThreadPoolExecutorFactory.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NGCall<InfoResponse> ngCall = InfoServiceImpl.INSTANCE.getInfo();
                    if (ngCall != null) {
                        MagaLog.debug("MasoWaLog", "getOutIP");
                        // FORCE_NET with zero cache time makes the query go to the network instead
                        // of serving an earlier IP from cache.
                        ngCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
                        ngCall.cacheTime(0);
                        InfoResponse response = ngCall.synExec();
                        // Both HTTP_OK and 2000000 count as success; with any other code, a null
                        // response or an exception, the callback is not invoked at all.
                        if (response != null && (response.code == HttpConstants.HTTP_OK || response.code == 2000000)) {
                            String yourIp = response.result.yourIp;
                            MagaLog.debug("MasoWaLog", "yourIp:" + yourIp);
                            callback.accept(yourIp);
                        }
                    }
                } catch (Exception exception) {
                    MagaLog.debug("MasoWaLog", String.valueOf(exception.getMessage()));
                }
            }
        });


    }

    @Override
    public void onDnsResolved(final List<String> hosts) {
        MagaSDKThreadPoolExecutorFactory.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // postStats may return null, in which case nothing is sent.
                    NGCall<StatResponse> ngCall = StatServiceImpl.INSTANCE.postStats(hosts);
                    if (ngCall != null) {
                        MagaLog.debug("MasoWaLog", "uploadStatistics");
                        ngCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
                        ngCall.cacheTime(0);
                        StatResponse response = ngCall.synExec();
                        // Success is only logged; no result goes back to the caller.
                        if (response != null && (response.code == HttpConstants.HTTP_OK || response.code == 2000000)) {
                            MagaLog.debug("MasoWaLog", "uploadStatistics:success");
                        }
                    }
                } catch (Exception exception) {
                    MagaLog.debug("MasoWaLog", "uploadStatistics:success");
                }
            }
        });
    }
}
