/*
 * One HTTP exchange, run either blocking with execute or in the background with enqueue, that can
 * be cancelled; CallFactory makes a Call from each Request.
 */
package com.alibaba.mbg.maga.android.core.http;

import java.io.IOException;

public interface Call {

    Request request();

    Response execute() throws IOException;

    void enqueue(Callback responseCallback);

    void cancel();

    boolean isExecuted();

    boolean isCanceled();

    public interface CallFactory {
        Call newCall(Request request);
    }
}
