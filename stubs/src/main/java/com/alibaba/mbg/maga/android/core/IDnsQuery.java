// Stand-in for the maga gateway SDK (outside, not served): the app's DNS cache, handed in through MagaConfig.
package com.alibaba.mbg.maga.android.core;

import java.util.List;

public interface IDnsQuery {
    void setPreResolveHosts(List<String> hosts);

    void setPreResolveHosts(String host);

    List<String> getResolveHostsFromCache(String host);
}
