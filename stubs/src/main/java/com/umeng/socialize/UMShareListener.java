// Stand-in for the Umeng share SDK (not rebuilt): sharing and QQ/WeChat sign-in reach the platform app only
// when it is installed; there is no platform service here, so authorization always ends in onError.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA media);

    void onResult(SHARE_MEDIA media);

    void onError(SHARE_MEDIA media, Throwable t);

    void onCancel(SHARE_MEDIA media);
}
