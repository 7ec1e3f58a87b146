/*
 * Builds the shared request parameters once in its constructor from the host's WegameConfig and id
 * callbacks, and keeps them in final fields. accountInit is the one value that can change.
 * fetchDynamicExt copies six of the values into a fresh map on each call, so a later
 * setAccountInit shows up only in maps built after it.
 */
package com.selberix.wegame.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The common parameters every request, log and SDK set-up carries, read once from the host.
 */
public class WegameCommonParams {

    public final String version;
    public final String ch;
    public final String hostAppId;
    public final String uuid;
    public final String ut;
    public final String appId;
    public final String build;
    public final String deviceId;
    public final String deviceIdType;

    /**
     * Volatile so a flag set on one thread is seen by fetchDynamicExt on another; it starts false.
     */
    private volatile boolean accountInit;

    public WegameCommonParams(Context context, WegameHost host) {
        WegameConfig config = host.getAppInfo(context);
        WegameConfig.AppInfo2 appInfo = config.getAppInfo();
        // Falls back to the app's own info, so hostAppId equals appId when the host supplies none.
        WegameConfig.AppInfo2 hostAppInfo = config.getHostAppInfo() != null ? config.getHostAppInfo() : appInfo;
        this.version = appInfo.getVersionName();
        this.ch = appInfo.getChannel();
        this.appId = appInfo.getAppId();
        this.build = appInfo.getBuildNumber();
        this.hostAppId = hostAppInfo.getAppId();
        this.uuid = host.getUuid(context);
        this.ut = host.getUtdid(context);
        this.deviceId = ut;
        this.deviceIdType = "utdid";
    }

    public void setAccountInit(boolean accountInit) {
        this.accountInit = accountInit;
    }

    /**
     * A new map on each call, so the caller may add to it.
     */
    public Map<String, String> fetchDynamicExt() {
        Map<String, String> ext = new HashMap<>();
        ext.put("ver", version);
        ext.put("ch", ch);
        ext.put("build", build);
        ext.put("uuid", uuid);
        ext.put("utdid", ut);
        // Stored as the text "true" or "false".
        ext.put("account_init", String.valueOf(accountInit));
        return ext;
    }
}
