/*
 * Builds a multipart/form-data body. Builder gathers parts under a random UUID boundary, and bytes
 * writes each part's header block and bytes, then the closing delimiter. contentType uses the same
 * boundary, so header and body agree. Part bodies are asked for their bytes on each bytes call, so
 * a file part reads its file at send time.
 */
package com.alibaba.mbg.maga.android.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body of text fields and file parts; each part's bytes are read when the
 * request is sent.
 */
public final class MultipartBody extends RequestBody {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String boundary;

    private final List<Part> parts;

    private MultipartBody(String boundary, List<Part> parts) {
        this.boundary = boundary;
        this.parts = parts;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data; boundary=" + boundary);
    }

    @Override
    public byte[] bytes() throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // Each part is a delimiter line, Content-Disposition, an optional Content-Type, a blank
        // line, the bytes and a CRLF. E.g. field a=1 with boundary B gives --B, then
        // Content-Disposition: form-data; name="a", a blank line, then 1.
        for (Part part : parts) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: ").append(part.disposition).append("\r\n");
            MediaType contentType = part.body.contentType();
            if (contentType != null) {
                head.append("Content-Type: ").append(contentType).append("\r\n");
            }
            head.append("\r\n");
            content.write(head.toString().getBytes(UTF_8));
            content.write(part.body.bytes());
            content.write("\r\n".getBytes(UTF_8));
        }
        // The closing delimiter has two extra dashes; with no parts the body is only this line.
        content.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        return content.toByteArray();
    }

    /** One form-data part: its name, the file name when it is a file, and its body. */
    public static final class Part {

        private final String disposition;

        private final RequestBody body;

        private Part(String disposition, RequestBody body) {
            this.disposition = disposition;
            this.body = body;
        }

        public static Part createFormData(String name, String value) {
            // Text fields are UTF-8 bytes with a null content type, so no Content-Type line is
            // written for them.
            return createFormData(name, null, RequestBody.create(null, value.getBytes(UTF_8)));
        }

        public static Part createFormData(String name, String filename, RequestBody body) {
            // The filename attribute is added only when a filename is given, which marks a file
            // part.
            String disposition = "form-data; name=\"" + name + "\"";
            if (filename != null) {
                disposition += "; filename=\"" + filename + "\"";
            }
            return new Part(disposition, body);
        }
    }

    public static final class Builder {

        /**
         * One boundary per builder; a random UUID makes a clash with part bytes unlikely.
         */
        private final String boundary = UUID.randomUUID().toString();

        private final List<Part> parts = new ArrayList<>();

        public Builder addPart(Part part) {
            parts.add(part);
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            return addPart(Part.createFormData(name, value));
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            return addPart(Part.createFormData(name, filename, body));
        }

        public MultipartBody build() {
            // The body keeps the builder's own list, so parts added to the builder afterwards also
            // appear in it.
            return new MultipartBody(boundary, parts);
        }
    }
}
