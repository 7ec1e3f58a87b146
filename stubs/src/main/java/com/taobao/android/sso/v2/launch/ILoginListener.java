// Stand-in for the Taobao login and SSO SDK (not rebuilt): SSO runs only with the Taobao app installed, and no
// Taobao login server is here, so a handed-back SSO result is refused (login FAIL broadcast).
package com.taobao.android.sso.v2.launch;

import android.content.Intent;

import com.taobao.android.sso.v2.launch.exception.SSOException;

public interface ILoginListener {
    void onSuccess(Intent data);

    void onFail(SSOException exception);
}
