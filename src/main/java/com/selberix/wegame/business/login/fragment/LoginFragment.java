/*
 * Runs the login page: a looping background video, an SMS code panel, and buttons for phone,
 * Alipay, Taobao, QQ and WeChat login, some of which remote config can hide. Each third-party
 * route, once its own step succeeds, calls AccountHelper.login with an accountType bundle and the
 * shared mLoginCallback. That callback dismisses the loading dialog and, on success, calls
 * mSuccessListener; the SMS view calls that listener directly. The listener stores the result
 * bundle, logs the type and closes the page. onFirstInit must run first, because clicks and
 * callbacks use the views, dialog and listeners it creates.
 */
package com.selberix.wegame.business.login.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.RegisterFragment;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.elravo.svg.view.SVGImageView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.selberix.library.aclog.AcLogUtils;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.dynconfig.DynamicConfigCenter;
import com.selberix.uikit.base.NGTextView;
import com.selberix.uikit.dialog.LoadingDialog;
import com.selberix.uikit.tool.DeviceUtils;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.business.login.LoginAnimator;
import com.selberix.wegame.business.login.activity.LoginActivity;
import com.selberix.wegame.core.fragments.WegameSimpleFragment;
import com.selberix.wegame.core.fragments.WegameWVUCWebViewFragment;
import com.selberix.wegame.core.pagerouting.Navigation;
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 登录页面
 */
@RegisterFragment(name = "login_fragment")
public class LoginFragment extends WegameSimpleFragment {
    private SMSCodeLoginView smsLoginView;
    private SVGImageView mIvClose;
    private LinearLayout mLoginCover;
    protected View mSpaceView;
    private ImageView mAppIcon;

    private NGTextView mTvPhoneLogin;
    private NGTextView mTvBottomQQ;
    private NGTextView mTvBottomAliPay;
    private NGTextView mTvBottomTaobao;
    private NGTextView mTvBottomWechat;
    private NGTextView mTvAgreeProtoco;
    private VideoView mVideoView;
    private FrameLayout mFlVideoMask;

    /**
     * Receiver for the Taobao SSO result broadcasts. It is non-null only while an attempt is
     * pending, which also keeps a second tap from registering a second receiver.
     */
    private BroadcastReceiver mLoginReceiver;
    /**
     * Set to true once any login route reports success.
     */
    private boolean mSuccess;
    /**
     * Handed back through setResultBundle, with "succ" set to true and the LoginInfo stored under
     * "loginInfo".
     */
    private Bundle mLoginResultBundle = new Bundle();
    /**
     * Single sink for successful logins, shared by the SMS view and mLoginCallback.
     */
    private SuccessListener mSuccessListener;
    /**
     * Shown before the Alipay and Taobao AccountHelper.login calls but not the QQ or WeChat ones;
     * every mLoginCallback outcome dismisses it.
     */
    private LoadingDialog mLoadingDialog;
    private LoginAnimator mLoginAnimationHelper;
    private LoginCallback mLoginCallback;

