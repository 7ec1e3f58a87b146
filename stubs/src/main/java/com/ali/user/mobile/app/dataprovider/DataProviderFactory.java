// Stand-in for the Taobao login and SSO SDK (not rebuilt): SSO runs only with the Taobao app installed, and no
// Taobao login server is here, so a handed-back SSO result is refused (login FAIL broadcast).
package com.ali.user.mobile.app.dataprovider;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

/** Holds the app's login data provider (set by Login.init; an empty one before). */
public class DataProviderFactory {

    private static DefaultTaobaoAppProvider provider = new DefaultTaobaoAppProvider();

    public static DefaultTaobaoAppProvider getDataProvider() {
        return provider;
    }

    public static void setDataProvider(DefaultTaobaoAppProvider dataProvider) {
        provider = dataProvider;
    }
}
