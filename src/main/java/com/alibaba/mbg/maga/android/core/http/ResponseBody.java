/*
 * A reply body whose bytes come from the stream a subclass supplies. bytes drains that stream into
 * an array and close releases it. create wraps an in-memory array and reports the type and length
 * it was given.
 */
package com.alibaba.mbg.maga.android.core.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a reply, read once from its stream.
 */
public abstract class ResponseBody {
    public abstract MediaType contentType();

    /** The length in bytes, or -1 when unknown. */
    public abstract long contentLength();

    public abstract InputStream byteStream() throws IOException;

    public byte[] bytes() throws IOException {
        InputStream in = byteStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads up to 8192 bytes at a time until read returns -1; the finally closes the
            // stream even when a read fails.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public void close() {
        try {
            byteStream().close();
        } catch (IOException | RuntimeException ignored) {
            // nothing left to release
        }
    }

    public static ResponseBody create(final MediaType contentType, final byte[] content) {
        return new ResponseBody() {
            // There is one stream per body, so it is used up after one read. For a 10-byte array,
            // the first bytes() returns all 10 bytes and a second call returns an empty array.
            private final InputStream stream = new ByteArrayInputStream(content);

            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public InputStream byteStream() {
                return stream;
            }
        };
    }
}
