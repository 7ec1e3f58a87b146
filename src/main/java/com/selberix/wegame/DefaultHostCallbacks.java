/*
 * Supplies the values the WegameCore layer requests from its host: an app config, a persisted
 * install id, and helper objects for activities, images, security and voice. getAppInfo and
 * getUuid use double-checked locking on this instance, so each value is computed once and then
 * reused. Every other factory method builds a new object on each call. Extra string parameters
 * come from one lazily created map that getStringParam and getExtraParams share.
 */
package com.selberix.wegame;

import android.app.Activity;
import android.content.Context;

import com.selberix.library.util.PackageUtils;
import com.selberix.library.voice.VoiceEngine;
import com.selberix.wegame.core.WegameConfig;
import com.selberix.wegame.core.WegameHost;
import com.selberix.wegame.core.activity.ActivityDelegate;
import com.selberix.wegame.core.activity.ActivityLifecycleDelegate;
import com.selberix.wegame.core.platformadapter.channel2.ChannelIdResolver;
import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;
import com.selberix.wegame.core.platformadapter.image.phenix.PhenixImageLoader;
import com.selberix.wegame.core.platformadapter.wg.SecurityProvider;
import com.selberix.wegame.core.platformadapter.wg.SecurityProviderImpl;
import com.selberix.wegame.voicesdk.VoiceEngineImplement;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.UUID;

public class DefaultHostCallbacks implements WegameHost {

    private static final String UUID_KEY = "uuid";

    private String uuid;
    private WegameConfig runtimeConfig;
    /**
     * Created on first request and never filled by this class. getStringParam therefore returns
     * null for any key unless a caller writes into the returned map.
     */
    private HashMap<String, String> extras;

    private static final String APP_GROUP = "wegame_android";

    @Override
    public WegameConfig getAppInfo(Context context) {
        if (runtimeConfig == null) {
            synchronized (this) {
                if (runtimeConfig == null) {

                    // The host entry uses the installed package's version read from the context.
                    // The SDK entry below uses the AppConfig constants. Both entries share the
                    // build number and the channel id.
                    int versionCode = PackageUtils.getVersionCode(context);
                    String versionName = PackageUtils.getVersionName(context);

                    String channelID = ChannelIdResolver.getChannelId(context);

                    // 初始化公用基础信息
                    WegameConfig.AppInfo2 sdkInfo = new WegameConfig.AppInfo2(APP_GROUP, AppConfig.VERSION_CODE, AppConfig.VERSION_NAME, AppConfig.BUILD_NUMBER, channelID);

                    WegameConfig.AppInfo2 hostInfo = new WegameConfig.AppInfo2("wegameapp", versionCode, versionName, AppConfig.BUILD_NUMBER, channelID);

                    // Fixed label, so every config built here carries "production" whatever
                    // AppConfig.DEBUG holds.
                    String envLabel = "production";

                    runtimeConfig =
                            new WegameConfig.Builder()
                                    .withAppInfo(sdkInfo)
                                    .withHostAppInfo(hostInfo)
                                    .withEnvLabel(envLabel)
                                    .build();
                }
            }
        }

        return runtimeConfig;
    }

    @Override
    public String getUuid(Context context) {
        // The id is read from the "selberix_wegame" preferences. If it is absent, a random UUID is
        // created and stored, so the same id survives restarts.
        if (uuid == null) {
            synchronized (this) {
                if (uuid == null) {
                    uuid = context.getSharedPreferences("selberix_wegame", Context.MODE_PRIVATE).getString(UUID_KEY, null);
                }
                // This second check runs inside the lock, so only the first caller that finds
                // nothing stored generates and saves an id. Later callers return the cached field.
                // apply() writes asynchronously, but the field already holds the value.
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                    context.getSharedPreferences("selberix_wegame", Context.MODE_PRIVATE).edit().putString(UUID_KEY, uuid).apply();
                }
            }
        }
        return uuid;

    }

    @Override
    public String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }

    @Override
    public ActivityLifecycleDelegate getActivityHelper(Activity activity) {
        // A new delegate is made on each call, and this host is passed in so the delegate can
        // reach these callbacks.
        return new ActivityDelegate(activity, this);
    }

    @Override
    public AbsImageLoader getImageLoader() {
        return new PhenixImageLoader();
    }

    @Override
    public String getDeviceName(Context context) {
        // The value comes from the config_fileprovider_auth string resource, not from the device
        // itself.
        return context.getString(R.string.config_fileprovider_auth);
    }

    @Override
    public SecurityProvider getWgAdapter(Context context) {
        return new SecurityProviderImpl(context);
    }

    @Override
    public VoiceEngine getVoiceService(Context context) {
        return new VoiceEngineImplement();
    }

    @Override
    public String getStringParam(Context context, String key) {
        HashMap<String, String> params = getExtraParams(context);

        return params.get(key);
    }

    @Override
    public HashMap<String, String> getExtraParams(Context context) {
        if (extras == null) {
            extras = new HashMap<>();
        }

        return extras;
    }

    @Override
    public boolean isFeatureEnabled(Context context) {
        // Returns false for every context.
        return false;
    }
}
