// Stand-in for the HTTP-DNS SDK (outside SDK, not served): resolves through the system resolver
// instead of an HTTP DNS server, and keeps the answers in a cache.
package com.brivovia.base.httpdns;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDNSService {

    private final Map<String, String[]> cache = new ConcurrentHashMap<>();

    private volatile boolean logEnabled;

    private volatile boolean watchNetwork;

    HttpDNSService() {
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public void watchNetwork(boolean watch) {
        this.watchNetwork = watch;
    }

    /**
     * Resolves the hosts in the background so that later lookups find them cached.
     */
    public void setPreResolveHosts(final List<String> hosts) {
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (String host : hosts) {
                    resolve(host);
                }
            }
        }, "httpdns-preresolve");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Resolves now; an empty array when the host cannot be resolved.
     */
    public String[] getIpsByHost(String host) {
        return resolve(host);
    }

    /**
     * Answers from the cache only, starting a background lookup on a miss.
     */
    public String[] getIpsByHostAsync(final String host) {
        String[] ips = host == null ? null : cache.get(host);
        if (ips == null) {
            if (host != null) {
                setPreResolveHosts(java.util.Collections.singletonList(host));
            }
            return new String[0];
        }
        return ips;
    }

    private String[] resolve(String host) {
        if (host == null || host.length() == 0) {
            return new String[0];
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            cache.put(host, ips);
            return ips;
        } catch (Exception e) {
            return new String[0];
        }
    }
}
