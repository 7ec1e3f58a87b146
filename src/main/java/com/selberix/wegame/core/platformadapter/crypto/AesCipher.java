/*
 * Encrypts and decrypts bytes with AES through AesUtil, optionally wrapping the result in Base64.
 * The configured IV name is read once when the class loads; each call then resolves both the IV
 * and the key through SecurityUtil.getExtraData, the key from the caller's alias. String methods
 * delegate to the Base64 methods, which delegate to encryptBytes or decryptBytes, so all lookups
 * and warnings happen there.
 */
package com.selberix.wegame.core.platformadapter.crypto;

import android.util.Base64;

import com.selberix.library.log.Logger;
import com.selberix.library.util.AesUtil;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.wg.SecurityUtil;
import com.selberix.wegame.core.service2.ServiceLocator;

/**
 * AES 加解密的工具类封装
 */
public final class AesCipher {

    /**
     * Stays empty when no ConfigService is registered or the entry is missing; it is passed to
     * SecurityUtil.getExtraData, and only that lookup's result reaches AesUtil.
     */
    private static String aesIv = "";

    static {
        // Runs once on class load, so a config value registered afterwards is not picked up.
        ConfigService configService = ServiceLocator.get(ConfigService.class);
        if (configService != null) {
            String v = configService.getConfigValue("AesEncryptorIv");
            if (v != null) {
                aesIv = v;
            }
        }
    }

    private AesCipher() {
    }

    // ****************************** 对外方法 *************************************
    public static String encrypt(byte[] plainBytes, String alias) {
        return encryptToBase64(plainBytes, alias, Base64.DEFAULT);
    }

    public static String encryptToBase64(byte[] plainBytes, String alias, int flags) {
        byte[] bytes = encryptBytes(plainBytes, alias);
        // A null from encryptBytes (missing IV or key) is passed through as null instead of being
        // encoded.
        return (bytes == null) ? null : Base64.encodeToString(bytes, flags);
    }

    public static byte[] encryptBytes(byte[] plainBytes, String alias) {
        byte[] encryptBytes = null;
        // Both values are looked up on every call; a null for either logs a warning, skips
        // encryption and returns null.
        final String iv = SecurityUtil.getExtraData(aesIv);
        final String key = SecurityUtil.getExtraData(alias);
        if (iv == null) {
            Logger.warn("Can not fetch the IV for aes encryption!");
        } else if (key == null) {
            Logger.warn("Can not fetch the key for aes encryption! keyId=%s", alias);
        } else {
            encryptBytes = AesUtil.encrypt(plainBytes, key, iv);
        }
        return encryptBytes;
    }

    public static byte[] decrypt(String cipherText, String alias) {
        return decryptBase64(cipherText, alias, Base64.DEFAULT);
    }

    public static byte[] decryptBase64(String cipherText, String alias, int flags) {
        // The flags must match the ones used when encoding, e.g. Base64.DEFAULT on both sides as
        // in encrypt and decrypt.
        byte[] bytes = Base64.decode(cipherText, flags);
        if (bytes == null) {
            Logger.warn("Fail to decode base64: %s", cipherText);
            return null;
        }
        return decryptBytes(bytes, alias);
    }

    public static byte[] decryptBytes(byte[] encryptBytes, String alias) {
        byte[] plainBytes = null;
        // The IV and key must resolve to the same values as at encryption time for AES to recover
        // the plaintext.
        final String iv = SecurityUtil.getExtraData(aesIv);
        final String key = SecurityUtil.getExtraData(alias);
        if (iv == null) {
            Logger.warn("Can not fetch the IV for aes decryption!");
        } else if (key == null) {
            Logger.warn("Can not fetch the key for aes decryption! keyId=%s", alias);
        } else {
            plainBytes = AesUtil.decrypt(encryptBytes, key, iv);
        }
        return plainBytes;
    }
    // ****************************** 对外方法 *************************************
}
