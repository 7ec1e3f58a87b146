package com.alibaba.mbg.maga.android.core.http;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The bytes a request sends and their content type. A subclass that makes its bytes when the request
 * is sent overrides contentType and bytes.
 */
public class RequestBody {
    private final MediaType contentType;
    private final byte[] content;

    protected RequestBody() {
        this(null, null);
    }

    private RequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return new RequestBody(contentType, content);
    }

    /** The file's bytes, read when the request is sent. */
    public static RequestBody create(final MediaType contentType, final File file) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public byte[] bytes() throws IOException {
                return Files.readAllBytes(file.toPath());
            }
        };
    }

    public MediaType contentType() {
        return contentType;
    }

    /** The length in bytes, or -1 when unknown. */
    public long contentLength() {
        return content == null ? -1 : content.length;
    }

    public byte[] bytes() throws IOException {
        return content;
    }
}
