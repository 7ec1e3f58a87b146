// Stand-in for Alibaba's UMID device-security SDK (outside SDK, not served by any registry): the
// device token is a hash (SHA-256) of the app key and the device's Android id.
package com.taobao.dp;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((appKey + ":" + device).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
