/*
 * Tracks share requests by their ShareInfo seq and routes each reply to that request's callback.
 * share stores the request in pendingShares, then sends a "share" message through GenericFramework
 * with the parcelled ShareInfo, the platform list and resultListener as the reply handler. When a
 * reply arrives, its SEQ finds the stored request and its RESULT code picks onSuccess, onCancel or
 * onError. The request is then removed and disposed. shareSilently sends the same message with no
 * reply handler.
 */
package com.selberix.wegame.core.platformadapter.gundam.share;

import android.os.Bundle;
import android.util.SparseArray;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

/**
 * 分享管理器，按 seq 记录 {@link #share(ShareRequest)} 发起的分享请求，并在分享结果返回后回调。
 */
public class ShareManager {
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static ShareManager instance;
    /**
     * Requests awaiting a reply, keyed by seq. Appending a seq that is already stored replaces the
     * earlier request.
     */
    private SparseArray<ShareRequest> pendingShares = new SparseArray<ShareRequest>(4);

    static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    private ShareManager() {
    }

    private IResultListener resultListener = new IResultListener() {
        @Override
        public void onResult(Bundle bundle) {
            // A null reply, or a seq with no pending request, is ignored without any callback.
            if (bundle == null) return;
            // A reply without SEQ reads as 0, so it matches the request with seq 0 if one is
            // pending; the first ShareInfo ever created gets seq 0.
            int seq = bundle.getInt(ShareConstants.BundleKeys.SEQ);
            ShareRequest shareRequest = findPending(seq);
            if (shareRequest == null) return;

            // A missing RESULT reads as 0, which equals SUCCESS.
            int resultCode = bundle.getInt(ShareConstants.BundleKeys.RESULT);
            switch (resultCode) {
                case ShareConstants.ResultCode.SUCCESS:
                    String successPlatform = bundle.getString(ShareConstants.BundleKeys.PLATFORM);
                    notifySuccess(shareRequest, successPlatform);
                    break;
                case ShareConstants.ResultCode.CANCELED:
                    notifyCancel(shareRequest);
                    break;
                case ShareConstants.ResultCode.FAILURE:
                    String failurePlatform = bundle.getString(ShareConstants.BundleKeys.PLATFORM);
                    int code = bundle.getInt(ShareConstants.BundleKeys.CODE);
                    String message = bundle.getString(ShareConstants.BundleKeys.MESSAGE);
                    notifyFailure(shareRequest, failurePlatform, code, message);
                    break;
                // An unknown code calls no callback, but the request is still removed below.
                default:
                    break;
            }
            // Runs for every reply that matched, so each request is answered at most once and a
            // repeated reply with the same seq is ignored.
            removePending(seq);
        }
    };

    private ShareRequest findPending(int seq) {
        return pendingShares.get(seq);
    }

    private void removePending(int seq) {
        ShareRequest request = pendingShares.get(seq);
        if (request != null) {
            pendingShares.remove(seq);
            request.dispose();
        }
    }

    private void notifySuccess(ShareRequest shareRequest, String successPlatform) {
        ShareCallback listener = shareRequest.getListener();
        if (listener != null) {
            listener.onSuccess(successPlatform);
        }
    }

    private void notifyCancel(ShareRequest shareRequest) {
        ShareCallback listener = shareRequest.getListener();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void notifyFailure(ShareRequest shareRequest, String failurePlatform, int code, String message) {
        ShareCallback listener = shareRequest.getListener();
        if (listener != null) {
            // The callback gets a plain Exception that carries only the reply's MESSAGE, which may
            // be null.
            listener.onError(new Exception(message));
        }
    }

    void share(ShareRequest shareRequest) {
        // A request with no ShareInfo is dropped without any callback.
        if (shareRequest == null || shareRequest.getInfo() == null) return;
        // The request is stored before the message is sent, so it can already be found whenever
        // the reply arrives.
        pendingShares.append(shareRequest.getInfo().getSeq(), shareRequest);
        GenericFramework.sendMessageForResult(
                "share",
                new BundleBuilder()
                        .putParcelable(ShareConstants.BundleKeys.SHARE_INFO, shareRequest.getInfo())
                        .putStringArrayList(ShareConstants.BundleKeys.PLATFORM_INFO, shareRequest.getPlatforms())
                        .create(),
                resultListener);
    }

    /**
     * Sent without a result listener, so this path never calls back by itself. The request is
     * not kept as pending once the message is sent.
     */
    void shareSilently(ShareRequest shareRequest) {
        if (shareRequest == null || shareRequest.getInfo() == null) return;
        pendingShares.append(shareRequest.getInfo().getSeq(), shareRequest);
        GenericFramework.sendMessage(
                "share",
                new BundleBuilder()
                        .putParcelable(ShareConstants.BundleKeys.SHARE_INFO, shareRequest.getInfo())
                        .putStringArrayList(ShareConstants.BundleKeys.PLATFORM_INFO, shareRequest.getPlatforms())
                        .create()
        );
        pendingShares.remove(shareRequest.getInfo().getSeq());
    }

    /**
     * Entry point for building requests; the Builder's share and shareSilently pass the result
     * back to this manager.
     */
    public static ShareRequest.Builder newBuilder() {
        return new ShareRequest.Builder();
    }
}
