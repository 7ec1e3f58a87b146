/*
 * Runs one gateway request either blocking or on a thread pool. It first consults a response cache
 * according to a CacheControl mode, then tries each URL in serviceMethod.gatewayUrls in order,
 * moving on when a response has no body or, depending on the path, when the attempt throws. Both
 * paths turn the raw response into a RetrofitContext through parseResponse and pass an NGResponse
 * body to the service method's ResponseListener interceptors. They also write the body to the
 * cache as JSON and, when NetStatsUtil is enabled, record timings in the shared statisticsItem.
 * gateWaySwitchIndex is the shared cursor: createRawCall, getCacheKey and the failover checks all
 * read it, so each attempt sets it before building its call. The paging methods reset per-call
 * state through pageBegin, let a PageStrategy rewrite the first argument, run the request and feed
 * the result back into the strategy.
 */
package com.alibaba.mbg.maga.android.core.adapter;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.mbg.maga.android.core.base.HttpConstants;
import com.alibaba.mbg.maga.android.core.base.MagaLog;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.base.model.page.PageStrategy;
import com.alibaba.mbg.maga.android.core.base.model.page.cursor.CursorPageStrategy;
import com.alibaba.mbg.maga.android.core.base.model.page.index.IndexPageStrategy;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.alibaba.mbg.maga.android.core.callback.ResponseListener;
import com.alibaba.mbg.maga.android.core.http.Call;
import com.alibaba.mbg.maga.android.core.http.Callback;
import com.alibaba.mbg.maga.android.core.http.HttpUrl;
import com.alibaba.mbg.maga.android.core.http.Request;
import com.alibaba.mbg.maga.android.core.http.Response;
import com.alibaba.mbg.maga.android.core.http.ResponseBody;
import com.alibaba.mbg.maga.android.core.http.internal.KeyUtil;
import com.alibaba.mbg.maga.android.core.network.datadroid.cache.CacheEntry;
import com.alibaba.mbg.maga.android.core.retrofit.MagaHttpCall;
import com.alibaba.mbg.maga.android.core.retrofit.RetrofitContext;
import com.alibaba.mbg.maga.android.core.retrofit.ServiceMethod;
import com.alibaba.mbg.maga.android.core.retrofit.Utils;
import com.alibaba.mbg.maga.android.core.statistics.NetStatsItem;
import com.alibaba.mbg.maga.android.core.statistics.NetStatsUtil;
import com.alibaba.mbg.maga.android.core.util.MagaSDKThreadPoolExecutorFactory;
import com.alibaba.mbg.maga.android.core.util.MagaUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * The body type T is cast to NGResponse wherever interceptors, status codes or callbacks are
 * handled, so those paths throw ClassCastException for any other body type. Every instance, clones
 * included, draws a fresh sequence number from MagaUtils.nextSeq.
 */
public class NGMagaHttpCall<T> extends MagaHttpCall<T> {

    /**
     * Selects where execute and asynExecute look first. FORCE_NET skips the cache. CACHE_FIRST and
     * ONLY_CACHE use getCache, which honours disk expiry, and FORCE_CACHE uses getForceCache,
     * which ignores it. Only execute stops at a cache miss under ONLY_CACHE; every other miss goes
     * on to the network.
     */
    public static enum CacheControl {
        FORCE_NET
        ,CACHE_FIRST
        ,FORCE_CACHE
        ,ONLY_CACHE
    }

    private String bizType;
    private String seqNo;
    private int intSeqNo;
    /**
     * Lifetime handed to saveCache. The default is 1800, and pageBegin overwrites it with 10 * 60
     * on every paging call. A value of 0 turns off cache writes unless cacheControl is
     * FORCE_CACHE.
     */
    private int cacheTime = 1800;
    private CacheControl cacheControl = CacheControl.FORCE_NET;// 缓存模式,默认为强制网络模式

    /**
     * Paging strategy created lazily by pageBegin from the service method's pageType. It stays
     * null when pageType is empty, "none" or unrecognised, or when there are no arguments; every
     * paging method then acts as a plain request.
     */
    PageStrategy pageInfo;


    private String gateWay;
    /**
     * Index into serviceMethod.gatewayUrls, where 0 is the primary gateway. createRawCall and
     * getCacheKey both read it, so set it before either runs.
     */
    private int gateWaySwitchIndex = DEFAULT_GATEWAY;

    private static final int DEFAULT_GATEWAY = 0;

    /**
     * Mutable statistics record for this call. execute, both asynExecute paths, createRawCall,
     * pageBegin and statisticsFailed all write into it, and NetStatsUtil.record receives this same
     * object each time.
     */
    public NetStatsItem statisticsItem = new NetStatsItem();

    /**
     * The paging and interceptor code casts args[0] to NGRequest, so callers using those paths
     * must pass one first. Here only bizType is stored and a new sequence number is drawn to build
     * seqNo.
     */
    public NGMagaHttpCall(ServiceMethod<T> serviceMethod, Object[] args, String bizType) {
        super(serviceMethod, args);
        this.bizType = bizType;
        this.intSeqNo = MagaUtils.nextSeq();
        this.seqNo = "MAGA"+intSeqNo;
    }

