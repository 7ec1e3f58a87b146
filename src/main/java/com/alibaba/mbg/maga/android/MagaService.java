/*
 * Builds the SDK's gateway client objects and forwards device and DNS events to background work.
 * Each constructor stores the config first, then creates an NGRetrofit aimed at the next gateway
 * host, with createCallFactory as its transport and the config's cache DAO, plus a main-looper
 * Handler. The event methods queue their work on the SDK's default thread pool and return at once.
 * Their effects on MagaManager and the gateway speed data therefore happen later.
 */
package com.alibaba.mbg.maga.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mbg.maga.android.core.IDnsQuery;
import com.alibaba.mbg.maga.android.core.MagaConfig;
import com.alibaba.mbg.maga.android.core.adapter.DnsResolver;
import com.alibaba.mbg.maga.android.core.adapter.NGRetrofit;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.base.service.IMagaService;
import com.alibaba.mbg.maga.android.core.gateway.GatewayConfig;
import com.alibaba.mbg.maga.android.core.gateway.GatewaySpeedManager;
import com.alibaba.mbg.maga.android.core.http.Call;
import com.alibaba.mbg.maga.android.core.http.HttpClient;
import com.alibaba.mbg.maga.android.core.util.MagaSDKThreadPoolExecutorFactory;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

public class MagaService implements IMagaService {
    private Context context;
    private MagaConfig magaConfig;
    private NGRetrofit retrofit;
    private Handler mainThreadHandler;
    /**
     * Captured once at construction; onDnsQuery uses this copy, not a fresh read from the config.
     */
    private IDnsQuery dnsQuery;

    @Override
    public NGRetrofit getServiceRetrofit() {
        return retrofit;
    }

    @Override
    public Handler getServiceHandler() {
        return mainThreadHandler;
    }

    public MagaService(Context context, MagaConfig magaConfig) {
        this.context = context;
        // magaConfig must be set before createCallFactory runs below, because that method reads
        // it.
        this.magaConfig = magaConfig;
        dnsQuery = magaConfig.getDnsQuery();

        // The base URL is the configured scheme followed by whatever host GatewayConfig hands out
        // next, so each construction may target a different gateway.
        this.retrofit = new NGRetrofit.Builder().baseUrl(magaConfig.getInitConfig().protocolEnum.getScheme() + GatewayConfig.getInstance().nextHost())
                .callbackExecutor(MagaSDKThreadPoolExecutorFactory.getCallbackExecutorServices()[0]).callFactory(createCallFactory()).build();
        retrofit.addCacheDao(magaConfig.getCacheDao());
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Same as the other constructor, except callbacks run on the given executor instead of the
     * first pooled callback executor.
     */
    public MagaService(Context context, MagaConfig magaConfig, Executor callbackExecutor) {
        this.context = context;
        this.magaConfig = magaConfig;
        dnsQuery = magaConfig.getDnsQuery();

        this.retrofit = new NGRetrofit.Builder().baseUrl(magaConfig.getInitConfig().protocolEnum.getScheme() + GatewayConfig.getInstance().nextHost())
                .callbackExecutor(callbackExecutor).callFactory(createCallFactory()).build();
        retrofit.addCacheDao(magaConfig.getCacheDao());
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public Call.CallFactory createCallFactory() {
        HttpClient.Builder clientBuilder = new HttpClient.Builder();
        // DNS resolution is customized only when a policy exists and is enabled; otherwise the
        // client keeps its default resolver.
        if(magaConfig.getDnsPolicy() != null) {
            if (magaConfig.getDnsPolicy().isEnabled()) {

                // Each thread that resolves gets its own query object, fetched from the config the
                // first time that thread uses it.
                ThreadLocal<IDnsQuery> dnsQueryThreadLocal = new ThreadLocal<IDnsQuery>() {
                    @Override
                    protected IDnsQuery initialValue() {
                        return getDnsQuery();
                    }

                    protected IDnsQuery getDnsQuery(){
                        return magaConfig.getDnsQuery();
                    }

                };
                DnsResolver dnsResolver = new DnsResolver(dnsQueryThreadLocal, magaConfig.getDnsPolicy());
                clientBuilder.dns(dnsResolver);
            }
        }
        return clientBuilder.build();
    }

    @Override
    public String getVid(String gatewayId){
        return MagaManager.INSTANCE.vidByGateway.get(gatewayId);
    }

    @Override
    public void onDmPramatersChanged(HashMap<String, String> params){
        // 设备信息改变, 出发刷新vid, gateway配置
        if(TextUtils.isEmpty(MagaManager.INSTANCE.vid) && MagaManager.INSTANCE.gatewayIds.size() > 0){
            // Vids are synced only when none is known yet and at least one gateway id is
            // registered; the params argument itself is not read.
            MagaSDKThreadPoolExecutorFactory.getDefaultThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    MagaManager.INSTANCE.syncGatewayVids(false);
                }
            });
        }
        // The change flag is read on the calling thread before the task is queued, so the
        // background refresh acts on the state at call time.
        boolean isChanged = MagaManager.INSTANCE.isDeviceConfigChanged();
        MagaSDKThreadPoolExecutorFactory.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MagaManager.INSTANCE.refreshConfig(isChanged);
                GatewaySpeedManager.getInstance().loadCachedSpeeds();
                GatewaySpeedManager.getInstance().measureSpeeds();
            }
        });

    }

    @Override
    public void refreshVid(final String vid){
        MagaSDKThreadPoolExecutorFactory.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //刷新
                GatewaySpeedManager.getInstance().measureSpeeds();
                // A non-empty vid connects to that gateway directly; a null or empty one triggers
                // a full sync of gateway vids instead.
                if(!TextUtils.isEmpty(vid)) {
                    MagaManager.INSTANCE.connectGateway(vid, true);
                }else{
                    MagaManager.INSTANCE.syncGatewayVids(true);
                }
            }
        });
    }

    @Override
    public void onDnsQuery(final List<String> hosts){
        // When the config supplied no DNS query object, the host list is dropped.
        if(dnsQuery != null){
            MagaSDKThreadPoolExecutorFactory.getDefaultThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    dnsQuery.setPreResolveHosts(hosts);
                }
            });
        }
    }

}
