/*
 * Handles three page actions: opening a URL through the app's navigation, closing the current
 * game, and toggling the game service's battling flag. openWindow and stopBack parse a JSON string
 * from params and reply through the callback; nativeBack uses neither.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;

import com.selberix.library.log.Logger;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.pagerouting.Navigation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native基本引擎
 */
public class WVNative extends WVApiPlugin {

    public WVNative() {
    }


    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Every incoming call is logged with its action and raw params before it is routed.
        Logger.debug("WeGameCore " + action + " " + params);
        
        boolean isHandled = true;
        if ("openWindow".equals(action)) {
            openWindow(params, callback);
        }
        else if ("nativeBack".equals(action)) {
            nativeBack(params, callback);
        }
        else if ("stopBack".equals(action)) {
            stopBack(params, callback);
        }
        else {
            isHandled = false;
        }
        return isHandled;
    }
    
    private void stopBack(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getBoolean throws when enable is missing or not a boolean, which is answered with an
            // error without touching the battling state.
            boolean enable = jsonObject.getBoolean("enable");
            WVResult result = new WVResult();
            GameService.getInstance().setBattling(enable);
            callback.success(result);
        } catch (JSONException e) {
            TaoLog.e("TBNative", "openWindow: param parse to JSON error, param=" + params);
            callback.error();
        }
       
    }

    /**
     * Closes the game directly; params are ignored and no reply is sent through callback.
     */
    public final void nativeBack(String params, WVCallBackContext callback) {
        GameService.getInstance().closeGame();
    }


    public final void openWindow(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObj = new JSONObject(params);
            // getString requires a url key; without it the JSONException branch replies with an
            // error and nothing opens.
            Navigation.openUrl(jsonObj.getString("url"));
            callback.success();
        }
        catch (JSONException e) {
            Logger.error("WVNative", "openWindow: param parse to JSON error, param=" + params);
            callback.error();
        }
    }
}
