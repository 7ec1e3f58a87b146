package com.alibaba.mbg.maga.android.core.gateway;

import com.alibaba.mbg.maga.android.core.security.SecurityUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Whether gateway traffic is encrypted with the app's WirelessGuard coder, and the system resolver.
 */
public class SecurityGuard {
    private static final SecurityGuard INSTANCE = new SecurityGuard();
    private volatile boolean enabled;

    public static SecurityGuard getInstance() {
        return INSTANCE;
    }

    public void setSecurityEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Enabled and a coder is present. */
    public boolean isAvailable() {
        return enabled && SecurityUtils.securityCoder != null;
    }

    public static List<InetAddress> getSystemHosts(String host) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(host));
    }
}
