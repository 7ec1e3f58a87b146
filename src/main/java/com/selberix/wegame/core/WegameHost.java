/*
 * Declares the callbacks the host implements; WegameCommonParams calls getAppInfo, getUuid and
 * getUtdid once in its constructor, so the values returned at that moment are the ones it keeps.
 */
package com.selberix.wegame.core;

import android.app.Activity;
import android.content.Context;

import com.selberix.library.voice.VoiceEngine;
import com.selberix.wegame.core.activity.ActivityLifecycleDelegate;
import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;
import com.selberix.wegame.core.platformadapter.wg.SecurityProvider;

import java.util.HashMap;

/**
 * What the host application hands to WegameCore.setup: its app info, ids and the adapters core uses.
 */
public interface WegameHost {

    /**
     * Must not return null, and the result's getAppInfo() must not be null either, because
     * WegameCommonParams dereferences both straight away.
     */
    WegameConfig getAppInfo(Context context);

    String getUuid(Context context);

    String getUtdid(Context context);

    ActivityLifecycleDelegate getActivityHelper(Activity activity);

    AbsImageLoader getImageLoader();

    /**
     * The file provider authority.
     */
    String getDeviceName(Context context);

    SecurityProvider getWgAdapter(Context context);

    VoiceEngine getVoiceService(Context context);

    String getStringParam(Context context, String key);

    HashMap<String, String> getExtraParams(Context context);

    boolean isFeatureEnabled(Context context);
}
