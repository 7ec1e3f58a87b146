// Stand-in for the maga gateway SDK (outside, not served): hands encryption to the app's coder; null without one.
package com.alibaba.mbg.maga.android.core.security;

public class SecurityUtils {
    public static ISecurityWSCoder securityCoder;

    public static String encrypt(String value, String key) {
        return securityCoder == null ? null : securityCoder.staticEncryptStringEx(key, value);
    }

    public static byte[] encrypt(byte[] value, String key) {
        return securityCoder == null ? null : securityCoder.staticEncryptBytesEx(key, value);
    }

    public static byte[] decrypt(byte[] value, String key) {
        return securityCoder == null ? null : securityCoder.staticDecryptBytesEx(key, value);
    }
}
