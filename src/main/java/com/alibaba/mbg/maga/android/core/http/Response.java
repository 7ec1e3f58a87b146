/*
 * An immutable HTTP reply assembled through its Builder. The builder collects request, status
 * code, headers and body, and build passes the builder to the private constructor, which turns the
 * collected headers into a Headers value. newBuilder goes the other way, seeding a fresh builder
 * from this reply so a changed reply can be built from it.
 */
package com.alibaba.mbg.maga.android.core.http;

/**
 * An HTTP reply: status, headers and body.
 */
public final class Response {
    private final Request request;
    private final int code;
    private final Headers headers;
    private final ResponseBody body;

    private Response(Builder builder) {
        request = builder.request;
        code = builder.code;
        headers = builder.headers.build();
        body = builder.body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public Headers headers() {
        return headers;
    }

    public ResponseBody body() {
        return body;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.request = request;
        builder.code = code;
        builder.headers = headers.newBuilder();
        // The body reference is passed on, so the old and new replies share one body and its
        // stream.
        builder.body = body;
        return builder;
    }

    public static final class Builder {
        private Request request;
        /**
         * Stays -1 when code() is never called, so a reply built without a status reports -1.
         */
        private int code = -1;
        private Headers.Builder headers = new Headers.Builder();
        private ResponseBody body;

        public Builder request(Request request) {
            this.request = request;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
