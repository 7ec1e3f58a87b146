/*
 * Builds and shows a login chooser and turns a tap on one of five entries into a login through
 * AccountHelper. The QQ and WeChat entries call AccountHelper.login directly. The Alipay and
 * Taobao entries first run the vendor SDK's authorization, receive the result through authCallback
 * or a local broadcast receiver, and then call AccountHelper.login with the returned auth code or
 * user data. The phone entry opens a login fragment and reads its result Bundle. Every path ends
 * in the shared loginCallback, whose onSuccess marks the dialog logged in and dismisses it; the
 * dismiss listener added by show then runs the caller's Runnable.
 */
package com.selberix.wegame.core.platformadapter.gundam.account.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.elravo.svg.view.SVGImageView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.selberix.library.aclog.AcLogUtils;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.log.Logger;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.R;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountConstants;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginStats;
import com.alipay.sdk.app.OpenAuthTask;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;

import java.util.HashMap;
import java.util.Map;

public class LoginDialog implements View.OnClickListener {

    private AlertDialogWrapper loginDialog;
    private Context context;
    private SVGImageView alipayButton, taobaoButton, phoneLoginButton;
    private ImageView wechatButton, qqButton;
    private BroadcastReceiver loginReceiver;
    /**
     * Set only by loginCallback.onSuccess and read by the dismiss listener. It is never cleared on
     * this instance.
     */
    private boolean loggedIn = false;

    /**
     * One callback shared by every login entry. Failures only show a toast and keep the dialog
     * open, and cancellation does nothing.
     */
    private LoginCallback loginCallback;

    /**
     * Inflates the layout, wires all five buttons to onClick, logs the open event and builds the
     * wrapper dialog, but displays nothing. Calling show is what displays it and attaches the
     * post-login Runnable.
     */
    public LoginDialog(Context context) {
        this.context = context;
        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.login_dialog, null);
        LoginStats.logOpen();

        qqButton = (ImageView) dialogView.findViewById(R.id.tv_bottom_qq);
        wechatButton = (ImageView) dialogView.findViewById(R.id.tv_bottom_wechat);
        phoneLoginButton = (SVGImageView) dialogView.findViewById(R.id.tv_phone_login);
        alipayButton = (SVGImageView) dialogView.findViewById(R.id.tv_bottom_alipay);
        taobaoButton = (SVGImageView) dialogView.findViewById(R.id.tv_bottom_taobao);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        taobaoButton.setOnClickListener(this);
        loginDialog = new AlertDialogWrapper.Builder(this.context)
                .setView(dialogView)
                .build();

        loginCallback = new LoginCallback() {

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                loggedIn = true;
                AcLogger.create("login").put("type", loginTypeName(loginInfo.loginAccountType)).commit();
                // Dismissing here fires the listener added in show, which unregisters any Taobao
                // receiver and, because loggedIn is now true, runs the caller's Runnable.
                loginDialog.dismiss();
            }

