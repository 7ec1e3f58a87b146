// Stand-in for the Taobao login and SSO SDK (not rebuilt): SSO runs only with the Taobao app installed, and no
// Taobao login server is here, so a handed-back SSO result is refused (login FAIL broadcast).
package com.ali.user.mobile.login.param;

import java.io.Serializable;
import java.util.Map;

/** A login's parameters as the H5 login page hands them back. */
public class LoginParam implements Serializable {
    public Map<String, String> externParams;
}
