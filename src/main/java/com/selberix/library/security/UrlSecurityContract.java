package com.selberix.library.security;

import android.net.Uri;
import android.text.TextUtils;

import com.selberix.library.dynconfig.DynamicConfigCenter;

/**
 * Tells whether a web URL may open inside the app: its host must be one of the hosts, or end
 * with "." and one of the hosts, listed comma-separated under the dynamic config key
 * "trusted_url_hosts". With no list, no URL is trusted.
 */
public final class UrlSecurityContract {

    public static final String CONFIG_KEY = "trusted_url_hosts";

    private static final UrlSecurityContract INSTANCE = new UrlSecurityContract();

    public static UrlSecurityContract getInstance() {
        return INSTANCE;
    }

    private UrlSecurityContract() {
    }

    public boolean isTrustedUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String hosts = DynamicConfigCenter.getInstance().getString(CONFIG_KEY, "");
        for (String trusted : hosts.split(",")) {
            trusted = trusted.trim().toLowerCase();
            if (trusted.length() > 0 && (host.equalsIgnoreCase(trusted) || host.toLowerCase().endsWith("." + trusted))) {
                return true;
            }
        }
        return false;
    }
}
