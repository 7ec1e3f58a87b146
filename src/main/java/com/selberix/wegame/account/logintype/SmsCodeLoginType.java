/*
 * Logs in with a phone number and SMS code in two stages. First, the code goes to the model's
 * third-party login, with the phone number packed into a JSON ext as mobile. On success, the
 * returned service ticket is exchanged through loginByServiceTicket for the full LoginInfo. Only
 * the second stage's answer decides success for the caller, and a failure in either stage is
 * recorded as step 5 and passed on with its code and message.
 */
package com.selberix.wegame.account.logintype;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import com.selberix.wegame.account.model.AccountModel;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountConstants;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginStats;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeLoginType extends LoginTypeBase {

    public SmsCodeLoginType(AccountModel model) {
        super(model);
    }

    @Override
    public int getLoginAccountType() {
        return AccountConstants.LoginValues.LOGIN_TYPE_MOBILE;
    }

    @Override
    public void login(Activity activity, Bundle extraData, final LoginCallback callback) {

        LoginStats.logStep(getLoginAccountType(), 4);

        //获取loginext
        JSONObject ext = new JSONObject();
        try {
            ext.put("mobile", extraData.getString("phone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        model.loginWithThirdPartyAccount(extraData.getString("smsCode"), getLoginAccountType(), ext.toString(), new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {

                //身份验证之后通过ST获取信息
                model.loginByServiceTicket(loginInfo.serviceTicket, new IResultListener() {
                    @Override
                    public void onResult(Bundle result) {
                        if (result.getBoolean("result")) {
                            LoginStats.logResultWithoutReason(getLoginAccountType(), 5, LoginStats.RESULT_SUCCESS, LoginStats.FLAG_ENABLED);
                            LoginInfo loginInfo = result.getParcelable("loginInfo");
                            // The account type is set on the returned LoginInfo here, so the
                            // caller sees LOGIN_TYPE_MOBILE on it.
                            loginInfo.loginAccountType = getLoginAccountType();
                            callback.onSuccess(loginInfo);
                        } else {
                            // On failure the Bundle supplies errorCode and errorMessage, which are
                            // forwarded as they are. They are logged with a getLoginUserInfoByST
                            // prefix, unlike the first stage's loginWithSmsCode prefix, so the two
                            // stages can be told apart in the stats.
                            int errorCode = result.getInt("errorCode");
                            String errorMessage = result.getString("errorMessage");
                            callback.onFailure(errorMessage, errorCode);
                            LoginStats.logResult(getLoginAccountType(), 5, LoginStats.RESULT_FAILED, errorCode, "getLoginUserInfoByST fail:" + errorMessage);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message, int errCode) {
                LoginStats.logResult(getLoginAccountType(), 5, LoginStats.RESULT_FAILED, errCode, "loginWithSmsCode fail：" + message);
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
