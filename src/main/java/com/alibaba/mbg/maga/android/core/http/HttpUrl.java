/*
 * An http(s) URL of scheme, host, explicit port and raw path-plus-query, made by parse, Builder or
 * resolve. Gateway id, vid and client info are mutable tags that resolve carries over to the
 * derived URL. equals and hashCode compare only the toString form, so those tags are ignored.
 */
package com.alibaba.mbg.maga.android.core.http;

import java.net.URI;

/**
 * An http(s) URL. A gateway's URL also carries the gateway id and the visitor id and x-mg-client
 * value that calls through that gateway send.
 */
public final class HttpUrl {
    private final String scheme;
    private final String host;
    private final int port;
    private final String path;
    private String gatewayId;
    private String vid;
    private String clientInfo;

    private HttpUrl(String scheme, String host, int port, String path) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.path = path;
    }

    /** Parses "http://host[:port][/path][?query]"; returns null for anything else. */
    public static HttpUrl parse(String url) {
        try {
            URI uri = new URI(url);
            if (uri.getHost() == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
                return null;
            }
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            return new HttpUrl(uri.getScheme(), uri.getHost(), uri.getPort() != -1 ? uri.getPort()
                    : defaultPort(uri.getScheme()), uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Ports are always stored explicitly, so a missing port becomes 80 or 443 here and toString
     * drops it again.
     */
    static int defaultPort(String scheme) {
        return "https".equals(scheme) ? 443 : 80;
    }

    public String scheme() {
        return scheme;
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    public String pathAndQuery() {
        return path;
    }

    /** This URL with its path and query replaced by the given one, e.g. "/api/a.b.c?ver=1.0.0". */
    public HttpUrl resolve(String pathAndQuery) {
        // A path without a leading slash gets one, e.g. "api/x" becomes "/api/x". The tags are
        // copied so calls on the derived URL keep the gateway's vid and client info.
        HttpUrl url = new HttpUrl(scheme, host, port, pathAndQuery.startsWith("/") ? pathAndQuery : "/" + pathAndQuery);
        url.gatewayId = gatewayId;
        url.vid = vid;
        url.clientInfo = clientInfo;
        return url;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    @Override
    public String toString() {
        return scheme + "://" + host + (port == defaultPort(scheme) ? "" : ":" + port) + path;
    }

    @Override
    public boolean equals(Object other) {
        // Equal when the printed forms match; scheme and host compare case-sensitively as strings.
        return other instanceof HttpUrl && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public static final class Builder {
        private String scheme = "http";
        private String host;
        private int port = -1;

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public HttpUrl build() {
            if (host == null) {
                throw new IllegalStateException("host == null");
            }
            // Builder URLs always have path "/". A port of -1 means the scheme default, taken at
            // build time so a later scheme call still picks the matching port.
            return new HttpUrl(scheme, host, port == -1 ? defaultPort(scheme) : port, "/");
        }
    }
}
