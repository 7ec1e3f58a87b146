// Stand-in for the Phenix image library (outside SDK): the URL form of a local drawable resource.
package com.taobao.phenix.request;

public class SchemeInfo {
    public static final String RES_SCHEME = "res://";

    public static String wrapRes(int resId) {
        return RES_SCHEME + resId;
    }

    /** The resource id of a wrapped URL, or 0. */
    public static int resId(String url) {
        return url != null && url.startsWith(RES_SCHEME) ? Integer.parseInt(url.substring(RES_SCHEME.length())) : 0;
    }
}
