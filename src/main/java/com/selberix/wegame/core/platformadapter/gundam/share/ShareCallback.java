/*
 * ShareManager calls at most one of these per share reply, matched by the request's seq.
 */
package com.selberix.wegame.core.platformadapter.gundam.share;

public interface ShareCallback {

    /**
     * 分享成功后被调用的回调函数，
     */
    void onSuccess(String platform);

    /**
     * 如果分享失败，会调用此回调函数
     */
    void onError(Throwable throwable);

    /**
     * 如果取消分享，会调用此回调函数
     */
    void onCancel();
}
