// Stand-in for the Umeng share SDK (not rebuilt): sharing and QQ/WeChat sign-in reach the platform app only
// when it is installed; there is no platform service here, so authorization always ends in onError.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** One entry of the share board: its key word (b) and its platform (null for an added button). */
public class SnsPlatform {
    public final String b;
    public final SHARE_MEDIA media;

    public SnsPlatform(String keyWord, SHARE_MEDIA media) {
        this.b = keyWord;
        this.media = media;
    }
}
