// Stand-in for Alibaba SecurityGuard's SecurityGuardManager (outside SDK, not served by any
// registry): hands out local components that do the work on the device itself.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.rootdetect.IRootDetectComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.simulatordetect.ISimulatorDetectComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.io.File;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    private static SecurityGuardManager sInstance;
    private final Context context;
    private String bodyAppKey;

    private SecurityGuardManager(Context context) {
        this.context = context;
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new SecurityGuardManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return sInstance;
    }

    /** Device token ("wua"): SHA-256 of app key, timestamp and device, hex. */
    public ISecurityBodyComponent getSecurityBodyComp() {
        return new ISecurityBodyComponent() {
            @Override
            public void setSecurityBodyServer(int serverType) {
            }

            @Override
            public boolean initSecurityBody(String appKey) {
                bodyAppKey = appKey;
                return appKey != null && !appKey.isEmpty();
            }

            @Override
            public String getSecurityBodyData(String timestamp, String appKey) {
                if (bodyAppKey == null) {
                    return null;
                }
                return hex(digest("SHA-256", (appKey + "|" + timestamp + "|" + context.getPackageName() + "|"
                        + android.os.Build.FINGERPRINT).getBytes()));
            }
        };
    }

    /** AES (key = MD5 of the given key), output as Base64 text bytes. */
    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public byte[] staticBinarySafeEncrypt(int mode, String key, byte[] data) {
                try {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest("MD5", key.getBytes("UTF-8")), "AES"));
                    return android.util.Base64.encode(cipher.doFinal(data), android.util.Base64.NO_WRAP);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    public IRootDetectComponent getRootDetectComp() {
        return new IRootDetectComponent() {
            @Override
            public boolean isRoot() {
                for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
                    if (new File(dir + "su").exists()) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    public ISimulatorDetectComponent getSimulatorDetectComp() {
        return new ISimulatorDetectComponent() {
            @Override
            public boolean isSimulator() {
                String fingerprint = android.os.Build.FINGERPRINT;
                return fingerprint == null || fingerprint.startsWith("generic") || fingerprint.contains("robolectric")
                        || "goldfish".equals(android.os.Build.HARDWARE) || "ranchu".equals(android.os.Build.HARDWARE);
            }
        };
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
