// Stand-in for the maga gateway SDK (outside, not served): the app's WirelessGuard coder.
package com.alibaba.mbg.maga.android.core.security;

public interface ISecurityWSCoder {
    String staticDecryptStringEx(String key, String value);

    String staticEncryptStringEx(String key, String value);

    byte[] staticEncryptBytesEx(String key, byte[] value);

    byte[] staticDecryptBytesEx(String key, byte[] value);
}
