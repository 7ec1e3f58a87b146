/*
 * Logs in with account details handed over in a Bundle: it reads userId, nickName and avatar,
 * packs them into a JSON string, and passes the id and that string to the account model's
 * third-party login. Step 4 is logged to LoginStats before the model is asked. Each outcome the
 * model reports is recorded as step 5 and then forwarded unchanged to the caller's callback.
 */
package com.selberix.wegame.account.logintype;

import android.app.Activity;
import android.os.Bundle;

import com.selberix.wegame.account.model.AccountModel;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountConstants;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginStats;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoLoginType extends LoginTypeBase {

    public AccountInfoLoginType(AccountModel model) {
        super(model);
    }

    @Override
    public int getLoginAccountType() {
        return AccountConstants.LoginValues.LOGIN_TYPE_TAOBAO;
    }

    @Override
    public void login(Activity activity, Bundle extraData, final LoginCallback callback) {

        LoginStats.logStep(getLoginAccountType(), 4);

        // The Bundle must be non-null here. A missing key yields null, and JSONObject.put with a
        // null value removes that key, so the ext string then simply lacks it.
        String id = extraData.getString("userId");
        String nickName = extraData.getString("nickName");
        String logo = extraData.getString("avatar");

        //获取loginext
        JSONObject ext = new JSONObject();
        try {
            ext.put("userId", id);
            ext.put("nickName", nickName);
            ext.put("avatar", logo);
        } catch (JSONException e) {
            // If a put fails, login still goes on with the fields added so far.
            e.printStackTrace();
        }

        model.loginWithThirdPartyAccount(id, getLoginAccountType(), ext.toString(), new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                LoginStats.logResultWithoutReason(getLoginAccountType(), 5, LoginStats.RESULT_SUCCESS, LoginStats.FLAG_ENABLED);
                callback.onSuccess(loginInfo);
            }

            @Override
            public void onFailure(String message, int errCode) {
                LoginStats.logResult(getLoginAccountType(), 5, LoginStats.RESULT_FAILED, errCode, message);
                callback.onFailure(message, errCode);
            }

            @Override
            public void onCancel() {
                LoginStats.logResultWithoutReason(getLoginAccountType(), 5, LoginStats.RESULT_CANCELLED, LoginStats.CODE_USER_CANCEL);
                callback.onCancel();
            }
        });
    }
}
