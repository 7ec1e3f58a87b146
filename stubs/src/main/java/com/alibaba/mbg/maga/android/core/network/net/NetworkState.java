// Stand-in for the maga gateway SDK (outside, not served): the kind of the active network.
package com.alibaba.mbg.maga.android.core.network.net;

public enum NetworkState {
    UNAVAILABLE("none"), WIFI("wifi"), NET_2G("2g"), NET_2G_WAP("2g_wap"), NET_3G("3g"), NET_4G("4g"),
    NET_UNKNOWN("unknown");

    private final String name;

    NetworkState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isMobile() {
        return this == NET_2G || this == NET_2G_WAP || this == NET_3G || this == NET_4G || this == NET_UNKNOWN;
    }
}
