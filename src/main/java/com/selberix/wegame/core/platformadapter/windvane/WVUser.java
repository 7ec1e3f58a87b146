/*
 * Lets the page send two user actions, like/dislike and giving love, to the dispatcher. Each
 * action parses a JSON uid, answers a missing or non-positive uid with an error, and otherwise
 * dispatches a bundle whose asynchronous result decides between success and error. The two actions
 * read different keys from the reply bundle.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.log.Logger;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关的JSAPI
 */
public class WVUser extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Unknown actions return false so the bridge can route them elsewhere.
        boolean isHandled = true;
        if ("commitLike".equals(action)) {
            commitLike(params, callback);
        }
        else if ("commitLove".equals(action)) {
            commitLove(params, callback);
        }
        else {
            isHandled = false;
        }
        return isHandled;
    }

    private void commitLike(String params, final WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optLong yields 0 when uid is absent or not numeric, so a missing uid fails the uid >
            // 0 check below.
            long uid = jsonObject.optLong("uid");
            boolean isLike = jsonObject.optBoolean("isLike");
            if (uid > 0) {
                // isLike picks the command, e.g. {"uid":42,"isLike":true} dispatches
                // user_like_like with uid 42, while a missing isLike defaults to false and sends
                // user_like_dislike.
                GundamDispatcher.dispatch(isLike ? "user_like_like" : "user_like_dislike", new BundleBuilder().putLong("uid", uid).create(), new IResultListener() {

                    @Override
                    public void onResult(Bundle resultBundle) {
                        if (callback != null) {
                            // This command signals success through the "result" key.
                            if (resultBundle.getBoolean("result")) {
                                callback.success();
                            }
                            else {
                                callback.error();
                            }
                        }
                    }
                });
            }
            else if (callback != null) {
                callback.error();
            }
        }
        catch (JSONException e) {
            Logger.warn(e);
            if (callback != null) {
                callback.error();
            }
        }
    }

    private void commitLove(String params, final WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            long uid = jsonObject.optLong("uid");
            // A missing rankType becomes 0 and is still sent, under the key rank_type.
            int rankType = jsonObject.optInt("rankType");
            if (uid > 0) {
                GundamDispatcher.dispatch("give_love", new BundleBuilder().putLong("uid", uid).putInt("rank_type", rankType).create(), new IResultListener() {

                    @Override
                    public void onResult(Bundle resultBundle) {
                        if (callback != null) {
                            // Unlike commitLike, this reply is checked under the "success" key.
                            if (resultBundle.getBoolean("success")) {
                                callback.success();
                            }
                            else {
                                callback.error();
                            }
                        }
                    }
                });
            }
            else if (callback != null) {
                callback.error();
            }
        }
        catch (JSONException e) {
            // Unparseable params are logged and answered with an error; the null check on callback
            // applies on every path.
            Logger.warn(e);
            if (callback != null) {
                callback.error();
            }
        }
    }
}
