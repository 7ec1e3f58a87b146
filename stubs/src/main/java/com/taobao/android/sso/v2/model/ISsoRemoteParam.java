// Stand-in for the Taobao login and SSO SDK (not rebuilt): SSO runs only with the Taobao app installed, and no
// Taobao login server is here, so a handed-back SSO result is refused (login FAIL broadcast).
package com.taobao.android.sso.v2.model;

/** The app's and device's identity sent with an SSO login. */
public interface ISsoRemoteParam {
    String getAppKey();

    String getUmidToken();

    String getTtid();

    String getImei();

    String getImsi();

    String getApdid();

    String getDeviceId();

    String getServerTime();
}
