// Stand-in for the maga gateway SDK (outside, not served): the server environment.
package com.alibaba.mbg.maga.android.core;

public enum EnvModeEnum {
    ONLINE, TEST, DEV
}
