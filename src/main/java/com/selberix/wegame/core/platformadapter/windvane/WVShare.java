/*
 * Exposes a share action that builds a share request from the page's JSON and opens it through the
 * share manager. The outcome arrives later through a listener, which maps success to
 * callback.success and both errors and cancellation to callback.error.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.selberix.library.log.Logger;
import com.selberix.wegame.core.platformadapter.gundam.share.ShareCallback;
import com.selberix.wegame.core.platformadapter.gundam.share.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WVShare extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean isHandled = true;
        if ("share".equals(action)) {
            share(params, callback);
        }
        else {
            isHandled = false;
        }
        return isHandled;
    }

    private void share(String params, final WVCallBackContext callback) {
        // title, content, url and image are all optional at parse time, each defaulting to an
        // empty string.
        try {
            JSONObject jsonObject = new JSONObject(params);
            final String title = jsonObject.optString("title");
            final String summary = jsonObject.optString("content");
            final String url = jsonObject.optString("url");
            final String image = jsonObject.optString("image");
            // An empty image means no icon, passed on as a null Uri.
            final Uri iconUri = !TextUtils.isEmpty(image) ? Uri.parse(image) : null;
            // url is the only required field; without it the page gets an error and no share panel
            // opens.
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.error();
                }
                return;
            }
            Logger.debug("share panel open, title=%s, url=%s", title, url);
            ShareManager.newBuilder().setTitle(title).setSummary(summary).setUrl(url).setImage(iconUri).setListener(new ShareCallback() {

                @Override
                public void onError(Throwable e) {
                    Logger.warn("WVShare >> share error, title=%s, url=%s", title, url);
                    Logger.warn(e);
                    if (callback != null) {
                        callback.error();
                    }
                }

                @Override
                public void onCancel() {
                    // A user cancel is reported to the page the same way as a failure, so the page
                    // cannot tell the two apart.
                    Logger.warn("WVShare >> share canceled, title=%s, url=%s", title, url);
                    if (callback != null) {
                        callback.error();
                    }
                }

                @Override
                public void onSuccess(String platform) {
                    Logger.debug("WVShare >> share success, title=%s, url=%s, platform", title, url, platform);
                    if (callback != null) {
                        callback.success();
                    }
                }
            }).share();
        }
        catch (JSONException e) {
            // Only a JSON parse failure is caught here; once share() has run, replies come from
            // the listener.
            Logger.warn(e);
            if (callback != null) {
                callback.error();
            }
        }
    }
}
