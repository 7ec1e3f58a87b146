/*
 * Runs gateway HTTP calls on HttpURLConnection. newCall wraps a Request in a RealCall, which
 * execute runs once on the caller's thread and enqueue runs on a shared thread pool, both ending
 * in send. send resolves the host through the configured Dns, opens the connection and writes
 * headers and a fixed-length body. It then reads the status, headers and whole body into memory
 * before disconnecting. Builder sets only the Dns, so the timeouts keep their defaults of 10 s to
 * connect and 15 s to read.
 */
package com.alibaba.mbg.maga.android.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The gateway's HTTP client over HttpURLConnection. Host names are resolved through its Dns and a plain
 * http connection goes to the first address found.
 */
public class HttpClient implements Call.CallFactory {
    /**
     * Static, so every client shares one pool; threads are created on demand and reused when idle.
     */
    private static final ExecutorService dispatcher = Executors.newCachedThreadPool();
    private final Dns dns;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;

    private HttpClient(Builder builder) {
        dns = builder.dns;
        connectTimeoutMillis = builder.connectTimeoutMillis;
        readTimeoutMillis = builder.readTimeoutMillis;
    }

    @Override
    public Call newCall(Request request) {
        return new RealCall(request);
    }

    Response send(Request request) throws IOException {
        HttpUrl url = request.url();
        // Resolution runs on every send, and an UnknownHostException propagates to the caller as
        // an IOException.
        List<InetAddress> addresses = dns.lookup(url.host());
        // TLS checks the host name, so https connects by name.
        String address = addresses.isEmpty() || "https".equals(url.scheme()) ? url.host()
                : addresses.get(0).getHostAddress();
        // An IPv6 literal contains ':' and must be bracketed inside a URL, e.g. ::1 becomes [::1].
        HttpURLConnection connection = (HttpURLConnection) new URL(url.scheme(),
                address.contains(":") ? "[" + address + "]" : address, url.port(), url.pathAndQuery()).openConnection();
        try {
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);
            connection.setRequestMethod(request.method());
            // When connecting by IP, Host still names the original host, with the port added
            // unless it is 80. E.g. http to h:8080 sends Host: h:8080.
            if (!address.equals(url.host())) {
                connection.setRequestProperty("Host", url.port() == 80 ? url.host() : url.host() + ":" + url.port());
            }
            Headers headers = request.headers();
            // addRequestProperty keeps repeated names as separate values, so every pair of the
            // request is sent.
            for (int i = 0; i < headers.size(); i++) {
                connection.addRequestProperty(headers.name(i), headers.value(i));
            }
            RequestBody body = request.body();
            if (body != null) {
                // Fixed-length streaming sends Content-Length as the byte count. The body's
                // content type is set after the header loop, so it replaces any Content-Type
                // header the request carried.
                connection.setDoOutput(true);
                if (body.contentType() != null) {
                    connection.setRequestProperty("Content-Type", body.contentType().toString());
                }
                byte[] content = body.bytes();
                connection.setFixedLengthStreamingMode(content.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(content);
                }
            }
            // Sends the request if not yet sent and blocks until the status line arrives.
            int code = connection.getResponseCode();
            Response.Builder response = new Response.Builder().request(request).code(code);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection reports the status line under a null key, so skipping it
                // leaves only real headers.
                for (String value : header.getKey() == null ? java.util.Collections.<String>emptyList() : header.getValue()) {
                    response.addHeader(header.getKey(), value);
                }
            }
            // For status 400 and above getInputStream would throw, so the error stream is read
            // instead. That stream can be null when there is no body, which gives an empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        content.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            // A missing Content-Type gives a null media type, since MediaType.parse maps null to
            // null.
            return response.body(ResponseBody.create(MediaType.parse(connection.getContentType()), content.toByteArray()))
                    .build();
        } finally {
            // Runs on success and on any exception, after the body has been read fully into
            // memory.
            connection.disconnect();
        }
    }

    private final class RealCall implements Call {
        private final Request request;
        /**
         * volatile so isExecuted and isCanceled on other threads see the latest values; the claim
         * itself happens under the lock.
         */
        private volatile boolean executed;
        private volatile boolean canceled;

        RealCall(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response execute() throws IOException {
            // Only one of two concurrent execute calls gets past this point; the other throws
            // IllegalStateException.
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already Executed");
                }
                executed = true;
            }
            // Cancel is checked once, before sending, so a cancel during send does not interrupt
            // it.
            if (canceled) {
                throw new IOException("Canceled");
            }
            return send(request);
        }

        @Override
        public void enqueue(final Callback responseCallback) {
            dispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    Response response;
                    try {
                        response = execute();
                    } catch (IOException e) {
                        responseCallback.onFailure(RealCall.this, e);
                        return;
                    }
                    // An IOException thrown by onResponse itself goes to onFailure of the same
                    // callback, so one request can reach both methods.
                    try {
                        responseCallback.onResponse(RealCall.this, response);
                    } catch (IOException e) {
                        responseCallback.onFailure(RealCall.this, e);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            // Only sets the flag; it takes effect if set before execute reaches its check.
            canceled = true;
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }

    public static final class Builder {
        private Dns dns = Dns.SYSTEM;
        private int connectTimeoutMillis = 10000;
        private int readTimeoutMillis = 15000;

        public Builder dns(Dns dns) {
            this.dns = dns;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
