// Stand-in for the Taobao login and SSO SDK (not rebuilt): SSO runs only with the Taobao app installed, and no
// Taobao login server is here, so a handed-back SSO result is refused (login FAIL broadcast).
package com.taobao.login4android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.login.param.LoginParam;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;

/** Turns an SSO grant into a Taobao login; that needs Taobao's login server, so it is refused. */
public class TBSsoLogin {

    public static void login(Activity activity, Bundle grant, ISsoRemoteParam param) {
        LocalBroadcastManager.getInstance(activity.getApplicationContext())
                .sendBroadcast(new Intent("com.ali.user.sdk.login.FAIL"));
    }

    public static void loginAfterH5(Activity activity, LoginParam param) {
        LocalBroadcastManager.getInstance(activity.getApplicationContext())
                .sendBroadcast(new Intent("com.ali.user.sdk.login.FAIL"));
    }
}
