// Stand-in for Alibaba SecurityGuard's static data encryption interface (outside SDK).
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    byte[] staticBinarySafeEncrypt(int mode, String key, byte[] data);
}
