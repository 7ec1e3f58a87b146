/*
 * Turns SDK call results into error codes and user-facing messages and reports failures through an
 * ErrorCallback. stateFromResponse classifies raw responses and normalizeState reshapes server
 * states. The handle methods run one of these and call notifyCallback on failure, returning true
 * only when the caller may continue. A null callback is accepted throughout, because
 * notifyCallback ignores it.
 */
package com.selberix.wegame.core.platformadapter.maso;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.core.WegameCore;

public class MasoResultHelper {

    /** 强制请求网络 */
    public static final NGMagaHttpCall.CacheControl cacheControlForceNet = NGMagaHttpCall.CacheControl.FORCE_NET;
    /** 先读取缓存, 缓存没有则读取网络 */
    public static final NGMagaHttpCall.CacheControl cacheControlCacheFirst = NGMagaHttpCall.CacheControl.CACHE_FIRST;
    /** 有缓存返回缓存, 无缓存请求网络 */
    public static final NGMagaHttpCall.CacheControl cacheControlForceCache = NGMagaHttpCall.CacheControl.FORCE_CACHE;
    /** 只读取缓存 */
    public static final NGMagaHttpCall.CacheControl cacheControlOnlyCache = NGMagaHttpCall.CacheControl.ONLY_CACHE;


    /**
     * 检查网络请求，空指针检查
     * @param call 网络请求
     * @param callback 出错时的回调
     * @return <b>true</b> 可以继续网络请求<br>
     *      <b>false</b> 不可继续网络请求，错误已经通过callback返回。
     */
    public static boolean checkNetworkCall(NGCall call, ErrorCallback callback) {
        // A null call is reported as code 500 with the no-network message, and the request stops.
        if (call == null) {
            notifyCallback(callback, 500, "没有网络，请检查后重试");
            return false;
        }
        return true;
    }

    /**
     * 服务器端原始的错误状态归一化，更加贴近UI的结果。
     * @param state 服务器端的状态
     * @return UI友好的状态，成功时为null
     */
    public static NGState normalizeState(NGState state) {
        NGState result = new NGState();
        // A missing state, or a code of zero or below, is reported as 503 with the no-network
        // message.
        if (state == null || state.code <= 0) {
            // 状态异常
            result.code = 503;
            result.msg = "没有网络，请检查后重试";
            return result;
        }
        // 2000000 means success and yields null. Codes 5000000 to 5000002 get the busy message
        // here, but control then falls to the check below, which sets the message again. In debug
        // mode that is the server's own message; otherwise it is the busy message, since these
        // codes lie outside the 5001xxx range.
        switch(state.code) {
            case 5000000:
            case 5000001:
            case 5000002:
                // 服务器繁忙，有部分错误码直接认为是服务器繁忙
                result.code = state.code;
                result.msg = "服务器繁忙，请重试";
                break;
            case 2000000:
                // 成功，没有错误状态
                return null;
        }
        // Debug builds pass the server's code and message through unchanged.
        if (WegameCore.getInstance().isDebuggable()) {
            // DEBUG模式
            result.code = state.code;
            result.msg = state.msg;
            return result;
        } else {
            // 5001xxx错误码是业务错误，需要对用户进行提示，其他错误内部处理，返回服务器繁忙
            if (state.code >= 5001000 && state.code <= 5001999) {
                result.code = state.code;
                result.msg = state.msg;
            } else {
                result.code = state.code;
                result.msg = "服务器繁忙，请重试";
            }
            return result;
        }
    }

    /**
     * 将用户返回结果中的错误提示转换成UI超友好的结果。
     * @param response 服务器的返回值
     * @return UI超友好的错误提示
     */
    public static NGState stateFromResponse(NGResponse response) {
        NGState ret = new NGState();
        // A null response, a non-positive code or a null result body each count as failure with
        // code 6000000, even when the code alone would mean success.
        if (response == null || response.code <= 0 || response.result == null) {
            // 状态异常
            ret.code = 6000000;
            ret.msg = "没有网络，请检查后重试";
            return ret;
        }

        // 200 and 2000000 mean success and return null. 451 and the codes 6000000, 6000001 and
        // 6000003 get the no-network message, and 452 to 454 get the re-login message. Every other
        // code, listed or not, gets the busy message, and the response code is always kept.
        switch (response.code) {
            case 200:
            case 2000000:
                return null;
            case 400:
            case 403:
            case 404:
            case 450:
                ret.code = response.code;
                ret.msg = "服务器繁忙，请重试";
                return ret;
            case 451:
                ret.code = response.code;
                ret.msg = "没有网络，请检查后重试";
                return ret;
            case 452:
            case 453:
            case 454:
                ret.code = response.code;
                ret.msg = "用户验证失败，请重新登录";
                return ret;
            case 550:
            case 551:
                ret.code = response.code;
                ret.msg = "服务器繁忙，请重试";
                return ret;
            case 500:
            case 503:
            case 504:
                ret.code = response.code;
                ret.msg = "服务器繁忙，请重试";
                return ret;
            case 6000000:
            case 6000001:
            case 6000003:
                ret.code = response.code;
                ret.msg = "没有网络，请检查后重试";
                return ret;
            default:
                ret.code = response.code;
                ret.msg = "服务器繁忙，请重试";
                return ret;
        }
    }

    /**
     * A fixed busy state with code 5000000, using the same text normalizeState gives busy codes.
     */
    public static NGState serverBusyState() {
        NGState state = new NGState();
        state.code = 5000000;
        state.msg = "服务器繁忙，请重试";
        return state;
    }

    /**
     * Returns true only when stateFromResponse finds no error; otherwise the callback receives
     * that state's code and message.
     */
    public static boolean handleResponse(NGResponse response, ErrorCallback callback) {
        NGState state = stateFromResponse(response);
        if (state != null) {
            notifyCallback(callback, state.code, state.msg);
            return false;
        }
        return true;
    }

    /**
     * Same contract as handleResponse, but runs normalizeState on a server state.
     */
    public static boolean handleState(NGState state, ErrorCallback callback) {
        NGState normalState = normalizeState(state);
        if (normalState != null) {
            notifyCallback(callback, normalState.code, normalState.msg);
            return false;
        }
        return true;
    }

    public static void handleServerBusy(ErrorCallback callback) {
        NGState state = serverBusyState();
        notifyCallback(callback, state.code, state.msg);
    }

    /**
     * Does nothing when callback is null.
     */
    public static void notifyCallback(ErrorCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
