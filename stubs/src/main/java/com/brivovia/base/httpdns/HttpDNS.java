// Stand-in for the HTTP-DNS SDK (outside SDK, not served): hands out one resolving service per account.
package com.brivovia.base.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class HttpDNS {

    private static final Map<String, HttpDNSService> services = new HashMap<>();

    private HttpDNS() {
    }

    public static synchronized HttpDNSService getService(Context context, String accountId) {
        String key = String.valueOf(accountId);
        HttpDNSService service = services.get(key);
        if (service == null) {
            service = new HttpDNSService();
            services.put(key, service);
        }
        return service;
    }
}