    /**
     * Builds a fresh call over the same service method, arguments and bizType. cacheTime,
     * cacheControl, gateway index, page strategy and statistics start again from their defaults,
     * and a new seqNo is drawn.
     */
    @Override
    public MagaHttpCall<T> clone() {
        return new NGMagaHttpCall<>(serviceMethod, args, bizType);
    }

    @Override
    public RetrofitContext<T> parseResponse(Response rawResponse) throws IOException {
        ResponseBody rawBody = rawResponse.body();

        // Remove the body's source (the only stateful object) so we can pass the response along.
        rawResponse = rawResponse.newBuilder()
                .body(new NoContentResponseBody(rawBody.contentType(), rawBody.contentLength()))
                .build();

        int code = rawResponse.code();
        if (code < 200 || code >= 300) {
            try {
                // Buffer the entire body to avoid future I/O.
                return RetrofitContext.error(Utils.buffer(rawBody), rawResponse);
            } finally {
                // Closed in finally so the body is released even when buffering throws.
                rawBody.close();
            }
        }

        if (code == 204 || code == 205) {
            rawBody.close();
            return RetrofitContext.success(null, rawResponse);
        }

        ExceptionCatchingResponseBody catchingBody = new ExceptionCatchingResponseBody(rawBody);
        try {
            T body = serviceMethod.convert(catchingBody);
            return RetrofitContext.success(body, rawResponse);
        } catch (RuntimeException e) {
            // If the underlying source threw an exception, propagate that rather than indicating it was
            // a runtime exception.
            catchingBody.throwIfCaught();
            throw e;
        }
    }

    public void cacheTime(int time) {
        this.cacheTime = time;
    }

    public void cacheControl(CacheControl control) {
        this.cacheControl = control;
    }

    public void setGateWay(String gateWay) {
        this.gateWay = gateWay;
    }

    /**
     * Resolves the base URL for the current attempt. An index outside gatewayUrls makes List.get
     * throw IndexOutOfBoundsException.
     */
    private HttpUrl getHttpUrl() {
        return serviceMethod.gatewayUrls.get(gateWaySwitchIndex);
    }

