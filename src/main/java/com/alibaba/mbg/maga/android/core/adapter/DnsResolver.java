/*
 * Resolves host names for the HTTP client by combining a system lookup, obtained through
 * SecurityGuard, with host strings cached by a per-thread IDnsQuery. The DnsPolicy mode picks the
 * order. With no policy only the system lookup runs. Mode 0 tries the system first and falls back
 * to the cache, and any other mode tries the cache first and falls back to the system. Each lookup
 * resets and then records how many addresses came from each source in two public counters, so they
 * describe only the most recent call.
 */
package com.alibaba.mbg.maga.android.core.adapter;

import com.alibaba.mbg.maga.android.core.IDnsQuery;
import com.alibaba.mbg.maga.android.core.DnsPolicy;
import com.alibaba.mbg.maga.android.core.gateway.SecurityGuard;
import com.alibaba.mbg.maga.android.core.http.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DnsResolver implements Dns {

    public int getSystemCount() {
        return systemCount;
    }

    /**
     * Number of addresses the last lookup got from the system source; 0 when that source was
     * skipped or found nothing.
     */
    public int systemCount;

    public int getCacheCount() {
        return cacheCount;
    }

    public int cacheCount;

    public DnsPolicy getConfig() {
        return config;
    }

    private DnsPolicy config;

    /**
     * Supplies the IDnsQuery of the calling thread; when it is null the cache source is skipped in
     * every mode.
     */
    private ThreadLocal<IDnsQuery> queryHolder;

    public DnsResolver(ThreadLocal<IDnsQuery> queryHolder, DnsPolicy config) {
        this.queryHolder = queryHolder;
        this.config = config;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        // Counters are reset first, so a source that is not consulted reports 0. For example, a
        // cache-first mode that finds 3 cached hosts ends with cacheCount 3 and systemCount 0.
        systemCount = 0;
        cacheCount = 0;
        ArrayList<InetAddress> systemResult = null;
        if (this.config == null) {
            try {
                // A SecurityException from the system lookup surfaces as UnknownHostException, the
                // only checked failure lookup declares.
                systemResult = new ArrayList<InetAddress>(SecurityGuard.getSystemHosts(hostname));
                systemCount = systemResult.size();
            } catch (SecurityException ex) {
                throw new UnknownHostException("get system dns fail");
            }
        } else if (this.config.getMode() == 0) {
            // Mode 0: system lookup first; cached hosts are returned when it finds nothing
            try {
                systemResult = new ArrayList<InetAddress>(SecurityGuard.getSystemHosts(hostname));
                systemCount = systemResult.size();
            } catch (SecurityException ex) {
                throw new UnknownHostException("get system dns fail");
            }
            // Mode 0 returns this list, which starts with the system addresses, so when neither
            // source has addresses the caller gets an empty list rather than an exception.
            List<InetAddress> result = new ArrayList<>(systemResult);
            if (systemCount == 0) {
                if (queryHolder != null) {
                    ArrayList cached = (ArrayList) queryHolder.get().getResolveHostsFromCache(hostname);
                    if (cached != null) {
                        List<String> mapped = new CopyOnWriteArrayList<String>(cached);
                        cacheCount = mapped.size();
                        for (String host : mapped) {
                            // Each cached string is turned into raw address bytes and re-wrapped
                            // with the requested hostname, so the returned addresses carry the
                            // name that was asked for. A string that cannot be resolved throws
                            // UnknownHostException out of lookup.
                            InetAddress addr = InetAddress.getByName(host);
                            result.add(InetAddress.getByAddress(hostname, addr.getAddress()));
                        }
                    }
                }

            }
            return result;

        } else {
            // Other modes: cached hosts first, system lookup as fallback
            List<InetAddress> result = new ArrayList<>();
            if (queryHolder != null) {
                ArrayList cached = (ArrayList) queryHolder.get().getResolveHostsFromCache(hostname);
                if (cached != null) {
                    List<String> mapped = new CopyOnWriteArrayList<String>(cached);
                    cacheCount = mapped.size();
                    for (String host : mapped) {
                        InetAddress addr = InetAddress.getByName(host);
                        result.add(InetAddress.getByAddress(hostname, addr.getAddress()));
                    }
                }
            }
            // Cache-first modes query the system only when the cache produced nothing; unlike mode
            // 0, the result is then the system list itself.
            if (result.size() == 0) {
                try {
                    systemResult = new ArrayList<InetAddress>(SecurityGuard.getSystemHosts(hostname));
                    systemCount = systemResult.size();
                } catch (SecurityException ex) {
                    throw new UnknownHostException("get system dns fail");
                }
            } else {
                return result;
            }

        }
        return systemResult;
    }
}
