/*
 * Base for host-to-IP resolvers. Subclasses supply the list lookups, pre-resolution and update,
 * and the single-address methods pick the first entry of a list. Each instance keeps the Context
 * and type name given at construction.
 */
package com.selberix.library.dns;

import android.content.Context;

import java.util.List;

public abstract class DNSResolver {
    private String typeName;
    private Context context;

    public DNSResolver(Context context, String typeName) {
        this.context = context;
        this.typeName = typeName;
    }

    public Context getContext() {
        return context;
    }

    public String getTypeName() {
        return typeName;
    }

    public abstract void preResolve(List<String> hosts);

    public abstract List<String> resolveIpList(String host);

    public abstract List<String> resolveCachedIpList(String host);

    public String resolveIp(String host) {
        String ip = null;
        List<String> ipList = this.resolveIpList(host);
        if (ipList != null && !ipList.isEmpty()) {
            ip = ipList.get(0);
        }
        return ip;
    }

    /**
     * Applies the same first-entry rule to resolveCachedIpList().
     */
    public String resolveCachedIp(String host) {
        String ip = null;
        List<String> ipList = this.resolveCachedIpList(host);
        if (ipList != null && !ipList.isEmpty()) {
            ip = ipList.get(0);
        }
        return ip;
    }

    public abstract void update();
}
