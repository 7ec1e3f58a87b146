/*
 * Resolves the app's distribution channel id. On first use it reads the encrypted channel value
 * from the installed APK through ChannelSdk and decrypts it with the appChannelKey value from
 * ConfigService. It then keeps the plain id in a static field and the encrypted string in
 * SharedPreferences. Later calls in the same process return the static field, and later launches
 * decrypt the cached string instead of reading the APK again. getChannelIdFromPath runs the same
 * read-and-decrypt path for any APK file without touching either cache.
 */
package com.selberix.wegame.core.platformadapter.channel2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selberix.channel.sdk.ChannelSdk;
import com.selberix.channel.sdk.Result;
import com.selberix.library.log.Logger;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.crypto.AesCipher;
import com.selberix.wegame.core.service2.ServiceLocator;

import java.util.Map;

/**
 * appChannel sdk
 */
public class ChannelIdResolver {

    /**
     * Returned when the APK yields no channel data; it is not written to preferences, so the next
     * process launch reads the APK again.
     */
    public static final String UNKNOWN_CHANNEL = "unknown";
    /**
     * Process-wide cache filled by getChannelId; while it is null or empty, each call resolves the
     * id again.
     */
    private static String channelId;

    /**
     * Preferences key that holds only the encrypted form; the decrypted id is never stored here.
     */
    private static final String CHANNEL_PREF_KEY = "cc_hhid";
    /**
     * The APK's encryptType entry must equal this exactly; any other value, or a missing entry,
     * makes fetchChannelData return null.
     */
    private static final String ENCRYPT_TYPE_VALUE = "Mg==";

    /**
     * 获取渠道Id(首次从apk中读取, 然后缓存到本地直接使用)
     */
    public static String getChannelId(Context context) {
        // Once the field is set, even to UNKNOWN_CHANNEL, it is returned without reading
        // preferences or the APK.
        if (TextUtils.isEmpty(channelId)) {
            synchronized(ChannelIdResolver.class) {
                SharedPreferences sp = context.getSharedPreferences("selberix_wegame", Context.MODE_PRIVATE);
                String encryptChannel = sp.getString(CHANNEL_PREF_KEY, null);
                // 本地未缓存, 则先读apk, 然后存入缓存
                if (TextUtils.isEmpty(encryptChannel)) {
                    String apkSourceDir = context.getApplicationInfo().sourceDir;
                    encryptChannel = fetchChannelData(apkSourceDir);
                    // 如果第一次没有取到,则直接标记为unknown
                    if (TextUtils.isEmpty(encryptChannel)) {
                        channelId = UNKNOWN_CHANNEL;
                    } else {
                        // The encrypted string is cached even if decryption returns null, so a
                        // later launch decrypts again from preferences rather than rereading the
                        // APK.
                        channelId = decryptChannelData(encryptChannel);
                        // 只需要存储加密串即可
                        sp.edit().putString(CHANNEL_PREF_KEY, encryptChannel).apply();
                    }
                } else {// 直接从缓存读取加密串并解密
                    channelId = decryptChannelData(encryptChannel);
                }
                Logger.debug("AppChannelHelper >> getChannelId channelId=" + channelId);
            }
        }
        return channelId;
    }

    /**
     * Reads and decrypts the channel of the APK at the given path without using or updating either
     * cache; returns null when no data is found or it is rejected.
     */
    public static String getChannelIdFromPath(String apkFilePath) {
        String encryptChannel = fetchChannelData(apkFilePath);
        if (!TextUtils.isEmpty(encryptChannel)) {
            return decryptChannelData(encryptChannel);
        }
        return null;
    }

    /**
     * Returns the encrypted string stored under key c, or null when the SDK gives no result,
     * reports a nonzero code, gives no values map, or the encryptType check fails.
     */
    private static String fetchChannelData(String apkSourceDir) {
        Result result = ChannelSdk.readChannel(apkSourceDir);
        if (result != null) {
            if (result.getCode() != 0) {
                Logger.warn("AppChannel >> fail to fetch channel result, code: %d, msg: %s", result.getCode(), result.getMessage());
                if (result.getThrowable() != null) {
                    Logger.warn(result.getThrowable());
                }
                return null;
            }

            // 打印获取渠道的版本情况
            Result.ChannelResult channelResult = result.getChannelResult();
            // The v1 and v2 checks only choose a debug log line and do not change what is
            // returned.
            if (channelResult.isV1Passed()) {
                Logger.debug("AppChannel >> fetch channel id: v1");
            } else if (channelResult.isV2Passed()) {
                Logger.debug("AppChannel >> fetch channel id: v2");
            }

            Map<String, String> extraInfo = channelResult.getValues();
            if (extraInfo != null) {
                String encryptType = extraInfo.get("encryptType");
                if (!ENCRYPT_TYPE_VALUE.equals(encryptType)) { // 加密类型为固定值
                    Logger.warn("AppChannel >> unsupported encrypt type of channel data");
                    return null;
                }

                String channelValue = extraInfo.get("c");
                Logger.info("AppChannel >> fetch channel data: %s", channelValue);
                return channelValue;
            }
        } else {
            Logger.warn("AppChannel >> fail to fetch channel result.");
        }
        return null;
    }

    /**
     * Decrypts with the appChannelKey config value through AesCipher and builds the id with the
     * platform default charset; any exception yields null and logs only the input length, not its
     * contents.
     */
    private static String decryptChannelData(String channelKeyValue) {
        if (channelKeyValue == null) {
            Logger.warn("AppChannel >> fail to decrypt, empty data.");
            return null;
        }

        ConfigService cs = ServiceLocator.get(ConfigService.class);
        String cKey = cs.getConfigValue("appChannelKey");
        try {
            byte[] channelBytes = AesCipher.decrypt(channelKeyValue, cKey);
            return new String(channelBytes);

        } catch (Exception e) {
            Logger.warn("AppChannel >> fail to decrypt, length: %d", channelKeyValue.length());
            Logger.warn(e);
            return null;
        }
    }
}
