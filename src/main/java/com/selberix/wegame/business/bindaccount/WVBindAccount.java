/*
 * Exposes account binding to H5 pages as the WindVane action "bindAccount". The JSON params are
 * parsed, the H5 account type is converted, and AccountBinder.bindIfUnbound does the work; its
 * outcome is returned to the page through the bridge callback.
 */
package com.selberix.wegame.business.bindaccount;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;

import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责对接H5
 */

public class WVBindAccount extends WVApiPlugin {
    /**
     * 对应bridge中的action名称
     */
    private static final String ACTION_BIND_ACCOUNT = "bindAccount";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Returns true only for bindAccount; any other action returns false and is left unhandled.
        if (ACTION_BIND_ACCOUNT.equals(action)) {
            bindAccount(params, callback);
            return true;
        }

        return false;

    }

    public final void bindAccount(String params, final WVCallBackContext callback) {
        int accountType = 0;
        int businessType = 1;

        final WVResult result = new WVResult();
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optInt yields 0 for a missing key, so a successful parse replaces the default
            // businessType of 1 even when that key is absent; for example, {"accountType":1} gives
            // an Alipay bind with businessType 0.
            accountType = jsonObject.optInt("accountType");
            businessType = jsonObject.optInt("businessType");
        } catch (JSONException e) {
            TaoLog.e("TBNative", "bindAccount: param parse to JSON error, param=" + params);
            // Unparseable params end the call with an error callback that carries an empty result.
            callback.error(result);
            return;
        }
        int localAccountType = AccountBinder.convertAccountType(accountType);

        AccountBinder.getInstance().bindIfUnbound(businessType, localAccountType, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle.getBoolean("succ")) {
                    result.addData("success", true);
                    result.addData("isFirstBind", bundle.getBoolean("isFirstBind"));
                    callback.success(result);
                } else {
                    // Failures still go through success, with success false and no isFirstBind, so
                    // the page reads the outcome from the data.
                    result.addData("success", false);
                    callback.success(result);
                }
            }
        });
    }

}
