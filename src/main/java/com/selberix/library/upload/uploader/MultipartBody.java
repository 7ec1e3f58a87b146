package com.selberix.library.upload.uploader;

import com.alibaba.mbg.maga.android.core.http.MediaType;
import com.alibaba.mbg.maga.android.core.http.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A multipart/form-data body of text fields and file parts, built into the gateway's RequestBody.
 */
public final class MultipartBody {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private MultipartBody() {
    }

    public static final class Builder {

        private final String boundary = UUID.randomUUID().toString();

        private final ByteArrayOutputStream content = new ByteArrayOutputStream();

        public Builder addFormDataPart(String name, String value) {
            return addPart("form-data; name=\"" + name + "\"", null, value.getBytes(UTF_8));
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            String disposition = "form-data; name=\"" + name + "\"";
            if (filename != null) {
                disposition += "; filename=\"" + filename + "\"";
            }
            return addPart(disposition, body.contentType(), body.bytes());
        }

        private Builder addPart(String disposition, MediaType contentType, byte[] data) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: ").append(disposition).append("\r\n");
            if (contentType != null) {
                head.append("Content-Type: ").append(contentType).append("\r\n");
            }
            head.append("\r\n");
            try {
                content.write(head.toString().getBytes(UTF_8));
                content.write(data);
                content.write("\r\n".getBytes(UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public RequestBody build() {
            byte[] end = ("--" + boundary + "--\r\n").getBytes(UTF_8);
            content.write(end, 0, end.length);
            return RequestBody.create(MediaType.parse("multipart/form-data; boundary=" + boundary), content.toByteArray());
        }
    }
}
