// Stand-in for the SecurityGuard SDK (no registry serves it): encryption under a named key.
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataEncryptComponent {

    String staticSafeEncrypt(int algorithm, String key, String data, String authCode) throws SecException;

    String staticSafeDecrypt(int algorithm, String key, String data, String authCode) throws SecException;

    byte[] staticBinarySafeEncryptNoB64(int algorithm, String key, byte[] data, String authCode) throws SecException;

    byte[] staticBinarySafeDecryptNoB64(int algorithm, String key, byte[] data, String authCode) throws SecException;
}
