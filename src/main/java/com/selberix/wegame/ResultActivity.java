/*
 * Receives the result of a single-sign-on login handoff. onCreate registers a local receiver for
 * the login success, failure and network-error actions, then passes the launch intent to
 * SsoLogin.handleResultIntent. The activity implements ILoginListener. On success it continues the
 * login through TBSsoLogin. On failure it logs stats, shows a toast and finishes. Any of the three
 * broadcasts also finishes the screen, and the receiver is unregistered in onDestroy.
 */
package com.selberix.wegame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.login.param.LoginParam;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginStats;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;
import com.taobao.login4android.TBSsoLogin;

public class ResultActivity extends Activity implements ILoginListener {

    private static final String TAG = "Login.ResultActivity";

    private static final String LOG_TAG = "Login.ResultActivity";

    private BroadcastReceiver loginResultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver ignores which action arrived, so success, failure and network error all
        // close this screen the same way.
        loginResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ResultActivity.this.finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ali.user.sdk.login.SUCCESS");
        intentFilter.addAction("com.ali.user.sdk.login.FAIL");
        intentFilter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        // Registered through LocalBroadcastManager on the application context, so only in-process
        // broadcasts match. onDestroy must unregister through the same manager.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(loginResultReceiver,
                intentFilter);
        // The receiver is registered before this call, so a result broadcast sent while the intent
        // is being handled still reaches it.
        SsoLogin.handleResultIntent(this, getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loginResultReceiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(loginResultReceiver);
        }
    }

    @Override
    public void onSuccess(Intent data) {
        // The success intent's extras are forwarded with a parameter object that reads the app
        // key, umid token, ttid and apdid from the login SDK's providers. Imei, imsi, device id
        // and server time are always returned as null.
        TBSsoLogin.login(this,
                data.getExtras(),
                new ISsoRemoteParam() {
                    @Override
                    public String getAppKey() {
                        return DataProviderFactory.getDataProvider().getAppkey();
                    }

                    @Override
                    public String getUmidToken() {
                        return AppInfo.getInstance().getUmidToken();
                    }

                    @Override
                    public String getTtid() {
                        return DataProviderFactory.getDataProvider().getTTID();
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public String getImsi() {
                        return null;
                    }

                    @Override
                    public String getApdid() {
                        return AppInfo.getInstance().getApdid();
                    }

                    @Override
                    public String getDeviceId() {
                        return null;
                    }

                    @Override
                    public String getServerTime() {
                        return null;
                    }
                });

    }


    @Override
    public void onFail(SSOException exception) {
        // Code 504 is logged as a cancellation without a reason. Any other code is logged as a
        // failure with the exception message. Both paths then toast and finish.
        if (exception.getCode() == 504) {
            LoginStats.logResultWithoutReason(LoginStats.TYPE_TAOBAO, 3,
                    LoginStats.RESULT_CANCELLED, exception.getCode());
        } else {
            LoginStats.logResult(LoginStats.TYPE_TAOBAO, 3,
                    LoginStats.RESULT_FAILED, exception.getCode(), exception.getMsg());
        }
        WGToast.makeText(getApplicationContext(), "无法授权，请重试", Toast.LENGTH_SHORT).show();
        this.finish();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 257 with result code 258, 0 or 259 and non-null data is handled. Every
        // other combination is ignored.
        if (requestCode == 257 && (resultCode == 258 || resultCode == 0 || resultCode == 259) && data != null) {
            LoginParam loginParam = (LoginParam) data.getSerializableExtra("loginParam");

            if (loginParam != null && loginParam.externParams != null) {
                // The login continues after the web step only when externParams maps "_ap_action"
                // to "continueLogin". Calling equals on the literal means a missing key just fails
                // the test.
                if ("continueLogin".equals(loginParam.externParams.get("_ap_action"))) {
                    TBSsoLogin.loginAfterH5(this, loginParam);
                }

                return;
            }

        }
    }
}
