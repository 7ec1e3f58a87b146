/*
 * Implements WegameHost for the tests that start WegameCore, which asks it for app and host-app
 * info, device ids, activity delegates, the image loader and the security adapter. The ids, the
 * device name and the feature flag are constants, so they match on every call, while
 * getActivityHelper, getWgAdapter, getAppInfo and getExtraParams build a new object on each call.
 */
package com.selberix.wegame.core;

import android.app.Activity;
import android.content.Context;

import com.selberix.library.voice.VoiceEngine;
import com.selberix.wegame.core.activity.ActivityDelegate;
import com.selberix.wegame.core.activity.ActivityLifecycleDelegate;
import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;
import com.selberix.wegame.core.platformadapter.image.phenix.PhenixImageLoader;
import com.selberix.wegame.core.platformadapter.wg.SecurityProvider;
import com.selberix.wegame.core.platformadapter.wg.SecurityProviderImpl;

import java.util.HashMap;

/** The host the application hands WegameCore, as far as the core's jobs need it. */
public class TestHost implements WegameHost {
    /**
     * One loader per host, so each getImageLoader call returns this same instance.
     */
    private final AbsImageLoader imageLoader = new PhenixImageLoader();

    public WegameConfig getAppInfo(Context context) {
        // The same AppInfo2 serves as both the app's and the host app's info.
        WegameConfig.AppInfo2 app = new WegameConfig.AppInfo2("wegame", 160, "1.6.0", "1", "test");
        return WegameConfig.builder().withAppInfo(app).withHostAppInfo(app).build();
    }

    public String getUuid(Context context) {
        return "uuid-1";
    }

    public String getUtdid(Context context) {
        return "device-1";
    }

    public ActivityLifecycleDelegate getActivityHelper(Activity activity) {
        // A new delegate on each call, bound to this host and the given activity.
        return new ActivityDelegate(activity, this);
    }

    public AbsImageLoader getImageLoader() {
        return imageLoader;
    }

    public String getDeviceName(Context context) {
        return "robolectric";
    }

    public SecurityProvider getWgAdapter(Context context) {
        return new SecurityProviderImpl(context);
    }

    public VoiceEngine getVoiceService(Context context) {
        // No voice engine: callers get null.
        return null;
    }

    /**
     * Every key yields null, whatever the key.
     */
    public String getStringParam(Context context, String key) {
        return null;
    }

    public HashMap<String, String> getExtraParams(Context context) {
        // A fresh empty map on each call, so a caller's changes never reach a later call.
        return new HashMap<>();
    }

    public boolean isFeatureEnabled(Context context) {
        return false;
    }
}
