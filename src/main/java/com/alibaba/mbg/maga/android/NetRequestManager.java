/*
 * Single entry point that runs requests through one shared HttpNet, either blocking or on the
 * SDK's request pool with results sent to a callback.
 */
package com.alibaba.mbg.maga.android;

import com.alibaba.mbg.maga.android.core.network.net.ICallback;
import com.alibaba.mbg.maga.android.core.network.net.INet;
import com.alibaba.mbg.maga.android.core.network.net.Request;
import com.alibaba.mbg.maga.android.core.network.net.Response;
import com.alibaba.mbg.maga.android.core.util.MagaSDKThreadPoolExecutorFactory;

public enum NetRequestManager {

    INSTANCE;

    private INet net;

    NetRequestManager() {
        net = new HttpNet();
    }

    /**
     * The callback is stored on a copy of the request. The worker calls the blocking
     * performRequest, so onResponse can receive null, and any exception, even one thrown inside
     * onResponse, goes to onFailure. A null request is ignored and the callback is never called.
     */
    public void asynExecute(Request request, ICallback callback) {
        if(request != null) {
            final Request callbackRequest = request.newBuilder().callback(callback).build();
            MagaSDKThreadPoolExecutorFactory.submitRequestTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        Response response = net.performRequest(callbackRequest);
                        callbackRequest.callback().onResponse(response);
                    } catch (Exception e) {
                        callbackRequest.callback().onFailure(e);
                    }
                }
            });
        }
    }

    public Response execute(Request request) {
        Response response = null;
        try {
            response = net.performRequest(request);
        } catch (Exception e) {
            // Exceptions are only printed, so a null return covers both failure and a reply
            // without a body.
            e.printStackTrace();
        }
        return response;
    }

}
