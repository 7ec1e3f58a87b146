/*
 * Classifies the current connection into a NetworkState and derives codes and labels from it.
 * getNetworkState maps the active or fallback network to Wi-Fi, 2G, WAP 2G, 3G or 4G, then
 * attaches a detail string and the operator name. System services are cached in static fields. The
 * enum constants are shared, so the detail and operator name written by one call are visible
 * through that constant until the next call.
 */
package com.selberix.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.selberix.library.log.Logger;

/**
 * 获取网络连接信息工具类
 * 
 */
public class NetWorkStatUtil {

    /**
     * Looked up from the first context passed in and kept for later calls.
     */
    private static ConnectivityManager connectivityManager;
    private static TelephonyManager telephonyManager;

    /**
     * 通过getActiveNetworkInfo方法判断是否有可用的网络连接
     * 
     * @param context 上下文
     * @return 当前网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // True for every state except UNAVAILABLE, including a network that is connecting or
        // roaming.
        return getNetworkState(context) != NetworkState.UNAVAILABLE;
    }

    /**
     * 获取网络类型标识
     * 
     * @param context 上下文
     * @return 网络类型
     */
    public static String getNetworkTypeCode(Context context) {
        String result = null;
        NetworkState state = getNetworkState(context);
        // NET_2G_WAP is checked before the other mobile states so it keeps its own code "0";
        // UNAVAILABLE falls through to "99".
        if (state == NetworkState.WIFI) {
            result = "2";
        } else if (state == NetworkState.NET_2G_WAP) {
            result = "0";
        } else if (state == NetworkState.NET_2G || state == NetworkState.NET_3G || state == NetworkState.NET_4G) {
            result = "1";
        } else {
            result = "99";
        }

        return result;
    }

    /**
     * 获取网络连接状态
     * 
     * @param context 上下文
     * @return 网络状态
     */
    public static NetworkState getNetworkState(Context context) {

        NetworkState state = null;
        NetworkInfo netInfo = null;

        try {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            }

            netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo == null) {
                // getActiveNetworkInfo返回null时，从WIFI和移动网络中选取可用的
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo wapInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiInfo != null && wifiInfo.isAvailable()) {
                    netInfo = wifiInfo;
                } else if (wapInfo != null && wapInfo.isAvailable()) {
                    netInfo = wapInfo;
                }
            }

            // Roaming also counts as usable even when the network is neither connected nor
            // connecting.
            if (netInfo != null && (netInfo.isConnectedOrConnecting() || netInfo.isRoaming())) {
                int type = netInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    state = NetworkState.WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    int subType = netInfo.getSubtype();
                    // Mobile subtypes above CDMA count as 3G unless they are 1xRTT or iDEN. For
                    // example, EDGE lies below CDMA and goes to the 2G branch, while HSPA lies
                    // above it and gives 3G.
                    if (subType > TelephonyManager.NETWORK_TYPE_CDMA
                            && subType != TelephonyManager.NETWORK_TYPE_1xRTT
                            && subType != TelephonyManager.NETWORK_TYPE_IDEN) {
                        state = NetworkState.NET_3G;

                        // 13 即 LTE

                        TelephonyManager telephonyManager =
                                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        // This uses a freshly fetched TelephonyManager held in a local that hides
                        // the static field.
                        if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                            state = NetworkState.NET_4G;
                        }

                    } else {
                        String wapName = netInfo.getExtraInfo();
                        // Among 2G connections, extra info containing "wap", matched
                        // case-sensitively, marks a WAP proxy.
                        if (hasWapProxy(wapName)) {
                            state = NetworkState.NET_2G_WAP;
                        } else {
                            state = NetworkState.NET_2G;
                        }
                    }

                } else {
                    // Any connected type other than mobile, such as Ethernet, is reported as WIFI.
                    state = NetworkState.WIFI;
                }
            }
        } catch (Exception e) {
            // Any exception during lookup is logged, and the state falls back to UNAVAILABLE
            // below.
            Logger.warn(e);
        }

        if (state == null) {
            state = NetworkState.UNAVAILABLE;
        }

        // Wi-Fi always gets the detail "wifi". Other states take the network's extra info, or its
        // subtype name when that is null, and keep their previous detail when no NetworkInfo was
        // found.
        if (state == NetworkState.WIFI) {
            state.setDetail("wifi");
        } else if (netInfo != null) {
            state.setDetail(getNetworkDescription(netInfo));

        }

        if (telephonyManager == null) {
            telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        String operatorName = telephonyManager.getNetworkOperatorName();
        if (operatorName == null || operatorName.length() == 0) {
            // A null or empty operator name is stored as "unknown".
            state.setOperatorName("unknown");
        } else {
            state.setOperatorName(operatorName);
        }

        return state;
    }

    /**
     * 获取网络状态标签的大写形式
     */
    public static String getNetworkStateName(Context context) {
        NetworkState state = getNetworkState(context);
        if (state != null) {
            // NET_2G and NET_2G_WAP share a label, so both come back as "2G".
            String stateName = state.getLabel();
            if (stateName != null && stateName.length() > 0) {
                return stateName.toUpperCase();
            }
        }
        return "UNKNOWN";
    }

    private static String getNetworkDescription(NetworkInfo netInfo) {
        String result = netInfo.getExtraInfo();
        if (result == null) {
            result = netInfo.getSubtypeName();
        }
        return result;
    }

    private static boolean hasWapProxy(String proxyName) {
        // Matches "wap" anywhere in the name, so an APN such as "cmwap" qualifies, while null
        // never does.
        return null != proxyName && proxyName.indexOf("wap") > -1;
    }

    public static enum NetworkState {
        WIFI("wifi"), NET_2G("2g"), NET_2G_WAP("2g"), NET_3G("3g"), NET_4G("4g"), UNAVAILABLE(
                "unavailable");
        private String label;
        private String operatorName;
        private String detail;

        NetworkState(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public String getDetail() {
            return detail;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        /**
         * All mobile generations, including WAP 2G, count as mobile; WIFI and UNAVAILABLE do not.
         */
        public boolean isMobile() {
            return NET_4G == this || NET_3G == this || NET_2G == this || NET_2G_WAP == this;
        }
    }
}
