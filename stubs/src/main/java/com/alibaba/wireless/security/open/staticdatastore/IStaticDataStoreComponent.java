// Stand-in for the SecurityGuard SDK (no registry serves it): the app's secret values by name.
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {

    String getExtraData(String key, String authCode) throws SecException;
}
