// Stand-in for the maga gateway SDK (outside, not served): the SDK's current state values.
package com.alibaba.mbg.maga.android.core.xstate;

public class XState {
    public static String getNetwork() {
        return NetworkStateHelper.getNetworkType();
    }
}
