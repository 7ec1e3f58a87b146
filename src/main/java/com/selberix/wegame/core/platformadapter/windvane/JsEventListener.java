/*
 * Listens for bridge events by numeric id and answers two of them. For id 3005 it parses the
 * page's JSON on a background thread and passes its event name and battle id to the game service.
 * For id 3006 it echoes the first parameter back to the page. Other ids are ignored, and null is
 * always returned.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.wegame.core.game.GameService;

import org.json.JSONObject;

public class JsEventListener implements WVEventListener {

    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... params) {
        // 3005: event sent from the H5 page to native
        if (id == 3005) {
            // params[0] is the JSON payload and params[1] the reply channel; when the second is
            // not a callback context, nothing is done.
            if (params[1] instanceof WVCallBackContext) {
                final WVCallBackContext callback = (WVCallBackContext) params[1];
                final String json = (String) params[0];
                // The parse and dispatch run off the calling thread, so the success reply below
                // goes back before they finish, whether or not they throw.
                ThreadHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String event = jsonObject.getString("event");
                            // optString gives an empty battle id when "param" has no battleId, but
                            // getJSONObject throws if "param" itself is missing.
                            String battleid = jsonObject.getJSONObject("param").optString("battleId");
                            GameService.getInstance().dispatchEvent(event, battleid);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                callback.success("success");
            }
        }
        else if (id == 3006) {
            if (params[1] instanceof WVCallBackContext) {
                WVCallBackContext callback = (WVCallBackContext) params[1];
                callback.success(params[0].toString());
            }
        }
        return null;
    }
}
