// Stand-in for the Taobao login and SSO SDK (not rebuilt): SSO runs only with the Taobao app installed, and no
// Taobao login server is here, so a handed-back SSO result is refused (login FAIL broadcast).
package com.taobao.login4android;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

/** The Taobao login session: set up once, and read for the logged-in Taobao user. */
public class Login {

    private static String userId;
    private static String nick;
    private static String headPicLink;

    public static void init(Context context, String ttid, String version, LoginEnvType env,
                            DefaultTaobaoAppProvider provider) {
        provider.setIdentity(context.getPackageName(), ttid, env.getSdkEnvType());
        DataProviderFactory.setDataProvider(provider);
    }

    /** Taobao user id, or null when no Taobao login was granted. */
    public static String getUserId() {
        return userId;
    }

    public static String getNick() {
        return nick;
    }

    public static String getHeadPicLink() {
        return headPicLink;
    }
}
