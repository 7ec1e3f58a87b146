/*
 * Holds shared key strings, three consecutive request codes (1230 to 1232) and the QR key names.
 * The request codes and QR keys are non-final static fields.
 */
package com.selberix.wegame.core.platformadapter.windvane;

public class WVConstants {
    public static final String CHECKED_KEYS = "CHECKED_KEYS";
    public static final String IS_USE_UC = "IS_USE_UC";
    public static final String IS_USE_NETWORKSDK = "IS_USE_NETWORKSDK";
    public static final String IS_USE_HTTP = "IS_USE_HTTP";

    public static int REQUEST_CODE_ONE = 1230;
    public static int REQUEST_CODE_TWO = 1231;
    public static int REQUEST_CODE_THREE = 1232;

    public static String QR_INFO_KEY = "QR_INFO";
    public static String QR_URLS_KEY = "QR_URLS";
}
