// Stand-in for the maga gateway SDK (outside, not served): hands each call's statistics to the app's logger
// through MasoReporter.
package com.alibaba.mbg.maga.android.core.statistics;

import android.content.Context;

import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.base.MasoReporter;
import com.alibaba.mbg.maga.android.core.network.net.NetworkUtil;
import com.alibaba.mbg.maga.android.core.xstate.NetworkStateHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;

public class NetStatsUtil {
    public static volatile boolean enabled;
    public static volatile boolean firstCall = true;
    private static int level;
    private static boolean configured;

    public static void init(Context context) {
        if (!configured) {
            enabled = true;
        }
    }

    public static void setConfig(StatisticConfig config) {
        configured = true;
        enabled = config.enabled;
        level = config.level;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void markFirstCall() {
        firstCall = false;
    }

    public static String connectionType() {
        return NetworkStateHelper.getNetworkType();
    }

    public static String sessionInfo() {
        return "level=" + level;
    }

    /** The active network as a number (the NetworkState order); -1 before init. */
    public static int getNetType() {
        Context context = MagaManager.INSTANCE.context;
        return context == null ? -1 : NetworkUtil.getNetworkState(context).ordinal();
    }

    /** This device's first non-loopback IPv4 address, or "". */
    public static String getCurrentIp() {
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface to read
        }
        return "";
    }

    public static void record(NetStatsItem item) {
        HashMap<String, String> args = new HashMap<>();
        args.put("api", item.apiPath);
        args.put("url", item.urlString);
        args.put("code", item.resultCode);
        args.put("success", item.success ? "1" : "0");
        args.put("cache", item.fromCache ? "1" : "0");
        args.put("error", String.valueOf(item.errorType));
        args.put("gateway", String.valueOf(item.gateWayIndex));
        args.put("time", String.valueOf(item.totalTime));
        MasoReporter.reportApi(args);
    }
}
