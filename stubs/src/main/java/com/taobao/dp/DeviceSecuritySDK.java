// Stand-in for Alibaba's UMID device-security SDK (outside SDK, not served by any registry): the
// device token is a random id made once and kept in the app's preferences.
package com.taobao.dp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceSecuritySDK {
    /** initSync's code for success. */
    public static final int INIT_OK = 200;
    /** initSync's code for a missing app key. */
    public static final int INIT_NO_APP_KEY = 400;

    private static DeviceSecuritySDK sInstance;
    private final Context context;
    private String appKey;

    private DeviceSecuritySDK(Context context) {
        this.context = context;
    }

    public static synchronized DeviceSecuritySDK getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceSecuritySDK(context);
        }
        return sInstance;
    }

    /** The listener is not used: the result is returned. */
    public int initSync(String appKey, int serverType, Object listener) {
        if (appKey == null || appKey.isEmpty()) {
            return INIT_NO_APP_KEY;
        }
        this.appKey = appKey;
        return INIT_OK;
    }

    public String getSecurityToken() {
        if (appKey == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("umid_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