            @Override
            public void onFailure(String msg, int code) {
                // An empty or null msg, as in the onFailure(null, 0) that AccountHelper.login
                // sends for an unknown status, falls back to the generic retry text.
                WGToast.makeText(LoginDialog.this.context, TextUtils.isEmpty(msg) ? "无法登录，请重试" : msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }
        };
    }

    public void show(final Runnable runnable) {
        // Only a dismissal after a successful login runs runnable; closing the dialog any other
        // way drops it. Unregistering here stops a late Taobao broadcast from starting a login
        // after the dialog is gone.
        loginDialog.addDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (loginReceiver != null) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
                    loginReceiver = null;
                }
                if (loggedIn && runnable != null) {
                    runnable.run();
                }
            }
        });
        loginDialog.show();
        Window dialogWindow = loginDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Records each click twice: as LoginStats stage 2 through logStart, and as a login_click event
     * named by loginTypeName.
     */
    private void logClick(int type) {
        LoginStats.logStart(type);
        AcLogger.create("login_click").put("type", loginTypeName(type)).commit();
    }

    private void logThirdAuth(String type, boolean success, boolean notInstalled) {
        // success is written as "1" or "0", and reason is added only for the not-installed case.
        AcLogUtils acLog = AcLogger.create("third_auth").put("type", type).put("success", success ? "1" : "0");
        if (notInstalled) {
            acLog.put("reason", "not_install");
        }
        acLog.commit();
    }

    /**
     * Switches on LoginStats type values 1 to 4 plus LOGIN_TYPE_QQ. These match the
     * AccountConstants login types numerically, so either kind can be passed. For example, 2 gives
     * "zfb", 6 gives "QQ", and 5 or 8 gives "unknown".
     */
    private String loginTypeName(int type) {
        String result;
        switch (type) {
            case LoginStats.TYPE_MOBILE:
                result = "mobile";
                break;
            case LoginStats.TYPE_ALIPAY:
                result = "zfb";
                break;
            case LoginStats.TYPE_TAOBAO:
                result = "taobao";
                break;
            case LoginStats.TYPE_WECHAT:
                result = "wechat";
                break;
            case AccountConstants.LoginValues.LOGIN_TYPE_QQ:
                result = "QQ";
                break;
            default:
                result = "unknown";
                break;
        }
        return result;
    }

    /**
     * Runs the Alipay authorization against the current activity, not the dialog's context. The
     * outcome arrives in authCallback, which alone decides whether AccountHelper.login is called.
     */
    public void startAlipayAuth() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", "ALIPAY_APP_ID");
        params.put("url", "https://authweb.alipay.com/auth?app_id=ALIPAY_APP_ID&scope=auth_base,auth_user,social_friends&state=init&auth_token_type=permanent&auth_type=PURE_OAUTH_SDK&redirect_uri=http%3a%2f%2fauth.example%2fauth%2fzhifubao");

        OpenAuthTask task = new OpenAuthTask(GenericFramework.getInstance().getEngine().getCurrentActivity());
        task.execute("alipaysdk", OpenAuthTask.BizType.AccountAuth, params, authCallback, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bottom_qq) {
            logClick(AccountConstants.LoginValues.LOGIN_TYPE_QQ);
            AccountHelper.login(
                    new BundleBuilder().putInt(AccountConstants.ExtraKeys.KEY_ACCOUNT_TYPE, AccountConstants.LoginValues.LOGIN_TYPE_QQ).create(),
                    loginCallback
            );

        } else if (v.getId() == R.id.tv_bottom_wechat) {
            logClick(LoginStats.TYPE_WECHAT);
            AccountHelper.login(
                    new BundleBuilder().putInt(AccountConstants.ExtraKeys.KEY_ACCOUNT_TYPE, AccountConstants.LoginValues.LOGIN_TYPE_WECHAT).create(),
                    loginCallback
            );
        } else if (v.getId() == R.id.tv_phone_login) {
            logClick(LoginStats.TYPE_MOBILE);
            GenericFramework.getInstance().getEngine().openByNameNoAnim("com.selberix.wegame.business.login.fragment.LoginFragment", Bundle.EMPTY, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    // The fragment reports through KEY_SUCCESS as a boolean plus a LoginInfo
                    // parcelable, not through KEY_RESULT. On failure or a null Bundle nothing
                    // happens and the dialog stays open.
                    boolean success = resultData != null && resultData.getBoolean(AccountConstants.ExtraKeys.KEY_SUCCESS);
                    if (success) {
                        LoginInfo loginInfo = resultData.getParcelable(AccountConstants.ExtraKeys.KEY_LOGIN_INFO);
                        loginCallback.onSuccess(loginInfo);
                    }
                }
            });
        } else if (v.getId() == R.id.tv_bottom_alipay) {
            logClick(LoginStats.TYPE_ALIPAY);
            startAlipayAuth();
        } else if (v.getId() == R.id.tv_bottom_taobao) {
            logClick(LoginStats.TYPE_TAOBAO);
            try {
                // When the check fails, the tap is logged as not installed and only a toast is
                // shown. Any SSOException thrown inside this try lands in the catch below.
                if (SsoLogin.isSupportTBSsoV2(context)) {
                    // The receiver is registered once and removed at the first broadcast it gets
                    // or when the dialog is dismissed, so repeated taps while waiting reuse it.
                    // It is registered before launchTao
                    // so the result cannot arrive unheard.
                    if (loginReceiver == null) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.ali.user.sdk.login.SUCCESS");
                        intentFilter.addAction("com.ali.user.sdk.login.CANCEL");
                        intentFilter.addAction("com.ali.user.sdk.login.FAIL");
                        intentFilter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
                        loginReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                // 接收登录回调结果
                                LocalBroadcastManager.getInstance(LoginDialog.this.context).unregisterReceiver(this);
                                // Clearing the field lets the next tap register a fresh receiver
                                // and keeps the dismiss listener from unregistering this receiver
                                // a second time.
                                loginReceiver = null;
                                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                                    // The success result is logged with stage 3 and FLAG_ENABLED
                                    // in the code slot, the same arguments the Alipay success
                                    // branch uses.
                                    LoginStats.logResultWithoutReason(LoginStats.TYPE_TAOBAO, 3, LoginStats.RESULT_SUCCESS, LoginStats.FLAG_ENABLED);
                                    logThirdAuth("taobao", true, false);
                                    // 登录成功
                                    Bundle loginParams = new Bundle();
                                    loginParams.putInt(AccountConstants.ExtraKeys.KEY_ACCOUNT_TYPE, AccountConstants.LoginValues.LOGIN_TYPE_TAOBAO);
                                    // The Taobao user id, nickname and avatar link come from the
                                    // Login SDK after its success broadcast. They go to
                                    // AccountHelper.login with LOGIN_TYPE_TAOBAO, so the server
                                    // login result reaches the shared loginCallback.
                                    loginParams.putString(AccountConstants.ExtraKeys.KEY_USER_ID, Login.getUserId());
                                    loginParams.putString(AccountConstants.ExtraKeys.KEY_NICK_NAME, Login.getNick());
                                    loginParams.putString(AccountConstants.ExtraKeys.KEY_AVATAR, Login.getHeadPicLink());
                                    AccountHelper.login(loginParams, loginCallback);
                                } else if ("com.ali.user.sdk.login.CANCEL".equals(intent.getAction())) {
                                    // 登录取消
                                    LoginStats.logResultWithoutReason(LoginStats.TYPE_TAOBAO, 3, LoginStats.RESULT_CANCELLED, LoginStats.CODE_USER_CANCEL);
                                } else {
                                    // 登录失败
                                    LoginStats.logResult(LoginStats.TYPE_TAOBAO, 3, LoginStats.RESULT_FAILED, 0, intent.getDataString());
                                    logThirdAuth("taobao", false, false);
                                }
                            }
                        };
                        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, intentFilter);
                    }
                    // Launched on every tap that passes the check, even while an earlier receiver
                    // is still waiting. Results come back only through the broadcast.
                    SsoLogin.launchTao(GenericFramework.getInstance().getEngine().getCurrentActivity(), ssoParam);
                } else {
                    LoginStats.logResult(LoginStats.TYPE_TAOBAO, 3, LoginStats.RESULT_FAILED, LoginStats.CODE_NOT_INSTALLED, "not_install");
                    logThirdAuth("taobao", false, true);
                    WGToast.makeText(context, "未安装淘宝", Toast.LENGTH_SHORT).show();
                }

            } catch (SSOException e) {
                Logger.error(e);
                WGToast.makeText(context, "无法登录，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private OpenAuthTask.Callback authCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String memo, Bundle bundle) {
            // Only resultCode 9000 continues to the server login, using the auth_code from the
            // returned Bundle. 4000 is logged and toasted as the app not being installed. Any
            // other code is logged with that code as the error and shows the generic toast.
            if (resultCode == 9000) {
                LoginStats.logResultWithoutReason(LoginStats.TYPE_ALIPAY, 3, LoginStats.RESULT_SUCCESS, LoginStats.FLAG_ENABLED);
                logThirdAuth("zfb", true, false);
                Bundle loginParams = new Bundle();
                loginParams.putInt(AccountConstants.ExtraKeys.KEY_ACCOUNT_TYPE, AccountConstants.LoginValues.LOGIN_TYPE_ALIPAY);
                loginParams.putString(AccountConstants.ExtraKeys.KEY_AUTH_CODE, bundle.getString("auth_code"));
                AccountHelper.login(loginParams, loginCallback);
            } else if (resultCode == 4000) {
                LoginStats.logResult(LoginStats.TYPE_ALIPAY, 3, LoginStats.RESULT_FAILED, LoginStats.CODE_NOT_INSTALLED, memo);
                logThirdAuth("zfb", false, true);
                WGToast.makeText(context, "未安装支付宝", Toast.LENGTH_LONG).show();
            } else {
                LoginStats.logResult(LoginStats.TYPE_ALIPAY, 3, LoginStats.RESULT_FAILED, resultCode, memo);
                logThirdAuth("zfb", false, false);
                WGToast.makeText(context, "无法登录，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Supplies the SSO launch with app and device identifiers read from DataProviderFactory's
     * provider and from AppInfo. getAtlas returns "daily" only when the provider's environment
     * type equals LoginEnvType.DEV's, and an empty string otherwise.
     */
    ISsoRemoteParam ssoParam = new ISsoRemoteParam() {
        @Override
        public String getAtlas() {
            return (DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType()) ? "daily" : "";
        }

        @Override
        public String getTtid() {
            return DataProviderFactory.getDataProvider().getTTID();
        }

        @Override
        public String getServerTime() {
            return "null";
        }

        @Override
        public String getImsi() {
            return DataProviderFactory.getDataProvider().getImsi();
        }

        @Override
        public String getImei() {
            return DataProviderFactory.getDataProvider().getImei();
        }

        @Override
        public String getDeviceId() {
            return DataProviderFactory.getDataProvider().getDeviceId();
        }

        @Override
        public String getAppKey() {
            return DataProviderFactory.getDataProvider().getAppkey();
        }

        @Override
        public String getApdid() {
            return AppInfo.getInstance().getApdid();
        }

        @Override
        public String getUmidToken() {
            return AppInfo.getInstance().getUmidToken();
        }
    };
}
