/*
 * Immutable HTTP request built through Builder, which defaults to GET with no headers and no body
 * and requires a URL. build snapshots the header builder. newBuilder copies the headers into a
 * fresh builder but reuses the same URL and body objects, so a derived request can change headers
 * without touching the original.
 */
package com.alibaba.mbg.maga.android.core.http;

/**
 * An HTTP request: method, URL, headers and body.
 */
public final class Request {
    private final String method;
    private final HttpUrl url;
    private final Headers headers;
    private final RequestBody body;

    private Request(Builder builder) {
        method = builder.method;
        url = builder.url;
        // Headers.Builder.build copies its list, so later changes to the builder do not reach this
        // request.
        headers = builder.headers.build();
        body = builder.body;
    }

    public String method() {
        return method;
    }

    public HttpUrl url() {
        return url;
    }

    public Headers headers() {
        return headers;
    }

    public RequestBody body() {
        return body;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.method = method;
        builder.url = url;
        builder.headers = headers.newBuilder();
        builder.body = body;
        return builder;
    }

    public static final class Builder {
        private String method = "GET";
        private HttpUrl url;
        private Headers.Builder headers = new Headers.Builder();
        private RequestBody body;

        public Builder url(HttpUrl url) {
            this.url = url;
            return this;
        }

        public Builder url(String url) {
            // A string that HttpUrl.parse rejects fails here with IllegalArgumentException instead
            // of leaving the URL null.
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            return url(parsed);
        }

        public Builder header(String name, String value) {
            // Replaces any earlier values of that name, case-insensitively, so this builder cannot
            // add repeated headers.
            headers.set(name, value);
            return this;
        }

        public Builder headers(Headers headers) {
            // Replaces every header set so far with a copy of the given ones.
            this.headers = headers.newBuilder();
            return this;
        }

        /**
         * The body may be null, as for GET; HttpClient writes a body only when it is non-null.
         */
        public Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder post(RequestBody body) {
            return method("POST", body);
        }

        public Request build() {
            // Only the URL is required, because method and headers always start with defaults.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
