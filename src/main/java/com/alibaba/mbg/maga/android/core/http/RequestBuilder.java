package com.alibaba.mbg.maga.android.core.http;

/**
 * Builds a service method's request: the base URL with the method's relative path and query, its
 * headers and body.
 */
public class RequestBuilder {
    private final String method;
    private final HttpUrl baseUrl;
    private String relativeUrl;
    private final Headers headers;
    private final MediaType contentType;
    private RequestBody body;

    public RequestBuilder(String method, HttpUrl baseUrl, String relativeUrl, Headers headers, MediaType contentType,
            boolean hasBody, boolean isFormEncoded, boolean isMultipart) {
        this.method = method;
        this.baseUrl = baseUrl;
        this.relativeUrl = relativeUrl;
        this.headers = headers;
        this.contentType = contentType;
    }

    public void setBody(RequestBody body) {
        this.body = body;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    public Request build() {
        Request.Builder builder = new Request.Builder().url(baseUrl.resolve(relativeUrl));
        if (headers != null) {
            builder.headers(headers);
        }
        if (contentType != null) {
            builder.header("Content-Type", contentType.toString());
        }
        return builder.method(method, body).build();
    }
}
