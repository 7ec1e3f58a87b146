/*
 * Resolver backed by the HttpDNS library, with every lookup going through getService(). On first
 * use, the HttpDNSService is created from an account id in the app's package meta-data and a list
 * of hosts to pre-resolve. That list comes from dynamic config or, failing that, from
 * DEFAULT_PRESOLVE_HOSTS. Address arrays from the service are turned into lists, and null or empty
 * arrays become an empty list.
 */
package com.selberix.library.dns;

import android.content.Context;

import com.selberix.library.dynconfig.DynamicConfigCenter;
import com.selberix.library.log.Logger;
import com.selberix.library.util.JsonUtils;
import com.selberix.library.util.PackageUtils;
import com.brivovia.base.httpdns.HttpDNS;
import com.brivovia.base.httpdns.HttpDNSService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HttpDnsResolver extends DNSResolver {
    /**
     * Dynamic-config key whose value is a JSON array of host names, for example
     * ["a.example","b.example"].
     */
    public static final String PRESOLVE_HOSTS_KEY = "httpdns_preresolve_hosts";

    private static final String TYPE_NAME = "httpdns";
    private static final String ACCOUNT_ID_KEY = "com.brivovia.base.httpdns.ACCOUNT_ID";
    private static final String[] DEFAULT_PRESOLVE_HOSTS = {
            "download.example",
            "biz.app.example",
            "stat.app.example",
            "sys.app.example",
            "check.app.example",
            "message.app.example",
            "config.app.example",
            "log.app.example",
            "app.example",
            "biz.im.example",
            "api.sns.example",
            "api.guild.example",
            "api.mp.example",
            "media-a.example",
            "media-b.example",
            "media-c.example",
            "media-d.example",
            "image.example"
    };

    /**
     * volatile is needed for the double-checked creation in getService(), so a thread that sees a
     * non-null value also sees the configuration done before assignment.
     */
    private volatile HttpDNSService service;

    public HttpDnsResolver(Context context) {
        super(context, TYPE_NAME);
    }

    private HttpDNSService getService() {
        if (service == null) {
            synchronized (this) {
                // The second check under the lock stops two threads from each creating a service.
                if (service == null) {
                    String accountId = PackageUtils.getMetaData(getContext(), ACCOUNT_ID_KEY);
                    List<String> preResolveHosts = loadPreResolveHosts();

                    // The service is configured fully through a local variable and only then
                    // published, so no caller gets a service without its pre-resolve hosts.
                    HttpDNSService newService = HttpDNS.getService(getContext(), accountId);
                    newService.setLogEnabled(false);
                    newService.watchNetwork(true);
                    newService.setPreResolveHosts(preResolveHosts);
                    service = newService;

                    Logger.info("UCDNSHelper >> HttpDNSService inited, accountId=%s, preResolveHosts=%s",
                            accountId, preResolveHosts);
                }
            }
        }
        return service;
    }

    private List<String> loadPreResolveHosts() {
        String preResolveHostsJson = DynamicConfigCenter.getInstance().getString(PRESOLVE_HOSTS_KEY);
        List<String> preResolveHosts = JsonUtils.fromJsonArray(preResolveHostsJson, String.class);
        // A null or empty parse result falls back to the built-in host list.
        if (preResolveHosts == null || preResolveHosts.isEmpty()) {
            preResolveHosts = Arrays.asList(DEFAULT_PRESOLVE_HOSTS);
        }

        return preResolveHosts;
    }

    @Override
    public void preResolve(List<String> hosts) {
        // Creates the service first if needed, so its initial pre-resolve list is set before these
        // hosts are passed.
        getService().setPreResolveHosts(hosts);
    }

    @Override
    public List<String> resolveIpList(String host) {
        List<String> ipList = null;
        String[] ips = getService().getIpsByHost(host);
        if (ips != null && ips.length != 0) {
            // Arrays.asList gives a fixed-size list backed by the returned array, so callers
            // cannot add or remove entries.
            ipList = Arrays.asList(ips);
        } else {
            ipList = Collections.emptyList();
        }

        return ipList;
    }

    @Override
    public List<String> resolveCachedIpList(String host) {
        List<String> ipList = null;
        // Uses the service's getIpsByHostAsync, with the same null and empty handling as
        // resolveIpList.
        String[] ips = getService().getIpsByHostAsync(host);
        if (ips != null && ips.length != 0) {
            ipList = Arrays.asList(ips);
        } else {
            ipList = Collections.emptyList();
        }

        return ipList;
    }

    /**
     * This is a no-op, so UCDNSHelper.update() does nothing beyond logging for this resolver.
     */
    @Override
    public void update() {
    }
}
