// Stand-in for the Motu crash reporter SDK (no registry serves it): keeps the app's identity and the
// header info a crash report would carry; reports nothing.
package com.alibaba.motu.crashreporter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MotuCrashReporter {

    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private final Map<String, String> headerInfo = new HashMap<>();

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void enable(Context context, String appKey, String appVersion, String channel) {
        headerInfo.put("appKey", appKey);
        headerInfo.put("appVersion", appVersion);
        headerInfo.put("channel", channel);
    }

    public synchronized void addNativeHeaderInfo(String key, String value) {
        headerInfo.put(key, value);
    }

}