    /**
     * Receives the account info once a login has completed.
     */
    public interface SuccessListener {
        void onSuccess(LoginInfo loginInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public Class getHostActivity() {
        return LoginActivity.class;
    }

    @Override
    public int getFeature() {
        return 2;
    }

    /**
     * Binds views, sets up the video, builds both callbacks and wires the SMS panel, so every
     * field used by clicks and callbacks is set here.
     */
    @Override
    public void onFirstInit() {
        super.onFirstInit();
        mIvClose = (SVGImageView) $(R.id.iv_close);
        mLoginCover = (LinearLayout) $(R.id.login_cover);
        mSpaceView = $(R.id.space_view);
        mAppIcon = (ImageView) $(R.id.iv_app_icon);
        mVideoView = (VideoView) $(R.id.video_view);
        mFlVideoMask = (FrameLayout) $(R.id.fl_video_mask);
        mLoadingDialog = new LoadingDialog();

        // The android.resource scheme reads the video from the app package itself, not from the
        // network.
        Uri uri = Uri.parse("android.resource://com.selberix.wegame/2131165247");
        mVideoView.setVideoURI(uri);
        // Restarting on completion makes the background video loop for as long as the page is
        // shown.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mVideoView != null) {
                    mVideoView.start();
                }
            }
        });
        // On error the view is hidden and set to null, so the completion listener and onDestroy
        // skip it. Returning true marks the error as handled, which keeps MediaPlayer from calling
        // the completion listener and restarting the failed video.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mVideoView != null) {
                    mVideoView.setVisibility(View.GONE);
                    mp.release();
                    mVideoView = null;
                }
                return true;
            }
        });
        //KitKat 及以上将占位高度设为状态栏高度
        boolean fitSystemWindow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (fitSystemWindow) {
            int statusBarHeight = DeviceUtils.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = mSpaceView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            mSpaceView.setLayoutParams(layoutParams);
        }
        // The result bundle is filled before goBack so the caller sees it when the page closes.
        // The log type comes from translateTypeToStr, so accountType 3 logs "taobao".
        mSuccessListener = new SuccessListener() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                mSuccess = true;
                mLoginResultBundle.putBoolean("succ", true);
                mLoginResultBundle.putParcelable("loginInfo", loginInfo);
                setResultBundle(mLoginResultBundle);
                // ac log.
                AcLogger.newAcLog("login")
                        .put("type", translateTypeToStr(loginInfo.loginAccountType)).commit();
                goBack();
            }
        };

        // Every outcome dismisses the loading dialog first. A failure with a null or empty message
        // falls back to a generic retry toast, and a cancel shows nothing.
        mLoginCallback = new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                mLoadingDialog.dismiss();
                mSuccessListener.onSuccess(loginInfo);
            }

            @Override
            public void onFailure(String msg, int code) {
                mLoadingDialog.dismiss();
                WGToast.makeText(getContext(), TextUtils.isEmpty(msg) ? "无法登录，请重试" : msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancel() {
                mLoadingDialog.dismiss();
            }
        };
        // The presenter wraps the view and is set back on it. The view reports success straight to
        // mSuccessListener rather than through mLoginCallback.
        smsLoginView = (SMSCodeLoginView) $(R.id.vg_sms_login);
        LoginPresenter mLoginPresenter = new LoginPresenter(smsLoginView);
        smsLoginView.setPresenter(mLoginPresenter);
        smsLoginView.setSuccessListener(mSuccessListener);

        mTvPhoneLogin = (NGTextView) $(R.id.tv_phone_login);
        mTvBottomQQ = (NGTextView) $(R.id.tv_bottom_qq);
        mTvBottomAliPay = (NGTextView) $(R.id.tv_bottom_alipay);
        mTvBottomTaobao = (NGTextView) $(R.id.tv_bottom_taobao);
        mTvBottomWechat = (NGTextView) $(R.id.tv_bottom_wechat);
        mTvAgreeProtoco = (NGTextView) $(R.id.tv_agree_protocol);
        mLoginAnimationHelper = new LoginAnimator();

        // Both calls need the text views bound just above; running them earlier would dereference
        // null fields.
        setListener();
        removeInvalidLoginAccount();
        smsLoginView.setVisibility(View.VISIBLE);
        mIvClose.setVisibility(View.VISIBLE);
        mLoginCover.setVisibility(View.GONE);
        mFlVideoMask.setVisibility(View.VISIBLE);
        mFlVideoMask.setAlpha(1f);

        UiUtils.toggleKeyboard((Context) GenericFramework.getInstance().getEngine().getCurrentActivity());
    }

    private void initMonkey() {
        if ("monkey".equalsIgnoreCase("release")) {
            Bundle bundle = new Bundle();
            bundle.putInt("accountType", 3);
            bundle.putString("userId", String.valueOf(new Random().nextInt(100)));
            bundle.putString("nickName", "");
            bundle.putString("avatar", "");
            mLoadingDialog.show();
            AccountHelper.login(bundle, mLoginCallback);
        }
    }

    /**
     * Hides the buttons listed under the dynamic config key account_login_hidden_types, a JSON
     * array of account type numbers. For example, [2,6] hides the Alipay and QQ buttons. A
     * missing, empty or unparsable value leaves every button visible.
     */
    private void removeInvalidLoginAccount() {
        String hiddenTypes = DynamicConfigCenter.getInstance().getString("account_login_hidden_types");
        if (hiddenTypes == null || hiddenTypes.length() <= 0) {
            return;
        }
        JSONArray types = toJsonArr(hiddenTypes);
        if (types == null || types.length() <= 0) {
            return;
        }
        for (int i = 0; i < types.length() ; i++) {
            // optInt yields 0 for a non-numeric entry, and 0 matches no branch, just like 5 or any
            // unlisted number.
            int type = types.optInt(i);
            if (type == 1) {
                mTvPhoneLogin.setVisibility(View.GONE);
            } else if (type == 2) {
                mTvBottomAliPay.setVisibility(View.GONE);
            } else if (type == 3) {
                mTvBottomTaobao.setVisibility(View.GONE);
            } else if (type == 4) {
                mTvBottomWechat.setVisibility(View.GONE);
            } else if (type == 6) {
                mTvBottomQQ.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null instead of throwing for empty input or invalid JSON, so callers need only a
     * null check.
     */
    private static JSONArray toJsonArr(String json) {
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                jsonArray = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonArray = null;
            }
        }
        return jsonArray;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps the account type numbers used in the accountType bundles and in
     * removeInvalidLoginAccount to log labels; 5 and any unlisted value give "unknown".
     */
    private String translateTypeToStr(int accountType) {
        String typeStr = "unknown";
        switch (accountType) {
            case 1:
                typeStr = "mobile";
                break;
            case 2:
                typeStr = "zfb";
                break;
            case 3:
                typeStr = "taobao";
                break;
            case 4:
                typeStr = "wechat";
                break;
            // This case runs into default, which only breaks, so "QQ" is what gets returned.
            case 6:
                typeStr = "QQ";
            default:
                break;
        }
        return typeStr;
    }

    /**
     * The fragment itself handles every click, and onClick dispatches on the view id.
     */
    private void setListener() {
        mIvClose.setOnClickListener(this);
        mTvPhoneLogin.setOnClickListener(this);
        mTvBottomAliPay.setOnClickListener(this);
        mTvBottomTaobao.setOnClickListener(this);
        mTvBottomQQ.setOnClickListener(this);
        mTvBottomWechat.setOnClickListener(this);
        mTvAgreeProtoco.setOnClickListener(this);
    }


    /**
     * Status 9000 passes the auth_code from the result bundle to AccountHelper.login as
     * accountType 2. Status 4000 shows the not-installed toast. Any other status is logged as the
     * failure reason and shows the retry toast.
     */
    private OpenAuthTask.Callback mAuthTaskCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int status, String resultMsg, Bundle bundle) {
            if (status == 9000) {
                LoginStats.logResultWithoutReason(2, 3, 1, 1);
                statThirdAuth("zfb", true, false);
                Bundle loginBundle = new Bundle();
                loginBundle.putInt("accountType", 2);
                loginBundle.putString("authCode", bundle.getString("auth_code"));
                mLoadingDialog.show();
                AccountHelper.login(loginBundle, mLoginCallback);
            } else if (status == 4000) {
                LoginStats.logResult(2, 3, 0, -101, resultMsg);
                statThirdAuth("zfb", false, true);
                WGToast.makeText(getContext(), "未安装支付宝", Toast.LENGTH_LONG).show();
            } else {
                LoginStats.logResult(2, 3, 0, status, resultMsg);
                statThirdAuth("zfb", false, false);
                WGToast.makeText(getContext(), "无法登录，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Starts the Alipay account auth with an app id and an auth URL that carries the scopes and a
     * redirect; the outcome arrives in mAuthTaskCallback. The task is built on the framework's
     * current activity rather than on this fragment.
     */
    public void openAuth() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", "YOUR_ALIPAY_APP_ID");
        String url = "https://authweb.alipay.com/auth?app_id=YOUR_ALIPAY_APP_ID" +
                "&scope=auth_base,auth_user,social_friends" +
                "&state=init&auth_token_type=permanent" +
                "&auth_type=PURE_OAUTH_SDK" +
                "&redirect_uri=http%3a%2f%2flogin.example%2fauth%2fzhifubao";
        map.put("url", url);
        OpenAuthTask task = new OpenAuthTask(GenericFramework.getInstance().getEngine().getCurrentActivity());
        task.execute("alipaysdk", OpenAuthTask.BizType.AccountAuth, map, mAuthTaskCallback, true);
    }

    /**
     * Each login button first records the click with its account type number, for example 4 for
     * WeChat, and then starts its own route.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                goBack();
                break;
            case R.id.tv_phone_login:
                statLoginClick(1);
                // Animates from the cover to the SMS panel. It uses the QQ/WeChat and Taobao
                // containers, the video and its mask; showFirstLogin plays the reverse with
                // hideLogin on the same views.
                mLoginAnimationHelper.showLogin(mLoginCover, smsLoginView, mIvClose, mAppIcon, getRootView().findViewById(R.id.ll_qq_and_wechat),
                        getRootView().findViewById(R.id.layout_bottom_taobao_login), mVideoView, mFlVideoMask);
                //登录页面效果Title set
                handleSystemBar(false);
                smsLoginView.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_bottom_taobao:
                statLoginClick(3);
                // An SSOException from the support check or from the launch shows the retry toast.
                // A receiver registered just before a failed launch stays registered until a
                // broadcast arrives or onDestroy runs.
                try {
                    if (SsoLogin.isSupportTBSsoV2(getContext())) {
                        // Registers only when no receiver is pending, so repeated taps reuse one
                        // receiver instead of stacking them.
                        if (mLoginReceiver == null) {
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("com.ali.user.sdk.login.SUCCESS");
                            filter.addAction("com.ali.user.sdk.login.CANCEL");
                            filter.addAction("com.ali.user.sdk.login.FAIL");
                            filter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
                            mLoginReceiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    // Unregisters itself on the first result so one attempt yields
                                    // one outcome; the next tap registers a fresh receiver.
                                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);
                                    mLoginReceiver = null;
                                    if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                                        LoginStats.logResultWithoutReason(3, 3, 1, 1);
                                        statThirdAuth("taobao", true, false);
                                        Bundle loginBundle = new Bundle();
                                        loginBundle.putInt("accountType", 3);
                                        // User id, nick and avatar are read from the Taobao login
                                        // SDK after its success broadcast and sent as accountType
                                        // 3.
                                        loginBundle.putString("userId", Login.getUserId());
                                        loginBundle.putString("nickName", Login.getNick());
                                        loginBundle.putString("avatar", Login.getHeadPicLink());
                                        mLoadingDialog.show();
                                        AccountHelper.login(loginBundle, mLoginCallback);
                                    } else if ("com.ali.user.sdk.login.CANCEL".equals(intent.getAction())) {
                                        LoginStats.logResultWithoutReason(3, 3, -1, -102);
                                    } else {
                                        LoginStats.logResult(3, 3, 0, 0, intent.getDataString());
                                        statThirdAuth("taobao", false, false);
                                    }
                                }
                            };
                            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mLoginReceiver, filter);
                        }
                        // param supplies the device and app identifiers that the SSO launch needs.
                        SsoLogin.launchTao(GenericFramework.getInstance().getEngine().getCurrentActivity(), param);
                    } else {
                        LoginStats.logResult(3, 3, 0, -101, "not_install");
                        statThirdAuth("taobao", false, true);
                        WGToast.makeText(getContext(), "未安装淘宝", Toast.LENGTH_SHORT).show();
                    }
                } catch (SSOException e) {
                    WGToast.makeText(getContext(), "无法登录，请重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_bottom_alipay:
                statLoginClick(2);
                openAuth();
                break;

            // Only the account type is sent. Unlike the other routes, no loading dialog is shown,
            // though the callback still dismisses it.
            case R.id.tv_bottom_qq:
                statLoginClick(6);
                Bundle bundle = new BundleBuilder()
                        .putInt("accountType", 6).create();
                AccountHelper.login(bundle, mLoginCallback);
                break;
            case R.id.tv_bottom_wechat:
                statLoginClick(4);
                Bundle bundle2 = new BundleBuilder()
                        .putInt("accountType", 4).create();
                AccountHelper.login(bundle2, mLoginCallback);
                break;
            // Opens the license page in the web view fragment, passing its address under "url".
            case R.id.tv_agree_protocol:
                Bundle protocolBundle = new Bundle();
                protocolBundle.putString("url", "https://cdn.example/wegame/license/v3.html");
                Navigation.startPage(WegameWVUCWebViewFragment.class.getName(), protocolBundle);
                break;
            default:
                break;
        }
    }

    /**
     * Identifiers for the Taobao SSO launch, read from the login SDK data provider and AppInfo
     * each time a getter is called. getAtlas returns "daily" only in the DEV environment and an
     * empty string otherwise.
     */
    ISsoRemoteParam param = new ISsoRemoteParam() {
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
            if (DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType()) {
                return "daily";
            }
            return "";
        }
    };

    /**
     * Logs each click twice: to LoginStats with the raw type number and to the ac log with its
     * label, so 2 becomes "zfb".
     */
    private void statLoginClick(int method) {
        LoginStats.logStart(method);
        AcLogger.newAcLog("login_click").put("type", translateTypeToStr(method)).commit();
    }

    /**
     * Logs one third_auth event, adding reason not_install only when the app is missing. For
     * example, Alipay status 4000 sends type zfb, success 0 and reason not_install.
     */
    private void statThirdAuth(String type, boolean success, boolean notInstalled) {
        AcLogUtils log = AcLogger.newAcLog("third_auth")
                .put("type", type)
                .put("success", success ? "1" : "0");
        if (notInstalled) {
            log.put("reason", "not_install");
        }
        log.commit();
    }

    /**
     * Reverses the phone-login animation and restores the system bar. The logged value is "1" if
     * the SMS view had sent a code and "0" otherwise.
     */
    private void showFirstLogin() {
        LoginStats.logResult(1, 11, 1, 1, smsLoginView.isCodeSent() ? "1" : "0");
        UiUtils.toggleKeyboard(GenericFramework.getInstance().getEngine().getCurrentActivity());
        mLoginAnimationHelper.hideLogin(mLoginCover, smsLoginView, mIvClose, mAppIcon, getRootView().findViewById(R.id.ll_qq_and_wechat),
                getRootView().findViewById(R.id.layout_bottom_taobao_login), mVideoView, mFlVideoMask);
        //登录页面效果Title set
        handleSystemBar(true);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Removes a still-pending Taobao receiver so it cannot outlive the fragment, then stops and
     * drops the video. stopPlayback is skipped when the error listener has already set the view to
     * null.
     */
    @Override
    public void onDestroy() {
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLoginReceiver);
            mLoginReceiver = null;
        }
        super.onDestroy();
        if (mVideoView != null)
            mVideoView.stopPlayback();
        mVideoView = null;
    }
}
