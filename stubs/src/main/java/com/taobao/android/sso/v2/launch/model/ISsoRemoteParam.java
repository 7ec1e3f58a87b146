// Stand-in for the Taobao login and SSO SDK (not rebuilt): SSO runs only with the Taobao app installed, and no
// Taobao login server is here, so a handed-back SSO result is refused (login FAIL broadcast).
package com.taobao.android.sso.v2.launch.model;

/** The identity sent when the Taobao app is launched for SSO, with the environment (atlas). */
public interface ISsoRemoteParam extends com.taobao.android.sso.v2.model.ISsoRemoteParam {
    String getAtlas();
}
