// Stand-in for the SecurityGuard SDK (no registry serves it): encryption under the device's own key.
package com.alibaba.wireless.security.open.dynamicdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataEncryptComponent {

    String dynamicEncrypt(String data) throws SecException;

    String dynamicDecrypt(String data) throws SecException;
}
