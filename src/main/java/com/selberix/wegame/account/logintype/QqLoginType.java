/*
 * Logs in through QQ via the Umeng share SDK: it checks that QQ is installed, asks the SDK for the
 * user's platform info, and on success trades the returned access token plus a JSON of profile
 * fields for a login through the account model. A loading dialog is shown when the SDK reports
 * start. It is dismissed by the SDK error or cancel handler or by whichever model callback fires.
 * SDK authorization is recorded in LoginStats as step 3 and the model login as steps 4 and 5. SDK
 * success, SDK error and the not-installed case also write an AcLogger third_auth event.
 */
package com.selberix.wegame.account.logintype;

import android.app.Activity;
import android.os.Bundle;

import com.selberix.uikit.dialog.LoadingDialog;
import com.selberix.wegame.account.model.AccountModel;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountConstants;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginStats;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录
 */
public class QqLoginType extends LoginTypeBase {

    /**
     * One dialog per instance, created with the login type and reused across login calls.
     */
    private LoadingDialog loadingDialog;

    public QqLoginType(AccountModel model) {
        super(model);
        loadingDialog = new LoadingDialog();
    }

    @Override
    public int getLoginAccountType() {
        return AccountConstants.LoginValues.LOGIN_TYPE_QQ;
    }

    @Override
    public void login(final Activity activity, Bundle extraData, final LoginCallback callback) {
        // extraData is not read by this type, so the null passed by the two-argument login is fine
        // here.
        UMShareAPI umShareAPI = UMShareAPI.get(activity);

        //首先判断是否安装了QQ
        if (umShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
            //直接登录
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    // Shown only once the SDK starts; the not-installed branch never shows it, so
                    // it has nothing to dismiss.
                    loadingDialog.show();
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                    LoginStats.logResultWithoutReason(getLoginAccountType(), 3, LoginStats.RESULT_SUCCESS, LoginStats.FLAG_ENABLED);

                    com.selberix.library.aclog.AcLogger.newLog("third_auth").add("type", "QQ").add("success", "1").commit();

                    //获取QQ登录ticket
                    String qqticket = map.get("accessToken");
                    //获取loginext
                    JSONObject ext = new JSONObject();
                    try {
                        ext.put("uid", map.get("unionid"));
                        ext.put("openId", map.get("openid"));
                        ext.put("name", map.get("name"));
                        ext.put("iconUrl", map.get("iconurl"));
                        ext.put("gender", map.get("gender"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The dialog stays up through the model request and is dismissed only when the
                    // model answers.
                    LoginStats.logStep(getLoginAccountType(), 4);
                    //进行登录
                    model.loginWithThirdPartyAccount(qqticket, getLoginAccountType(), ext.toString(), new LoginCallback() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            loadingDialog.dismiss();
                            LoginStats.logResultWithoutReason(getLoginAccountType(), 5, LoginStats.RESULT_SUCCESS, LoginStats.FLAG_ENABLED);
                            callback.onSuccess(loginInfo);
                        }

                        @Override
                        public void onFailure(String message, int errCode) {
                            loadingDialog.dismiss();
                            LoginStats.logResult(getLoginAccountType(), 5, LoginStats.RESULT_FAILED, errCode, message);
                            callback.onFailure(message, errCode);
                        }

                        @Override
                        public void onCancel() {
                            loadingDialog.dismiss();
                            LoginStats.logResultWithoutReason(getLoginAccountType(), 5, LoginStats.RESULT_CANCELLED, LoginStats.CODE_USER_CANCEL);
                            callback.onCancel();
                        }
                    });
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                    // The SDK action value is logged and forwarded as the error code, with the
                    // throwable's message as the text.
                    LoginStats.logResult(getLoginAccountType(), 3, LoginStats.RESULT_FAILED, action, throwable.getMessage());

                    com.selberix.library.aclog.AcLogger.newLog("third_auth").add("type", "QQ").add("success", "0").commit();

                    loadingDialog.dismiss();
                    callback.onFailure(throwable.getMessage(), action);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {
                    // The cancel path logs to LoginStats only; no AcLogger event is written for
                    // it.
                    LoginStats.logResultWithoutReason(getLoginAccountType(), 3, LoginStats.RESULT_CANCELLED, action);
                    loadingDialog.dismiss();
                    callback.onCancel();
                }
            });

        } else {

            LoginStats.logResult(getLoginAccountType(), 3, LoginStats.RESULT_FAILED, LoginStats.CODE_NOT_INSTALLED, "not_install");

            com.selberix.library.aclog.AcLogger.newLog("third_auth").add("type", "QQ").add("success", "0").add("reason", "not_install").commit();

            // The caller gets error code 0 with a fixed message, without the SDK being asked for
            // authorization.
            callback.onFailure("未安装QQ", 0);
        }
    }
}
