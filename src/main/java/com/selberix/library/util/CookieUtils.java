/*
 * Writes cookies into the WebView cookie store and clears its session cookies, catching and
 * logging every failure so callers never receive an exception. setCookieKeyValue only formats a
 * pair and passes it to setCookie. Both cookie paths create the sync manager, turn cookie
 * acceptance on, change the store and then call sync. The string constants are domain suffixes and
 * cookie names for callers to pass in.
 */
package com.selberix.library.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.selberix.library.log.Logger;

public class CookieUtils {
    public static final String DOMAIN_MAIN = ".portal.example";
    public static final String DOMAIN_SERVICE = ".service.example";
    public static final String DOMAIN_LOCAL_TEST = ".staging.example";
    public static final String DOMAIN_PARTNER = ".partner.example";

    public static final String KEY_SDK_SID = "sdksid";
    public static final String KEY_SERVICE_TICKET = "serviceTicket";
    public static final String KEY_UID = "uid";
    public static final String KEY_VID = "vid";
    public static final String KEY_USER_TYPE = "usertype";
    public static final String KEY_SID_TYPE = "sidType";
    public static final String KEY_UCID = "ucid";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_AST = "ast";
    public static final String KEY_APP_ST = "app_st";
    public static final String KEY_APP_UTDID = "app_utdid";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_DEVICE_ID_TYPE = "deviceIdType";

    public static final String SID_TYPE_2 = "2";


    public static void setCookieKeyValue(Context context, String url, String key, String value) {
        // Neither key nor value is escaped, so key "uid" and value "42" give "uid=42".
        String cookie = String.format("%s=%s", key, value);
        setCookie(context, url, cookie);
    }

    public static void setCookie(Context context, String url, String value) {
        Logger.debug("setCookie: url: %s", url);
        try {
            // sync all CookieSyncManager activity to CookieManager
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context.getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();

            // Acceptance is switched on for the whole app before writing, and it stays on after
            // this call returns.
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, value);
            // sync comes after the write so that the new cookie is pushed from memory to
            // persistent storage.
            cookieSyncManager.sync();
        } catch (Exception e) {
            // The failure is logged with the url and swallowed, so the caller cannot tell whether
            // the cookie was stored.
            Logger.warn("Exception on setCookie: url: %s", url);
            Logger.warn(e);
        }
    }


    /**
     * 清除所有临时 Cookie 信息
     */
    public static void clearSessionCookies(Context context) {
        try {
            // sync all CookieSyncManager activity to CookieManager
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Only cookies without an expiry are removed; cookies written with an explicit expiry
            // stay.
            cookieManager.removeSessionCookie();
            cookieSyncManager.sync();
        } catch (Exception e) {
            Logger.warn(e);
        }
    }
}
