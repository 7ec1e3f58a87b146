// Stand-in for the Taobao login and SSO SDK (not rebuilt): SSO runs only with the Taobao app installed, and no
// Taobao login server is here, so a handed-back SSO result is refused (login FAIL broadcast).
package com.taobao.login4android.login;

/** The app's login settings, and the identity Login.init gives it. */
public class DefaultTaobaoAppProvider {
    public boolean needWindVaneInit;
    public boolean isTaobaoApp;
    public boolean needAlipaySsoGuide;
    public boolean needTaobaoSsoGuide;
    public boolean needPwdGuide;
    public String alipaySsoDesKey;

    String appKey;
    String ttid;
    int envType;

    public String getAppkey() {
        return appKey;
    }

    public String getTTID() {
        return ttid;
    }

    public String getImei() {
        return null;
    }

    public String getImsi() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    public int getEnvType() {
        return envType;
    }

    /** Called by Login.init. */
    public void setIdentity(String appKey, String ttid, int envType) {
        this.appKey = appKey;
        this.ttid = ttid;
        this.envType = envType;
    }
}