    /**
     * True when the current attempt uses the final URL. With three gateway URLs, only index 2
     * qualifies; with an empty list, size() - 1 is -1 and nothing qualifies. The failover paths
     * use it to decide between retrying on the next URL and reporting the failure.
     */
    private synchronized boolean isLastGateWaySwitch() {
        if (gateWaySwitchIndex == serviceMethod.gatewayUrls.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Cache key built from the current gateway URL plus the relative URL plus the toString of
     * every argument in order, hashed through KeyUtil.toKey. For arguments "a" and "b" the input
     * ends in relativeUrl + "ab". Because the gateway URL is part of the key, a result fetched
     * through a backup gateway is stored under a different key than one fetched from gateway 0. A
     * null argument throws NullPointerException.
     */
    private String getCacheKey(){
        String cacheKey = "";
        for (Object object : args) {
            cacheKey += object.toString();
        }
        return KeyUtil.toKey(getHttpUrl() + serviceMethod.relativeUrl + cacheKey);
    }

    /**
     * Reads an entry through getCache with second argument 1 and parses its JSON into the service
     * method's declared type. Type 0 entries are used as they are. Type 1 entries are rejected
     * when expireTime is earlier than the current time in seconds: expireTime 1000 against a clock
     * of 1001 seconds returns null. Empty values, other types and JSON that fails to parse all
     * return null, which callers treat as a miss.
     */
    @SuppressWarnings("unchecked")
    private RetrofitContext<T> getCache(String cacheKey) {

        RetrofitContext<T> cacheData = null;
        CacheEntry entry = ((MagaServiceMethod)serviceMethod).cacheManager.getCache(cacheKey, 1);
        if (entry != null && !TextUtils.isEmpty(entry.value)) {
            if (entry.type == 0) {
                MagaLog.debug("MagaManager","Hit Memory Cache");
                try {
                    Type tmpType = serviceMethod.typeToken.getType();
                    cacheData = RetrofitContext.cached((T)JSON.parseObject(entry.value, tmpType));
                    return cacheData;
                } catch (Exception e) {
                    Log.w("MagaManager",e);
                }
            } else if (entry.type == 1) {
                Log.w("MagaManager","Hit Disk Cache");
                if (entry.expireTime < System.currentTimeMillis() / 1000) {
                    return null;
                }

                try  {
                    Type tmpType = serviceMethod.typeToken.getType();
                    cacheData = RetrofitContext.cached((T) JSON.parseObject(entry.value, tmpType));
                    return cacheData;
                } catch (Exception e) {
                    Log.w("MagaManager",e);
                }
            }
        }
        return null;
    }

    /**
     * Same decoding as getCache, but it reads through peekCache and skips the expiry check, so an
     * expired disk entry is still returned. This is what FORCE_CACHE relies on.
     */
    @SuppressWarnings("unchecked")
    private RetrofitContext<T> getForceCache(String cacheKey) {
        RetrofitContext<T> cacheData = null;
        CacheEntry entry = ((MagaServiceMethod)serviceMethod).cacheManager.peekCache(cacheKey, 1);
        if (entry != null && !TextUtils.isEmpty(entry.value)) {
            if (entry.type == 0) {
                MagaLog.debug("MagaManager","Hit Memory Cache");
                try {
                    Type tmpType = serviceMethod.typeToken.getType();
                    cacheData = RetrofitContext.cached((T)JSON.parseObject(entry.value, tmpType));
                    return cacheData;
                } catch (Exception e) {
                    Log.w("MagaManager",e);
                }
            } else if (entry.type == 1) {
                Log.w("MagaManager","Hit Disk Cache");
                try  {
                    Type tmpType = serviceMethod.typeToken.getType();
                    cacheData = RetrofitContext.cached((T) JSON.parseObject(entry.value, tmpType));
                    return cacheData;
                } catch (Exception e) {
                    Log.w("MagaManager",e);
                }
            }
        }
        return null;
    }

    /**
     * Stores only the body, serialised with fastjson, so status and raw response are not cached;
     * the readers rebuild a context around the body with RetrofitContext.cached. The cacheTime
     * parameter shadows the field, though every caller passes the field itself.
     */
    private void setCache(String cacheKey, RetrofitContext<T> cacheData,int cacheTime) {
        String cacheString = JSON.toJSONString(cacheData.body());
        ((MagaServiceMethod)serviceMethod).cacheManager.saveCache(cacheKey, cacheString, cacheTime, 1, true);
    }

    /** 执行请求。挡在调用线程中运行，会阻塞UI线程，尽量放在后台线程中运行。 */
    @Override
    public RetrofitContext<T> execute() throws IOException {

        RetrofitContext<T> result = null;

        // startTime stays 0 when statistics are off, and every later totalTime computation skips a
        // zero start.
        long startTime = 0;
        if (NetStatsUtil.enabled) {
            startTime = SystemClock.elapsedRealtime();
        }

        statisticsItem.fromCache = false;

        // At most one of these three branches runs, and each leaves result null on a miss.
        if (cacheControl == CacheControl.ONLY_CACHE) {
            // cache only
            String cacheKey = getCacheKey();
            result = getCache(cacheKey);
            if (result != null) {
                result.setFromCache(true);
            }
        }

        if (cacheControl == CacheControl.CACHE_FIRST) {
            // cache first
            String cacheKey = getCacheKey();
            result = getCache(cacheKey);
            if (result != null) {
                result.setFromCache(true);
            }
        }

        if (cacheControl == CacheControl.FORCE_CACHE) {
            // cache first
            String cacheKey = getCacheKey();
            result = getForceCache(cacheKey);
            if (result != null) {
                result.setFromCache(true);
            }
        }

        // Network phase. It is reached on a cache miss, and always under FORCE_NET. ONLY_CACHE
        // never gets here; it returns the cache result, possibly null, through the block at the
        // end.
        if (result == null && cacheControl != CacheControl.ONLY_CACHE) {

            // Tries each gateway URL in order from index 0. With two URLs: if gateway 0 throws
            // ConnectException, the exception is logged and swallowed because index 0 is not last,
            // and index 1 is tried. Whatever index 1 returns is kept, and an exception there is
            // recorded and thrown.
            for(int i=0;i<serviceMethod.gatewayUrls.size();i++){
                gateWaySwitchIndex = i;
                // Cleared on every pass so the already-executed guard below passes for each
                // gateway attempt.
                executed = false;
                Call call;

                synchronized (this) {
                    if (executed)
                        throw new IllegalStateException("Already executed.");
                    executed = true;

                    // A creation failure stored by an earlier attempt is rethrown at once without
                    // contacting any gateway; only pageBegin clears it.
                    if (creationFailure != null) {
                        if (creationFailure instanceof IOException) {
                            throw (IOException) creationFailure;
                        } else {
                            throw (RuntimeException) creationFailure;
                        }
                    }

                    // Each gateway gets its own raw call, built by createRawCall for
                    // gateWaySwitchIndex.
                    rawCall = null;
                    call = rawCall;
                    if (call == null) {
                        try {
                            call = rawCall = createRawCall();
                        } catch (IOException | RuntimeException e) {
                            MagaLog.debug("NGDecode", "exception createRawCall creationFailure2");
                            e.printStackTrace();
                            creationFailure = e;
                            // Error type 3 marks this as an unknown error in the statistics. A
                            // failure to create the call is never retried on another gateway.
                            statisticsFailed(startTime, 3);
                            throw e;
                        }
                    }
                }

                // A cancel requested before this point is applied to the freshly built call before
                // it runs.
                if (canceled) {
                    call.cancel();
                }

                try {

                    result = parseResponse(call.execute());
                    // Stops when the context is null, carries a body, or came from the last URL.
                    // Otherwise, for example after a non-2xx or 204 response from an earlier
                    // gateway, the loop continues with the next one.
                    if(result == null || result.body() != null || isLastGateWaySwitch()){
                        break;
                    }else {
                        executed = false;
                    }

                }catch(ConnectException e) {
                    // Connection refusals are statistics error type 2, timeouts type 1 and
                    // anything else type 3. Only the last gateway's failure is recorded and
                    // thrown; failures on earlier gateways just move the loop on.
                    if (isLastGateWaySwitch()) {
                        statisticsFailed(startTime, 2);
                        throw e;
                    }
                    MagaLog.debug("MasoWaLog", "切换网关");
                }catch(SocketTimeoutException e){
                    if (isLastGateWaySwitch()) {
                        statisticsFailed(startTime, 1);
                        throw e;
                    }
                    MagaLog.debug("MasoWaLog", "切换网关");
                }catch (Exception e) {
                    if (isLastGateWaySwitch()) {
                        statisticsFailed(startTime, 3);
                        throw e;
                    }
                    MagaLog.debug("MasoWaLog", "切换网关");
                }
                executed = false;
            }

            // Post-processing runs only when the final result has an NGResponse body and there is
            // at least one argument, which each listener receives as an NGRequest.
            List<ResponseListener> interceptors = ((MagaServiceMethod)serviceMethod).interceptors;
            NGResponse response = (result != null && result.body() != null) ? (NGResponse)result.body() : null;
            if(interceptors != null && args.length > 0 && response != null){
                int size = interceptors.size();
                // A 451 body is tagged with the id of the gateway that answered. The clamp keeps
                // the index inside gatewayUrls before it is read.
                if(response.code == 451){
                    if(gateWaySwitchIndex >= serviceMethod.gatewayUrls.size()){
                        gateWaySwitchIndex = serviceMethod.gatewayUrls.size()-1;
                    }
                    response.gateWay = serviceMethod.gatewayUrls.get(gateWaySwitchIndex).getGatewayId();
                    MagaLog.debug("MasoWaLog", "response code: 451 on gateway "+response.gateWay);
                }

                // Any index above 0 means a backup gateway served the request, and this is flagged
                // both on the response and in the statistics.
                if(gateWaySwitchIndex > 0){
                    response.isBackupGateWay = true;
                    statisticsItem.gateWayIndex = gateWaySwitchIndex;
                }

                for(int i=0;i<size;i++){
                    interceptors.get(i).handleResponse((NGRequest) args[0], response);
                }
            }

            // Writes the body back to the cache when its code is not 451 and either cacheTime is
            // nonzero or the mode is FORCE_CACHE. The key uses the gateway that answered.
            if(response != null && response.code != 451){
                if (cacheTime != 0 || cacheControl == CacheControl.FORCE_CACHE) {
                    String cacheKey = getCacheKey();

                    setCache(cacheKey, result, cacheTime);

                }
            }

            if (NetStatsUtil.enabled) {
                long endTime = SystemClock.elapsedRealtime();

                // pageBegin stored elapsed time minus baseTime here, so subtracting it from
                // endTime turns it into a duration. With baseTime 0, pageBegin at 5000 and
                // completion at 5800, pageTime becomes 800.
                if (statisticsItem.pageTime != 0) {
                    statisticsItem.pageTime = endTime - statisticsItem.pageTime;
                }

                if (startTime != 0) {
                    statisticsItem.totalTime = endTime - startTime;
                }

                if (response != null) {
                    statisticsItem.resultCode = String.valueOf(response.code);
                    // The body here is the placeholder that parseResponse installed, which was
                    // built with the original content length.
                    if (result.raw() != null && result.raw().body() != null) {
                        statisticsItem.responseSize = result.raw().body().contentLength();
                    }
                }

                statisticsItem.success = true;
                NetStatsUtil.record(statisticsItem);
            }

            return result;
        }

        // Reached only with a cache hit, or under ONLY_CACHE whether or not the cache held an
        // entry. A miss there returns null and is still recorded as a success.
        if (NetStatsUtil.enabled) {

            statisticsItem.fromCache = true;
            long endTime = SystemClock.elapsedRealtime();

            if (statisticsItem.pageTime != 0) {
                statisticsItem.pageTime = endTime - statisticsItem.pageTime;
            }

            if (startTime != 0) {
                statisticsItem.totalTime = endTime - startTime;
            }

            if (result != null) {
                statisticsItem.resultCode = String.valueOf(result.code());
                statisticsItem.requestSize = 0;
                statisticsItem.responseSize = 0;
            }

            statisticsItem.success = true;
            NetStatsUtil.record(statisticsItem);
        }
        return result;
    }

    /**
     * Finishes timing and records a failed attempt with the given error type, using the codes
     * listed below. It does nothing when statistics are disabled.
     */
    private void statisticsFailed(long startTime, int errorType) {
        if (NetStatsUtil.enabled) {

            long endTime = SystemClock.elapsedRealtime();
            if (statisticsItem.pageTime != 0) {
                statisticsItem.pageTime = endTime - statisticsItem.pageTime;
            }

            if (startTime != 0) {
                statisticsItem.totalTime = endTime - startTime;
            }

            statisticsItem.success = false;
            statisticsItem.errorType = errorType;
            //1:"网络超时" 2:"无网络连接" 3:"未知错误"
            NetStatsUtil.record(statisticsItem);
        }
    }

    /**
     * Asynchronous entry point that runs on a request-pool thread and returns nothing, reporting
     * only through the callback. It checks the cache according to cacheControl. On a hit with a
     * non-null body, it marks the body as cached, updates the page strategy and delivers
     * onResponse, either on the main-thread handler or through submitCallbackTask. Any miss,
     * ONLY_CACHE included, goes to the network through the private overload starting at gateway 0.
     */
    public void asynExecute(final NGCallback<T> callback, final boolean mainThread, final PageStrategy pageStrategy) {

        MagaSDKThreadPoolExecutorFactory.submitRequestTask(new Runnable() {
            @Override
            public void run() {
                long startTime = 0;
                if (NetStatsUtil.enabled) {
                    startTime = SystemClock.elapsedRealtime();
                }

                statisticsItem.fromCache = false;

                RetrofitContext<T> result = null;
                if (cacheControl == CacheControl.ONLY_CACHE) {

                    String cacheKey = getCacheKey();
                    result = getCache(cacheKey);
                    MagaLog.debug("MasoWaLog","ONLY_CACHE");
                    if (result != null) {
                        result.setFromCache(true);
                    }
                }

                if (cacheControl == CacheControl.CACHE_FIRST) {
                    String cacheKey = getCacheKey();
                    result = getCache(cacheKey);
                    if (result != null) {
                        result.setFromCache(true);
                    }
                }

                if (cacheControl == CacheControl.FORCE_CACHE) {
                    String cacheKey = getCacheKey();
                    result = getForceCache(cacheKey);
                    if (result != null) {
                        result.setFromCache(true);
                    }
                }

                // A hit whose body is null counts as a miss and falls through to the network.
                if(result != null) {
                    final T body = result.body();
                    NGResponse response = (NGResponse) body;
                    if(response != null) {

                        if (NetStatsUtil.enabled) {

                            statisticsItem.fromCache = true;
                            long endTime = SystemClock.elapsedRealtime();

                            if (statisticsItem.pageTime != 0) {
                                statisticsItem.pageTime = endTime - statisticsItem.pageTime;
                            }

                            if (startTime != 0) {
                                statisticsItem.totalTime = endTime - startTime;
                            }

                            if (result != null) {
                                statisticsItem.resultCode = String.valueOf(response.code);
                                statisticsItem.requestSize = 0;
                                statisticsItem.responseSize = 0;
                            }

                            statisticsItem.success = true;
                            NetStatsUtil.record(statisticsItem);
                        }

                        response.isCached = true;
                        if (pageStrategy != null) {
                            // The strategy reads paging data from the cached context, just as
                            // handleResponse does for a network result.
                            pageStrategy.updateFromResponse(result);
                        }

                        if (mainThread) {
                            NGService.INSTANCE.mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(NGMagaHttpCall.this, body);
                                }
                            });
                        } else {
                            submitCallbackTask(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(NGMagaHttpCall.this, body);
                                }
                            });
                        }
                        return;
                    }
                }
                // Cleared here as well; the overload resets it again before its guard.
                executed = false;
                asynExecute(callback, mainThread, pageStrategy, DEFAULT_GATEWAY);

            }
        });
    }

    /**
     * Callback tasks are keyed by the hash of seqNo, which the constructor always sets, so every
     * delivery for this call uses the same key. The identity hash is only a fallback for a null
     * seqNo.
     */
    private void submitCallbackTask(Runnable runnable){
        MagaSDKThreadPoolExecutorFactory.submitCallbackTask((seqNo != null) ? seqNo.hashCode() : hashCode(), runnable);
    }

    /**
     * Runs one asynchronous attempt against the given gateway index. The enqueue callback
     * re-enters it with index + 1 when a response has no body or the connection is refused, until
     * the last URL. Each attempt takes its own startTime, so the reported totalTime covers only
     * the final attempt. A null callback throws at once.
     */
    private void asynExecute(final NGCallback<T> callback, final boolean mainThread, final PageStrategy pageStrategy,final int gateWaySwitchIndex) {

        final long startTime = SystemClock.elapsedRealtime();
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }

        Call call;
        Throwable failure;

        synchronized (this) {

            // Cleared before the guard so retries started from network callbacks can reuse this
            // call object. The field index is set here because createRawCall reads it.
            executed = false;
            this.gateWaySwitchIndex = gateWaySwitchIndex;
            if (executed)
                throw new IllegalStateException("Already executed.");
            executed = true;

            // Each gateway gets its own raw call. A remembered creation failure is reported
            // without building a new call.
            rawCall = null;
            call = rawCall;
            // A creation failure remembered from an earlier attempt is reported without building a
            // call, until pageBegin clears it.
            failure = creationFailure;
            if (call == null && failure == null) {
                try {
                    MagaLog.debug("NGCode", "asynExecute");
                    call = rawCall = createRawCall();
                } catch (Throwable t) {
                    failure = t;
                    MagaLog.debug("NGDecode", "exception createRawCall creationFailure4");
                    t.printStackTrace();
                    statisticsFailed(startTime, 3);
                    creationFailure = failure;
                }
            }
        }

        // A failure to create the call reaches the callback as onFailure with code 6000000 and the
        // exception message, and is never moved to another gateway.
        if (failure != null) {
            final NGState state = new NGState();
            state.code = 6000000;
            state.msg = failure.getMessage();
            if (mainThread) {
                NGService.INSTANCE.mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(NGMagaHttpCall.this, state);
                    }
                });
            } else {
                submitCallbackTask(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(NGMagaHttpCall.this, state);
                    }
                });
            }
            return;
        }

        if (canceled) {
            call.cancel();
        }

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response rawResponse) throws IOException {
                RetrofitContext<T> response;
                try {
                    response = parseResponse(rawResponse);
                    // Same stop rule as the execute loop. The gateWaySwitchIndex read here is the
                    // captured method parameter, not the field, so the retry goes to this
                    // attempt's index plus one.
                    if(response == null || response.body() != null || isLastGateWaySwitch()){
                        handleResponse(response);
                    }else {
                        int index = gateWaySwitchIndex+1;
                        MagaLog.debug("MasoWaLog","Body为空,切换网关,重试");
                        asynExecute(callback, mainThread, pageStrategy, index);
                    }
                } catch (Throwable t) {
                    handleFailure(t);
                    return;
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // Only a ConnectException on a gateway that is not last triggers failover.
                    // Timeouts, other I/O errors and any failure on the last URL go straight to
                    // handleFailure.
                    if (e instanceof ConnectException && !isLastGateWaySwitch()) {
                        // 这是网络不通的错误
                        int index = gateWaySwitchIndex+1;
                        MagaLog.debug("MasoWaLog","网关无法连接,切换网关,重试");
                        asynExecute(callback, mainThread, pageStrategy, index);
                    }else{
                        handleFailure(e);
                    }
                } catch (Throwable t) {
                    // A throw from the retry or from failure handling is only logged, and the
                    // callback may then receive nothing.
                    Log.e("MagaManager", Log.getStackTraceString(t));
                }
            }

            // Delivers a network result: runs the interceptors, records statistics and updates the
            // page strategy. It then chooses between onResponse and onFailure from the body's
            // code. Unlike the retry checks, it reads the gateway index through
            // NGMagaHttpCall.this, which is the field the latest attempt set.
            private void handleResponse(final RetrofitContext<T> response) {
                try {
                    List<ResponseListener> interceptors = ((MagaServiceMethod)serviceMethod).interceptors;
                    NGResponse ngResponse = (response != null && response.body() != null) ? (NGResponse)response.body() : null;
                    if(interceptors != null && args.length > 0 && ngResponse != null){
                        int size = interceptors.size();
                        if(ngResponse.code == 451){
                            if(NGMagaHttpCall.this.gateWaySwitchIndex >= serviceMethod.gatewayUrls.size()){
                                NGMagaHttpCall.this.gateWaySwitchIndex = serviceMethod.gatewayUrls.size()-1;
                            }
                            ngResponse.gateWay = serviceMethod.gatewayUrls.get(NGMagaHttpCall.this.gateWaySwitchIndex).getGatewayId();
                            MagaLog.debug("MasoWaLog", "response code: 451 on gateway "+ngResponse.gateWay);
                        }
                        // Any gateway other than 0 marks the body as served from a backup.
                        if(NGMagaHttpCall.this.gateWaySwitchIndex != DEFAULT_GATEWAY){
                            ngResponse.isBackupGateWay = true;
                        }
                        for(int i=0;i<size;i++){
                            interceptors.get(i).handleResponse((NGRequest) args[0], ngResponse);
                        }
                    }

                    if (NetStatsUtil.enabled) {

                        // Unlike handleFailure, this records the gateway index even when it is 0.
                        statisticsItem.gateWayIndex = NGMagaHttpCall.this.gateWaySwitchIndex;
                        long endTime = SystemClock.elapsedRealtime();

                        if (statisticsItem.pageTime != 0) {
                            statisticsItem.pageTime = endTime - statisticsItem.pageTime;
                        }

                        if (startTime != 0) {
                            statisticsItem.totalTime = endTime - startTime;
                        }

                        if (ngResponse != null && response != null) {
                            statisticsItem.resultCode = String.valueOf(ngResponse.code);
                            if (response.raw() != null && response.raw().body() != null) {
                                statisticsItem.responseSize = response.raw().body().contentLength();
                            }
                        }

                        statisticsItem.success = true;
                        NetStatsUtil.record(statisticsItem);
                    }

                    if (pageStrategy != null) {
                        pageStrategy.updateFromResponse(response);
                    }

                    if (response != null && response.body() != null) {
                        final T body = response.body();
                        NGResponse o = (NGResponse) body;
                        // Only code 2000000 or HttpConstants.HTTP_OK counts as success. Any other
                        // body code becomes onFailure carrying the body's code and message, and
                        // nothing is cached for it.
                        if (o.code != 2000000 && o.code != HttpConstants.HTTP_OK) {
                            //backendAPI error
                            final NGState state = new NGState();
                            state.code = o.code;
                            state.msg = o.message;
                            if (mainThread) {
                                NGService.INSTANCE.mainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(NGMagaHttpCall.this, state);
                                    }
                                });
                            } else {
                                submitCallbackTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(NGMagaHttpCall.this, state);
                                    }
                                });
                            }
                        } else {

                            // Paged results are not written to the cache here. Unpaged ones follow
                            // the same 451 and cacheTime or FORCE_CACHE rule as execute.
                            if (pageStrategy == null) {
                                if(o.code != 451){
                                    if (cacheTime != 0 || cacheControl == CacheControl.FORCE_CACHE) {
                                        String cacheKey = getCacheKey();

                                        setCache(cacheKey, response, cacheTime);

                                    }
                                }
                            }

                            if (mainThread) {
                                NGService.INSTANCE.mainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResponse(NGMagaHttpCall.this, body);
                                    }
                                });
                            } else {
                                submitCallbackTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResponse(NGMagaHttpCall.this, body);
                                    }
                                });
                            }
                        }
                    } else {
                        // A null context or body from the attempt that ended the failover chain is
                        // reported as code 6000001.
                        final NGState state = new NGState();
                        state.code = 6000001;
                        state.msg = "body is null";
                        if (mainThread) {
                            NGService.INSTANCE.mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(NGMagaHttpCall.this, state);
                                }
                            });
                        } else {
                            submitCallbackTask(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(NGMagaHttpCall.this, state);
                                }
                            });
                        }
                    }
                } catch (Throwable t) {
                    // Exceptions here are only printed, and then no callback may be delivered.
                    t.printStackTrace();
                }
            }

            // Wraps the throwable in an NGState with code 6000000 and its message, then reports it
            // through onFailure. For statistics, SocketTimeoutException and any other
            // InterruptedIOException are type 1, ConnectException and any other SocketException
            // are type 2, and everything else is type 3.
            private void handleFailure(Throwable t) {
                try {
                    // 网络/IO错误,超时错误
                    final NGState state = new NGState();
                    state.code = 6000000;
                    state.msg = t.getMessage();

                    if (NetStatsUtil.enabled) {

                        if (NGMagaHttpCall.this.gateWaySwitchIndex != DEFAULT_GATEWAY) {
                            statisticsItem.gateWayIndex = NGMagaHttpCall.this.gateWaySwitchIndex;
                        }

                        long endTime = SystemClock.elapsedRealtime();

                        if (statisticsItem.pageTime != 0) {
                            statisticsItem.pageTime = endTime - statisticsItem.pageTime;
                        }

                        if (startTime != 0) {
                            statisticsItem.totalTime = endTime - startTime;
                        }

                        if (t instanceof SocketTimeoutException || t instanceof InterruptedIOException) {
                            statisticsItem.errorType = 1;
                        } else if (t instanceof ConnectException || t instanceof SocketException) {
                            statisticsItem.errorType = 2;
                        } else {
                            statisticsItem.errorType = 3;
                        }

                        NetStatsUtil.record(statisticsItem);
                    }

                    if (mainThread) {
                        NGService.INSTANCE.mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(NGMagaHttpCall.this, state);
                            }
                        });
                    } else {
                        submitCallbackTask(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(NGMagaHttpCall.this, state);
                            }
                        });
                    }

                } catch (Throwable t1) {
                    t1.printStackTrace();
                }
            }
        });
    }

    /**
     * The blocking paging calls share one pattern. pageBegin resets the call, the strategy
     * rewrites the first argument, execute runs the request, and the strategy reads the result
     * back. Here the strategy is asked to reset the request.
     */
    public RetrofitContext<T> refresh() throws IOException {

        pageBegin();
        if (pageInfo != null) {
            pageInfo.resetPage((NGRequest) args[0]);
        }

        RetrofitContext<T> result = execute();
        if (pageInfo != null) {
            pageInfo.updateFromResponse(result);
        }

        return result;
    }

    public RetrofitContext<T> nextPage() throws IOException {

        pageBegin();
        if (pageInfo != null) {
            pageInfo.nextPage((NGRequest) args[0]);
        }

        RetrofitContext<T> result = execute();
        if (pageInfo != null) {
            pageInfo.updateFromResponse(result);
        }

        return result;
    }

    /**
     * Re-requests the page the strategy currently points at, without asking it to move.
     */
    public RetrofitContext<T> currentPage() throws IOException {

        pageBegin();

        RetrofitContext<T> result = execute();
        if (pageInfo != null) {
            pageInfo.updateFromResponse(result);
        }

        return result;
    }
    public RetrofitContext<T> prePage() throws IOException {

        pageBegin();
        if (pageInfo != null) {
            pageInfo.prevPage((NGRequest) args[0]);
        }

        RetrofitContext<T> result = execute();
        if (pageInfo != null) {
            pageInfo.updateFromResponse(result);
        }

        return result;
    }

    /**
     * The async paging calls mirror the blocking ones. The strategy is passed into asynExecute and
     * updated there when a result arrives, whether from cache or network, but not when the attempt
     * fails.
     */
    public void asynRefresh(NGCallback<T> callback, boolean shouldTriggerCallbackInMainThread) {
        pageBegin();
        if (pageInfo != null) {
            pageInfo.resetPage((NGRequest) args[0]);
        }
        asynExecute(callback, shouldTriggerCallbackInMainThread, pageInfo);
    }

    public void asynNextPage(NGCallback<T> callback, boolean shouldTriggerCallbackInMainThread) {
        pageBegin();
        if (pageInfo != null) {
            pageInfo.nextPage((NGRequest) args[0]);
        }
        asynExecute(callback, shouldTriggerCallbackInMainThread, pageInfo);
    }


    public void asynCurrentPage(NGCallback<T> callback, boolean shouldTriggerCallbackInMainThread) {
        pageBegin();
        asynExecute(callback, shouldTriggerCallbackInMainThread, pageInfo);
    }

    public void asynPrePage(NGCallback<T> callback, boolean shouldTriggerCallbackInMainThread) {
        pageBegin();
        if (pageInfo != null) {
            pageInfo.prevPage((NGRequest) args[0]);
        }
        asynExecute(callback, shouldTriggerCallbackInMainThread, pageInfo);
    }

    /** 判断是否有下一页，请确保已经进行了至少一次请求并且返回成功 */
    public boolean hasNext() {
        // Without a strategy there is never a next page; otherwise hasMore reflects the last
        // updateFromResponse.
        return pageInfo == null ? false : pageInfo.hasMore();
    }



    /** 初始化Request对象 */
    @Override
    public Call createRawCall() throws IOException{
        // Builds the request for the current gateway index, bizType and arguments, timing the
        // build and recording the request body size when statistics are on. A null request makes
        // this return null instead of a call, and a null from the call factory throws
        // NullPointerException.
        long createRawCallStartTime = 0;
        if (NetStatsUtil.enabled) {
            createRawCallStartTime = SystemClock.elapsedRealtime();
        }

        MagaLog.debug("NGCode", "createRawCall serviceMethod.toRequest");
        Request request = serviceMethod.toRequest(gateWaySwitchIndex,bizType, args);
        if (request == null) {
            return null;
        }

        if (NetStatsUtil.enabled) {
            long end = SystemClock.elapsedRealtime();
            if (createRawCallStartTime != 0) {
                statisticsItem.createCallTime = end - createRawCallStartTime;
                statisticsItem.requestSize = request.body().contentLength();
            }
        }

        Call call = serviceMethod.callFactory.newCall(request);
        if (call == null) {
            throw new NullPointerException("Call.Factory returned null.");
        }
        return call;
    }



    /**
     * Resets per-run state so a paging call can reuse this object: cancellation, raw call, stored
     * creation failure and the executed flag are cleared, cacheTime is forced to 10 * 60, and the
     * page start is stamped for statistics. The strategy is created once, from the first argument,
     * the first time pageType is "index" or "cursor". Later calls keep the existing strategy and
     * its position.
     */
    private void pageBegin() {
        this.canceled = false;
        this.rawCall = null;
        this.creationFailure = null;
        this.executed = false;
        if (NetStatsUtil.enabled) {
            statisticsItem.pageTime = SystemClock.elapsedRealtime() - statisticsItem.baseTime;
        }
        cacheTime(10 * 60);// 默认缓存10分钟
        String pageType = ((MagaServiceMethod)serviceMethod).pageType;

        if (!TextUtils.isEmpty(pageType)) {
            if(pageType.equals("index")){
                if (pageInfo == null && args.length >= 1) {
                    pageInfo = new IndexPageStrategy();
                    pageInfo.readFromRequest((NGRequest) args[0]);
                }
            }else if (pageType.equals("cursor")) {
                if (pageInfo == null && args.length >= 1) {
                    pageInfo = new CursorPageStrategy();
                    pageInfo.readFromRequest((NGRequest) args[0]);
                }
            }else if(pageType.equals("none")){

            }
        }
    }
}
