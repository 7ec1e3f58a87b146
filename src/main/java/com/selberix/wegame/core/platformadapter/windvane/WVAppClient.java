/*
 * Exposes one page-callable action, checkUpgrade, which forwards an upgrade check to the
 * dispatcher and relays the answer. The optional JSON params only supply a dryRun flag, and the
 * dispatcher's result bundle becomes the page's reply.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.log.Logger;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;

import org.json.JSONObject;

/**
 * 和App相关的JSAPI 
 */
public class WVAppClient extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean isHandled = true;
        if ("checkUpgrade".equals(action)) {
            upgradeApp(params, callback);
        }
        else {
            isHandled = false;
        }
        return isHandled;
    }

    private void upgradeApp(String params, final WVCallBackContext callback) {
        try {
            boolean dryRun = false;
            // Null or empty params skip parsing and keep dryRun false; optBoolean also yields
            // false when the key is absent, so "{}" and "" behave the same.
            if (params != null && params.length() > 0) {
                JSONObject jsonObject = new JSONObject(params);
                dryRun = jsonObject.optBoolean("dryRun");
            }

            GundamDispatcher.dispatch("check_upgrade", new BundleBuilder().putBoolean("dryRun", dryRun).create(), new IResultListener() {

                @Override
                public void onResult(Bundle resultBundle) {
                    if (callback != null) {
                        // A true "result" entry means success: every non-null value in the bundle,
                        // including "result" itself, is copied into the reply, e.g. a bundle
                        // {result:true, x:1} reaches the page with both keys.
                        if (resultBundle.getBoolean("result")) {
                            WVResult result = new WVResult();
                            for (String key : resultBundle.keySet()) {
                                Object o = resultBundle.get(key);
                                if (o != null) {
                                    result.addData(key, o);
                                }
                            }
                            callback.success(result);
                        }
                        else {
                            callback.error();
                        }
                    }
                }

            });
        }
        catch (Exception e) {
            // Malformed JSON or a failure while dispatching lands here and is reported to the page
            // as an error.
            Logger.warn(e);
            if (callback != null) {
                callback.error();
            }
        }
    }
}
