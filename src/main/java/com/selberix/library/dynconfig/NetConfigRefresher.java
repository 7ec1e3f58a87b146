/*
 * ConfigRefresher that asks OrangeConfig to check for configuration updates right away.
 */
package com.selberix.library.dynconfig;

import com.taobao.orange.OrangeConfig;

public class NetConfigRefresher implements ConfigRefresher {
    private final String tag = "DynamicConfigNetImp";

    @Override
    public void forceUpdate() {
        OrangeConfig.getInstance().forceCheckUpdate();
    };

}
