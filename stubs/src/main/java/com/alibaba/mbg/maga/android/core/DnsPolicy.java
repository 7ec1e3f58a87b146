// Stand-in for the maga gateway SDK (outside, not served): whether and how the app's DNS cache is used.
package com.alibaba.mbg.maga.android.core;

public class DnsPolicy {
    private final boolean enabled;
    private final int mode;

    public DnsPolicy(boolean enabled, int mode) {
        this.enabled = enabled;
        this.mode = mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPreResolveEnabled() {
        return enabled;
    }

    public int getMode() {
        return mode;
    }
}
