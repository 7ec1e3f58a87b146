// Stand-in for the maga gateway SDK (outside, not served): part of its Retrofit-style service layer.
package com.alibaba.mbg.maga.android.core.retrofit;

import com.alibaba.mbg.maga.android.core.http.MediaType;
import com.alibaba.mbg.maga.android.core.http.Response;
import com.alibaba.mbg.maga.android.core.http.ResponseBody;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A service method call over the HTTP client: builds the raw call, runs it, converts the reply. */
public class MagaHttpCall<T> implements Call<T> {
    public final ServiceMethod<T> serviceMethod;
    protected final Object[] args;
    protected volatile boolean executed;
    protected volatile boolean canceled;
    protected com.alibaba.mbg.maga.android.core.http.Call rawCall;
    protected Throwable creationFailure;

    public MagaHttpCall(ServiceMethod<T> serviceMethod, Object[] args) {
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public MagaHttpCall<T> clone() {
        return new MagaHttpCall<>(serviceMethod, args);
    }

    public RetrofitContext<T> parseResponse(Response rawResponse) throws IOException {
        ResponseBody body = rawResponse.body();
        if (rawResponse.code() < 200 || rawResponse.code() >= 300) {
            return RetrofitContext.error(Utils.buffer(body), rawResponse);
        }
        return RetrofitContext.success(serviceMethod.convert(body), rawResponse);
    }

    @Override
    public RetrofitContext<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
            if (rawCall == null) {
                rawCall = createRawCall();
            }
        }
        if (canceled) {
            rawCall.cancel();
        }
        return parseResponse(rawCall.execute());
    }

    public com.alibaba.mbg.maga.android.core.http.Call createRawCall() throws IOException {
        return serviceMethod.callFactory.newCall(serviceMethod.toRequest(args));
    }

    @Override
    public void cancel() {
        canceled = true;
        com.alibaba.mbg.maga.android.core.http.Call call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    /** Remembers an IOException the converter swallowed while reading the body. */
    public static final class ExceptionCatchingResponseBody extends ResponseBody {
        private final ResponseBody delegate;
        private IOException thrownException;

        public ExceptionCatchingResponseBody(ResponseBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public InputStream byteStream() throws IOException {
            return new FilterInputStream(delegate.byteStream()) {
                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    try {
                        return super.read(buffer, offset, length);
                    } catch (IOException e) {
                        thrownException = e;
                        throw e;
                    }
                }
            };
        }

        public void throwIfCaught() throws IOException {
            if (thrownException != null) {
                throw thrownException;
            }
        }
    }

    /** Stands for a body that was already read: its type and length only. */
    public static final class NoContentResponseBody extends ResponseBody {
        private final MediaType contentType;
        private final long contentLength;

        public NoContentResponseBody(MediaType contentType, long contentLength) {
            this.contentType = contentType;
            this.contentLength = contentLength;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return contentLength;
        }

        @Override
        public InputStream byteStream() {
            throw new IllegalStateException("Cannot read raw response body of a converted body.");
        }
    }
}
