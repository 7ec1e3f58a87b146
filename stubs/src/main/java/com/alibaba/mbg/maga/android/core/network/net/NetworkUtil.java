// Stand-in for the maga gateway SDK (outside, not served): reads the active network from ConnectivityManager.
package com.alibaba.mbg.maga.android.core.network.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkState.UNAVAILABLE;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkState.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                String extra = info.getExtraInfo();
                return extra != null && extra.toLowerCase().endsWith("wap") ? NetworkState.NET_2G_WAP : NetworkState.NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkState.NET_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NetworkState.NET_3G;
            default:
                return NetworkState.NET_UNKNOWN;
        }
    }

    public static NetworkState getNetworkType(Context context) {
        return getNetworkState(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkState(context) != NetworkState.UNAVAILABLE;
    }
}
