/*
 * Binds a phone, Alipay or Taobao account to the current user, mostly driven from the H5 bridge
 * through bindIfUnbound. A bind first asks the framework's "msg_check_bind" handler whether that
 * account type is already bound. If it is not, the channel's own flow runs (an SMS dialog, the
 * Alipay auth SDK, or Taobao single sign-on) to get an auth code, and each flow that gets one
 * passes it to submitBind, which sends it to "msg_bind_account". Results reach the caller as
 * Bundles with a "succ" flag, and the shared businessType field selects the claim or plain bind
 * wording and is logged as "pos" on every analytics event.
 */
package com.selberix.wegame.business.bindaccount;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.selberix.library.aclog.AcLogger;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.alipay.sdk.app.OpenAuthTask;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBinder {
    /**
     * Tick period of the SMS countdown; with the 60-second countDownMillis, the resend button
     * shows a new label once per second.
     */
    private static final int TICK_INTERVAL_MILLIS = 1000;

    /**
     * Lazily created by getInstance; this one instance, with its businessType and timer fields, is
     * shared by all callers.
     */
    private static AccountBinder instance;

    /**
     * Context of the current bind, overwritten by each public bind method. 1 selects the claim
     * wording in titles and toasts, and any other value selects the plain bind wording.
     */
    private int businessType;

    /**
     * Local account type code for phone, used here only to pick the "mobile" channel name.
     */
    private final int phoneAccountType = 1;
    private final int countDownMillis = 60 * 1000;

    /**
     * Countdown for the current phone dialog; rebuilt by each bindByPhone and cancelled when that
     * dialog is dismissed.
     */
    private CountDownTimer countDownTimer;

    /**
     * Holds the callback of the most recent Alipay auth request.
     */
    private OpenAuthTask.Callback authCallback;

    public static AccountBinder getInstance() {
        if (instance == null) {
            instance = new AccountBinder();
        }
        return instance;
    }

    private AccountBinder() {

    }

    // 将H5传入的账号类型转换为绑定使用的账号类型
    public static int convertAccountType(int type) {
        // Example: H5 type 1 yields 2 (Alipay), 2 yields 3 (Taobao), and 3 yields 1 (phone); any
        // other value yields 0, which no case in bindIfUnbound handles.
        int accountType = 0;
        switch (type) {
            case 1:
                accountType = 2;
                break;
            case 2:
                accountType = 3;
                break;
            case 3:
                accountType = 1;
                break;
            default:
                break;
        }
        return accountType;
    }

    public void setBusinessType(int type) {
        businessType = type;
    }

    /**
     * Outcome of the current phone dialog: reset when the dialog opens, set by each submit, and
     * reported as both succ and isFirstBind when the dialog closes.
     */
    private boolean bindSucceeded;

    /**
     * Checks the bind state for a local account type and starts a bind flow only when the check
     * succeeded and reported no binding; otherwise the check's own bundle goes to the listener
     * unchanged.
     */
    public void bindIfUnbound(final int businessType, final int type, final IResultListener listener) {
        this.businessType = businessType;
        GenericFramework.getInstance().getEngine().openByName("msg_check_bind", new BundleBuilder().putInt("accountType", type).build(), new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle.getBoolean("succ")) {
                    boolean isBind = bundle.getBoolean("isBind");
                    if (!isBind) {
                        // The cases use local types (1 phone, 3 Taobao, 2 Alipay), as produced by
                        // convertAccountType.
                        switch (type) {
                            case 1:
                                bindByPhone(businessType, listener);
                                break;
                            case 3:
                                bindByTaobao(businessType, listener);
                                break;
                            case 2:
                                bindByAlipay(businessType, listener);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Already bound: the check bundle is passed on, so isFirstBind is whatever
                        // that bundle carries, or false if it is absent.
                        listener.onResult(bundle);
                    }
                } else {
                    // A failed check is forwarded as-is with succ false, and the user is told the
                    // bind state could not be fetched.
                    listener.onResult(bundle);
                    WGToast.makeText(GenericFramework.getContext(), "获取绑定关系失败").show();
                }
            }
        });
    }

    /**
     * Requests an Alipay account authorization through the Alipay SDK from the current activity
     * and, on success, submits the returned auth_code as a type 2 bind.
     */
    public void bindByAlipay(final int businessType, final IResultListener listener) {
        this.businessType = businessType;
        AcLogger.newEvent("bind").add("other", getChannelName(2)).add("pos", String.valueOf(this.businessType)).commit();
        Map<String, String> apmap = new HashMap<>();
        apmap.put("app_id", "YOUR_ALIPAY_APP_ID");

        apmap.put("url", "https://authweb.alipay.com/auth?app_id=YOUR_ALIPAY_APP_ID&" +
                "scope=auth_base,auth_user,social_friends&" +
                "state=init&auth_token_type=permanent&" +
                "auth_type=PURE_OAUTH_SDK&" +
                "redirect_uri=http%3a%2f%2fbind.example%2fauth%2fzhifubao");
        OpenAuthTask openAuthTask = new OpenAuthTask(GenericFramework.getInstance().getEngine().getCurrentActivity());
        OpenAuthTask.BizType bizType = OpenAuthTask.BizType.AccountAuth;
        authCallback = new OpenAuthTask.Callback() {
            @Override
            public void onResult(int status, String msg, Bundle bundle) {
                // Only status 9000 counts as success. 4000 is logged as Alipay not installed, and
                // every other status is logged with its code and shown as a generic login failure.
                if (status == 9000) {
                    Bundle data = new Bundle();
                    data.putInt("accountType", 2);
                    data.putString("authCode", bundle.getString("auth_code"));
                    submitBind(data, listener);
                } else {
                    // Every failure reaches the listener as succ false before any toast, whatever
                    // the status.
                    listener.onResult(new BundleBuilder().putBoolean("succ", false).build());
                    if (status == 4000) {
                        logBindResult(2, false, "zhifubao_not_install");
                        WGToast.makeText(GenericFramework.getContext(), AccountBinder.this.businessType == 1 ? "安装并登录支付宝才能领取哦" : "未安装支付宝", Toast.LENGTH_LONG).show();
                    } else {
                        logBindResult(2, false, "errCode:" + status);
                        WGToast.makeText(GenericFramework.getContext(), "无法登录，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        openAuthTask.execute("alipaysdk", bizType, apmap, authCallback, true);
    }

    /**
     * Sends the account type, auth code and optional extend JSON to the "msg_bind_account" handler
     * and forwards its result, marking every result isFirstBind true before the listener sees it.
     */
    private void submitBind(final Bundle data, final IResultListener listener) {
        GenericFramework.getInstance().getEngine().openByName("msg_bind_account", data, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                bundle.putBoolean("isFirstBind", true);
                // The listener runs before the toast and log, so a listener that dismisses the
                // phone dialog does so before the success toast appears.
                listener.onResult(bundle);
                if (bundle.getBoolean("succ")) {
                    logBindResult(data.getInt("accountType"), true, "");
                    WGToast.makeText(GenericFramework.getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                } else {
                    // A missing or empty server message falls back to the generic failure text,
                    // and that same text is logged as the reason.
                    String message = bundle.getString("errorMessage");
                    if (TextUtils.isEmpty(message)) {
                        message = "绑定失败";
                    }
                    WGToast.makeText(GenericFramework.getContext(), message, Toast.LENGTH_SHORT).show();
                    logBindResult(data.getInt("accountType"), false, message);
                }
            }
        });
    }

    /**
     * Shows a dialog in which the user enters a phone number, requests an SMS code and submits it.
     * Because the dialog is not cancelable, closing is left to the cancel button and a successful
     * submit, and the listener is called from the dismiss handler.
     */
    public void bindByPhone(final int businessType, final IResultListener listener) {
        this.businessType = businessType;
        AcLogger.newEvent("bind").add("other", getChannelName(phoneAccountType)).add("pos", String.valueOf(this.businessType)).commit();
        // Reset so that a cancelled dialog reports failure even if an earlier phone bind
        // succeeded.
        bindSucceeded = false;
        Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_phone_bind, null);

        final AlertDialogWrapper dialog = new AlertDialogWrapper.Builder(activity).setView(view)
                .setCancelable(false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The timer is created before the dialog is shown, so it exists here;
                        // cancelling it stops ticks from updating a closed dialog.
                        countDownTimer.cancel();
                        listener.onResult(new BundleBuilder().putBoolean("succ", bindSucceeded).putBoolean("isFirstBind", bindSucceeded).build());
                    }
                }).build();
        final EditText phoneEditText = (EditText) view.findViewById(R.id.et_phone);
        final EditText smsCodeEditText = (EditText) view.findViewById(R.id.et_sms_code);
        final TextView smsCodeButton = (TextView) view.findViewById(R.id.tv_get_sms_code);
        TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
        final TextView receiveTextView = (TextView) view.findViewById(R.id.tv_receive);
        TextView cancelTextView = (TextView) view.findViewById(R.id.tv_cancel);

        // businessType 1 uses the claim wording for the title and the confirm button.
        if (this.businessType == 1) {
            titleTextView.setText("绑定手机后领取");
            receiveTextView.setText("领取");
        } else {
            titleTextView.setText("绑定手机");
            receiveTextView.setText("绑定");
        }
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The SMS button is enabled only when the trimmed input is exactly 11 characters;
                // 10 digits, or empty text (length 0), keeps it disabled.
                String phoneS = s.toString().trim();
                int length = 0;
                if (!TextUtils.isEmpty(phoneS)) {
                    length = phoneS.length();
                }
                if (length == 11) {
                    smsCodeButton.setEnabled(true);
                } else {
                    smsCodeButton.setEnabled(false);
                }
            }
        });

        countDownTimer = new CountDownTimer(countDownMillis, TICK_INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 59400 ms shows "59s".
                long second = millisUntilFinished / 1000;
                smsCodeButton.setText(second + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is enabled again with retry text so another
                // code can be requested.
                smsCodeButton.setEnabled(true);
                smsCodeButton.setText("重新获取");
            }
        };

        smsCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Sends the field text as typed. On success the countdown starts and the button
                // stays disabled until onFinish; on failure only a non-empty server message is
                // shown, and a null bundle is ignored.
                AccountHelper.sendSmsCode(new BundleBuilder().putString("phone", phoneEditText.getText().toString()).build(), new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            boolean isSuccess = bundle.getBoolean("result");
                            if (isSuccess) {
                                countDownTimer.start();
                                smsCodeButton.setEnabled(false);
                            } else {
                                String message = bundle.getString("errorMessage");
                                if (!TextUtils.isEmpty(message)) {
                                    WGToast.makeText(v.getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
            }
        });

        receiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, then submits the SMS code as the phone auth code, with the
                // number carried in the extend JSON under "mobile".
                UiUtils.hideSoftInputFromActivity(GenericFramework.getInstance().getEngine().getCurrentActivity());
                String phone = phoneEditText.getText().toString();
                String code = smsCodeEditText.getText().toString();

                // 绑定手机号(账号类型为手机)
                Bundle param = new Bundle();
                param.putInt("accountType", 1);
                param.putString("authCode", code);
                JSONObject extend = new JSONObject();
                try {
                    extend.put("mobile", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                param.putString("extend", extend.toString());
                // Only a successful submit closes the dialog; a failed one leaves it open for
                // another try, and submitBind has already shown the error toast.
                submitBind(param, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        bindSucceeded = bundle.getBoolean("succ");
                        if (bindSucceeded) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is logged as a failed phone bind with reason user_cancel, and the dismiss
                // handler then reports succ false.
                logBindResult(1, false, "user_cancel");
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        // After show, the window gets a transparent background, full width, wrap-content height
        // and centre gravity, so the inflated layout supplies the visible frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Launches Taobao single sign-on when the installed Taobao app supports it, then lets one
     * login broadcast decide the result. An SSOException from this path is reported as failure
     * with a Taobao bind error toast.
     */
    public void bindByTaobao(final int businessType, final IResultListener listener) {
        this.businessType = businessType;
        try {
            AcLogger.newEvent("bind").add("other", getChannelName(3)).add("pos", String.valueOf(this.businessType)).commit();
            if (SsoLogin.isSupportTBSsoV2(GenericFramework.getContext())) {
                // The remote parameters are read from the login SDK's data provider and from
                // AppInfo when the SSO SDK asks for them.
                SsoLogin.launchTao(GenericFramework.getInstance().getEngine().getCurrentActivity(), new ISsoRemoteParam() {
                    @Override
                    public String getTtid() {
                        return DataProviderFactory.getDataProvider().getTTID();
                    }

                    @Override
                    public String getImei() {
                        return DataProviderFactory.getDataProvider().getImei();
                    }

                    @Override
                    public String getImsi() {
                        return DataProviderFactory.getDataProvider().getImsi();
                    }

                    @Override
                    public String getServerTime() {
                        return "null";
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

                    @Override
                    public String getAtlas() {
                        // Returns "daily" only when the login environment is DEV, and empty text
                        // otherwise.
                        return DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType() ? "daily" : "";
                    }
                });

                // Listens for the four login outcome actions; only SUCCESS leads to a bind.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.ali.user.sdk.login.SUCCESS");// 登录成功的广播
                intentFilter.addAction("com.ali.user.sdk.login.CANCEL");// 登录取消的广播
                intentFilter.addAction("com.ali.user.sdk.login.FAIL");// 登录失败的广播
                intentFilter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");// 网络异常错误的广播
                BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The receiver unregisters itself on the first broadcast, so each launch
                        // handles one login outcome.
                        LocalBroadcastManager.getInstance(GenericFramework.getContext()).unregisterReceiver(this);
                        if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                            Bundle data = new Bundle();
                            data.putInt("accountType", 3);
                            // On success the Taobao user id serves as the auth code, and extend
                            // carries userId, nickName and avatar from the login session.
                            data.putString("authCode", Login.getUserId());
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("userId", Login.getUserId());
                                jsonObject.put("nickName", Login.getNick());
                                jsonObject.put("avatar", Login.getHeadPicLink());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            data.putString("extend", jsonObject.toString());
                            submitBind(data, listener);
                        } else {
                            // Any other action is logged with the action name as the reason and
                            // reported as failure.
                            logBindResult(3, false, "action" + intent.getAction());
                            listener.onResult(new BundleBuilder().putBoolean("succ", false).build());
                        }
                    }
                };
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(GenericFramework.getContext());
                localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
            } else {
                // Without SSO support nothing is launched: the failure is logged as
                // taobao_not_install and reported, and the toast wording follows businessType.
                logBindResult(3, false, "taobao_not_install");
                listener.onResult(new BundleBuilder().putBoolean("succ", false).build());
                WGToast.makeText(GenericFramework.getContext(), this.businessType == 1 ? "安装并登陆淘宝才能领取哦" : "未安装淘宝", Toast.LENGTH_SHORT).show();
            }
        } catch (SSOException e) {
            listener.onResult(new BundleBuilder().putBoolean("succ", false).build());
            WGToast.makeText(GenericFramework.getContext(), "淘宝绑定失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs a bind_result event with the channel name, the current businessType field as pos,
     * success as "1" or "0", and the reason text.
     */
    private void logBindResult(int type, boolean success, String reason) {
        AcLogger.newEvent("bind_result").add("other", getChannelName(type))
                .add("pos", String.valueOf(this.businessType))
                .add("success", success ? "1" : "0")
                .add("reason", reason).commit();
    }

    /**
     * Maps local account type codes to analytics channel names, with unknown codes falling back to
     * "mobile"; codes 4 and 6 have names although no bind method here produces them.
     */
    private String getChannelName(int type) {
        String channel;
        switch (type) {
            case 1:// 手机
                channel = "mobile";
                break;
            case 4:// QQ
                channel = "QQ";
                break;
            case 6:// 微信号
                channel = "wechat";
                break;
            case 2:// 支付宝
                channel = "zhifubao";
                break;
            case 3:// 淘宝
                channel = "taobao";
                break;
            default:
                channel = "mobile";
                break;
        }
        return channel;
    }
}
