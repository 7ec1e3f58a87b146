// Stand-in for the Taobao login and SSO SDK (not rebuilt): SSO runs only with the Taobao app installed, and no
// Taobao login server is here, so a handed-back SSO result is refused (login FAIL broadcast).
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV(1), PRE(2), ONLINE(3);

    private final int sdkEnvType;

    LoginEnvType(int sdkEnvType) {
        this.sdkEnvType = sdkEnvType;
    }

    public int getSdkEnvType() {
        return sdkEnvType;
    }
}
