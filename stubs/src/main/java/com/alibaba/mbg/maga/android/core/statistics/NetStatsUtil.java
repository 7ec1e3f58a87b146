// Stand-in for the maga gateway SDK (outside, not served): hands each call's statistics to the app's logger
// through MasoReporter.
package com.alibaba.mbg.maga.android.core.statistics;

import android.content.Context;

import com.alibaba.mbg.maga.android.core.base.MasoReporter;
import com.alibaba.mbg.maga.android.core.xstate.NetworkStateHelper;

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
