/*
 * Sends the DNS module's analytics events through MagaManager.statEvent, each as a HashMap of
 * properties under the "ctBase" group. reportCode, reportReq and reportFail send nothing unless
 * FlexConfig is enabled. reportDym has no such check and relies on its caller. reportCode also
 * records the time, the network type and the device's current IP, taking the IP from getLocalIp on
 * a mobile network.
 */
package com.alibaba.mbg.maga.android.core.network.net.dns;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.network.net.NetworkState;
import com.alibaba.mbg.maga.android.core.network.net.NetworkUtil;
import com.alibaba.mbg.maga.android.core.statistics.NetStatsUtil;
import com.alibaba.mbg.maga.android.core.util.TimeUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

public class DnsStats {

    /**
     * These are the event names passed to statEvent. The *_KEY constants below are the property
     * names each report puts into its map.
     */
    public static final String DYM_EVENT = "act_ucdns_dym";
    public static final String CODE_EVENT = "act_ucdns_code";
    public static final String REQ_EVENT = "act_ucdns_req";
    public static final String FAIL_EVENT = "act_ucdns_fail";
    public static final String DYM_OLD_KEY = "ucdns_dym_old";
    public static final String DYM_NEW_KEY = "ucdns_dym_new";
    public static final String CODE_SERVER_KEY = "ucdns_code_server";
    public static final String CODE_REQUEST_KEY = "ucdns_code_request";
    public static final String CODE_NUM_KEY = "ucdns_code_num";
    public static final String CODE_RESPONSE_KEY = "ucdns_code_response";
    public static final String CODE_TIME_KEY = "ucdns_code_current_time";
    public static final String CODE_NET_TYPE_KEY = "ucdns_code_net_type ";
    public static final String CODE_CURRENT_IP_KEY = "ucdns_code_current_ip";
    public static final String CODE_KEY = "ucdns_code";
    public static final String REQ_SERVER_KEY = "ucdns_req_server";
    public static final String REQ_DOMAIN_KEY = "ucdns_req_domain";
    public static final String REQ_IP_KEY = "ucdns_req_ip";
    public static final String FAIL_DOMAIN_KEY = "ucdns_fail_domain";
    public static final String FAIL_IP_KEY = "ucdns_fail_ip";
    public static final String CT_BASE = "ctBase";

    /**
     * Records an old and new server domain pair. FlexConfig calls this only while enabled and when
     * a domain changes.
     */
    public static void reportDym(String oldDomain, String newDomain) {
        HashMap properties = new HashMap();
        properties.put(DYM_OLD_KEY, oldDomain);
        properties.put(DYM_NEW_KEY, newDomain);

        MagaManager.INSTANCE.statEvent(CT_BASE, DYM_EVENT, properties);
    }

    public static void reportCode(String server, String request, String num, String response, String code) {
        if (! FlexConfig.getInstance().isEnabled()) return;

        // Request and response text are cut to their first 255 characters before sending.
        if (request.length() > 255) request = request.substring(0, 255);
        if (response.length() > 255) response = response.substring(0, 255);
        HashMap properties = new HashMap();
        properties.put(CODE_SERVER_KEY, server);
        properties.put(CODE_REQUEST_KEY, request);
        properties.put(CODE_NUM_KEY, num);
        properties.put(CODE_RESPONSE_KEY, response);
        properties.put(CODE_TIME_KEY, TimeUtil.formatTime(System.currentTimeMillis()));

        int iNetType = NetStatsUtil.getNetType();
        // NetStatsUtil's IP is replaced by getLocalIp whenever the network state reports mobile.
        String currentIp = NetStatsUtil.getCurrentIp();
        NetworkState info = NetworkUtil.getNetworkState(MagaManager.INSTANCE.context);
        if(info != null && info.isMobile()){
            currentIp = getLocalIp(MagaManager.INSTANCE.context);
        }
        properties.put(CODE_NET_TYPE_KEY, iNetType + "");
        properties.put(CODE_CURRENT_IP_KEY, currentIp);
        properties.put(CODE_KEY, code);
        MagaManager.INSTANCE.statEvent(CT_BASE, CODE_EVENT, properties);
    }

    /**
     * requestIps sends this once for each accepted host_ip segment of a DNS reply.
     */
    public static void reportReq(String server, String domain, String ip) {
        if (! FlexConfig.getInstance().isEnabled()) return;

        HashMap properties = new HashMap();
        properties.put(REQ_SERVER_KEY, server);
        properties.put(REQ_DOMAIN_KEY, domain);
        properties.put(REQ_IP_KEY, ip);

        MagaManager.INSTANCE.statEvent(CT_BASE, REQ_EVENT, properties);
    }

    public static void reportFail(String domain, String ip) {
        if (! FlexConfig.getInstance().isEnabled()) return;

        HashMap properties = new HashMap();
        properties.put(FAIL_DOMAIN_KEY, domain);
        properties.put(FAIL_IP_KEY, ip);

        MagaManager.INSTANCE.statEvent(CT_BASE, FAIL_EVENT, properties);
    }

    /*
	 * 获取LocalIp
	 */
    public static String getLocalIp(@NonNull Context context) {
        String currentIp =  "";

        // wifi开启且连接信息中有ip时从中取ip，否则遍历网络接口
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi address is used only when Wi-Fi is enabled and its connection reports a
        // non-zero address. Otherwise every network interface is scanned.
        if(wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0){
            int ipInt = wifiManager.getConnectionInfo().getIpAddress();
            currentIp = (ipInt & 0xFF) + "." +
                    ((ipInt >> 8 ) & 0xFF) + "." +
                    ((ipInt >> 16 ) & 0xFF) + "." +
                    ( ipInt >> 24 & 0xFF) ;
        }else{
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Each non-loopback address overwrites currentIp, so the last one found
                        // across all interfaces wins, whether IPv4 or IPv6.
                        if (!inetAddress.isLoopbackAddress()) {
                            currentIp = inetAddress.getHostAddress();
                            boolean isIPv4 = inetAddress instanceof Inet4Address;
                            if (!isIPv4) {
                                // IPv6 text loses its zone suffix, e.g. "fe80::1%wlan0" becomes
                                // "fe80::1".
                                int end = currentIp.indexOf("%");
                                if (end < 0) {
                                    currentIp = currentIp;
                                } else {
                                    currentIp =
                                            currentIp.substring(0, end);
                                }
                            }
                        }
                    }
                }
            } catch (SocketException ex) {
                // On a SocketException the value found so far is returned, which may be "".
                Log.w("UCDNS",ex);
            }
        }

        return currentIp;
    }
}
