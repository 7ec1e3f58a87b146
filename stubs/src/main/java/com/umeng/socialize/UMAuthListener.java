// Stand-in for the Umeng share SDK (not rebuilt): sharing and QQ/WeChat sign-in reach the platform app only
// when it is installed; there is no platform service here, so authorization always ends in onError.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA media);

    void onComplete(SHARE_MEDIA media, int action, Map<String, String> data);

    void onError(SHARE_MEDIA media, int action, Throwable t);

    void onCancel(SHARE_MEDIA media, int action);
}
