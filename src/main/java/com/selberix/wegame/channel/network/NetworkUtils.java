/*
 * Reads the active network from ConnectivityManager and reduces it to a boolean, one of three int
 * codes, or a display name. Each method asks the system service afresh on every call and keeps no
 * state. getNetworkType feeds ConnectivityReceiver's dispatch, which switches on the TYPE_
 * constants, so their values must stay distinct.
 */
package com.selberix.wegame.channel.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.selberix.wegame.channel.util.Logger;

/**
 * 网络工具类
 *
 */
public class NetworkUtils {
    public static final String LOG_TAG = "utils";

    public static final int TYPE_NONE = 0;

    public static final int TYPE_WIFI = 1;

    public static final int TYPE_MOBILE = 2;

    /**
     * 判断网络是否为WIFI环境
     */
    public static boolean isWifi(Context context) {
        // Looks only at the active network's type, not at isConnected. It can therefore return
        // true for a Wi-Fi network that getNetworkType reports as TYPE_NONE because it is not yet
        // connected.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        return true;
    }

    /**
     * A missing service, no active network, a network that is not connected, or a connected type
     * other than Wi-Fi or mobile all give TYPE_NONE.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        if (networkInfo != null) {
            if (!networkInfo.isConnected()) {
                return TYPE_NONE;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
        }

        return TYPE_NONE;
    }

    /**
     * 获取当前网络的连接状态
     */
    public static String getNetworkTypeName(Context context) {
        // Stays UNKNOWN only when an exception is thrown before a branch sets the name, for
        // example a SecurityException when the network-state permission is missing.
        String connectivityTypeName = "UNKNOWN";
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivity != null ? connectivity.getActiveNetworkInfo()
                    : null;
            // No active network gives UNAVAILABLE. Any active type other than mobile is named
            // WIFI, even when not connected. On mobile, only LTE gives 4G; every other telephony
            // type, and a null TelephonyManager, gives 3G.
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager teleMan = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (teleMan == null) {
                        connectivityTypeName = "3G";
                    } else {
                        int networkType = teleMan.getNetworkType();
                        switch (networkType) {
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                connectivityTypeName = "4G";
                                break;
                            default:
                                connectivityTypeName = "3G";
                                break;
                        }
                    }
                } else {
                    connectivityTypeName = "WIFI";
                }
            } else {
                connectivityTypeName = "UNAVAILABLE";
            }
        } catch (java.lang.Exception e) {
            Logger.error(LOG_TAG, "Exception on get connectivity type, do you have permission?");
            Logger.error(LOG_TAG, e);
        }

        return connectivityTypeName;
    }

    /**
     * True only when an active network exists and is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivity = null;
        try {
            connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivity != null ? connectivity.getActiveNetworkInfo()
                    : null;
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }

            return false;
        } catch (SecurityException e) {
            Logger.error(LOG_TAG, "Please add ACCESS_NETWORK_STATE permission in your manifest");
            Logger.error(LOG_TAG, e);
            return true;
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
            return false;
        }
    }
}
