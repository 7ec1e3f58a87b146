package com.alibaba.mbg.maga.android.core.http;

import java.io.IOException;

/**
 * Receives the outcome of Call.enqueue on the client's thread.
 */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
