/*
 * Assembles one outgoing Request from what the caller fills in: the relative URL, which
 * setRelativeUrl may replace, is resolved against the base URL; the fixed headers and content type
 * are applied; and the body comes either from setBody or, for a multipart request, from the parts
 * given to addPart. build comes last and reads whatever state the setters left.
 */
package com.alibaba.mbg.maga.android.core.http;

/**
 * Builds a service method's request: the base URL with the method's relative path and query, its
 * headers and body (a multipart method's body is made of its parts).
 */
public class RequestBuilder {
    private final String method;
    private final HttpUrl baseUrl;
    private String relativeUrl;
    private final Headers headers;
    private final MediaType contentType;
    private RequestBody body;
    /**
     * Set only when the constructor is told isMultipart, so addPart may be called only on such
     * builders.
     */
    private MultipartBody.Builder multipartBuilder;

    public RequestBuilder(String method, HttpUrl baseUrl, String relativeUrl, Headers headers, MediaType contentType,
            boolean hasBody, boolean isFormEncoded, boolean isMultipart) {
        this.method = method;
        this.baseUrl = baseUrl;
        this.relativeUrl = relativeUrl;
        this.headers = headers;
        this.contentType = contentType;
        if (isMultipart) {
            multipartBuilder = new MultipartBody.Builder();
        }
    }

    public void setBody(RequestBody body) {
        this.body = body;
    }

    public void addPart(MultipartBody.Part part) {
        multipartBuilder.addPart(part);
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
        // When a multipart builder exists, its parts form the body and any body given to setBody
        // is not sent.
        return builder.method(method, multipartBuilder != null ? multipartBuilder.build() : body).build();
    }
}
