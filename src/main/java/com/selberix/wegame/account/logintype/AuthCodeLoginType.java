/*
 * Logs in with an auth code taken from the Bundle under authCode, sending it to the account
 * model's third-party login with no extra JSON. Step 4 is recorded before the request. When the
 * model answers, the success, failure or cancel is recorded as step 5 through LoginStats and then
 * passed on to the caller's callback as it came.
 */
package com.selberix.wegame.account.logintype;

import android.app.Activity;
import android.os.Bundle;

import com.selberix.wegame.account.model.AccountModel;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountConstants;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginStats;

public class AuthCodeLoginType extends LoginTypeBase {

    public AuthCodeLoginType(AccountModel model) {
        super(model);
    }

    @Override
    public int getLoginAccountType() {
        return AccountConstants.LoginValues.LOGIN_TYPE_ALIPAY;
    }

    @Override
    public void login(Activity activity, Bundle extraData, final LoginCallback callback) {
        LoginStats.logStep(getLoginAccountType(), 4);
        // Unlike the other Bundle-reading types, no ext string is built and null goes in its
        // place; a missing authCode key is sent as null.
        String authCode = extraData.getString("authCode");
        model.loginWithThirdPartyAccount(authCode, getLoginAccountType(), null, new LoginCallback() {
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
