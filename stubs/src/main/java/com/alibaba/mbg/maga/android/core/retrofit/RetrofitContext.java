// Stand-in for the maga gateway SDK (outside, not served): part of its Retrofit-style service layer.
package com.alibaba.mbg.maga.android.core.retrofit;

import com.alibaba.mbg.maga.android.core.http.Response;
import com.alibaba.mbg.maga.android.core.http.ResponseBody;

/** The outcome of a call: the converted body, the raw reply and whether it came from the cache. */
public final class RetrofitContext<T> {
    private final Response rawResponse;
    private final T body;
    private final ResponseBody errorBody;
    private boolean fromCache;

    private RetrofitContext(Response rawResponse, T body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public static <T> RetrofitContext<T> success(T body, Response rawResponse) {
        return new RetrofitContext<>(rawResponse, body, null);
    }

    public static <T> RetrofitContext<T> error(ResponseBody body, Response rawResponse) {
        return new RetrofitContext<>(rawResponse, null, body);
    }

    public static <T> RetrofitContext<T> cached(T body) {
        RetrofitContext<T> context = new RetrofitContext<>(null, body, null);
        context.fromCache = true;
        return context;
    }

    public Response raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse == null ? 200 : rawResponse.code();
    }

    public T body() {
        return body;
    }

    public T getBody() {
        return body;
    }

    public ResponseBody errorBody() {
        return errorBody;
    }

    public boolean isCached() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
