// Stand-in for Alibaba SecurityGuard's simulator detection interface (outside SDK).
package com.taobao.wireless.security.sdk.simulatordetect;

public interface ISimulatorDetectComponent {
    boolean isSimulator();
}
