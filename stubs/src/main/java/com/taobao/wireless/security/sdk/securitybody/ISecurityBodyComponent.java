// Stand-in for Alibaba SecurityGuard's security-body component interface (outside SDK).
package com.taobao.wireless.security.sdk.securitybody;

public interface ISecurityBodyComponent {
    void setSecurityBodyServer(int serverType);

    boolean initSecurityBody(String appKey);

    String getSecurityBodyData(String timestamp, String appKey);
}
