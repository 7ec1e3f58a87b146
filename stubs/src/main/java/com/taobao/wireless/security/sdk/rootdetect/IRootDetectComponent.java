// Stand-in for Alibaba SecurityGuard's root detection interface (outside SDK).
package com.taobao.wireless.security.sdk.rootdetect;

public interface IRootDetectComponent {
    boolean isRoot();
}
