/*
 * Exposes account operations as GMessage handlers. Each @Subscribe method reads its input from the
 * message's bundleData and passes the work to AccountManager or AccountBinding. It answers through
 * the message's IResultListener from a callback, or, for the two query handlers, by returning a
 * Bundle. onInit runs initAccount, which registers LoginErrorInterceptor with MagaManager only if
 * AccountManager is not yet initialised, then initialises it and either replays the stored ticket
 * or reports a failed login. Login replies use an int "result" of 1, 0 or -1; logout uses a
 * boolean "result"; binding replies use a boolean "succ".
 */
package com.selberix.wegame.account.commanders;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Subscribe;

import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.wegame.account.AccountManager;
import com.selberix.wegame.account.LoginEventReporter;
import com.selberix.wegame.account.intercept.LoginErrorInterceptor;
import com.selberix.wegame.account.model.AccountBinding;
import com.selberix.wegame.account.open.dto.BindedAccountDTO;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;

import java.util.ArrayList;

/**
 * 封装了通过GMessage进行调用的接口。
 *
 */
public class AccountCommander extends BaseModuleComponent {

    @Override
    public void onInit() {
        super.onInit();
        // initAccount must run first so that setAccountInit records the state after the attempt to
        // initialise, not before it.
        initAccount();

        WegameCore.getInstance().getCommonParams().setAccountInit(AccountManager.isInitialized());
    }

    @Subscribe(tag = "msg_account_login")
    public void login(final GMessage message) {

        final IResultListener listener = message.resultListener;

        // With no bundleData no login is requested and the listener is never called, so a caller
        // waiting on it gets no reply.
        if (message.bundleData != null) {
            AccountManager.requestLogin(message.bundleData, new LoginCallback() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {

                    if (listener != null) {
                        listener.onResult(buildLoginResult(loginInfo));
                    }
                    // The report runs after the listener and also when no listener was attached.
                    LoginEventReporter.reportIfNeeded();
                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {
                    if (listener != null) {
                        // The account type is read again from the original message at failure
                        // time; getInt gives 0 if the key is absent.
                        listener.onResult(buildLoginErrorResult(
                                message.bundleData.getInt("accountType"),
                                errorMsg,
                                errorCode));
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onResult(buildCancelResult());
                    }
                }
            });
        }

    }

    @Subscribe(tag = "send_sms_code")
    public void sendSmsCode(GMessage message) {
        final IResultListener listener = message.resultListener;
        // The bundle and listener go unchanged to AccountManager.loginWithCaptcha, and no null
        // check is made here.
        AccountManager.loginWithCaptcha(message.bundleData, listener);
    }

    @Subscribe(tag = "msg_init_user_info")
    public void initUserInfo(GMessage message) {
        final IResultListener listener = message.resultListener;

        AccountManager.restoreLogin(message.bundleData, listener);
    }

    @Subscribe(tag = "msg_update_login_info")
    public void updateLoginInfo(GMessage message) {

        // The check only logs, and saveLoginInfo is still called with the same bundle, even when
        // it is null or lacks "loginInfo".
        if (null == message.bundleData || !message.bundleData.containsKey("loginInfo")) {
            Logger.error("更新用户信息传的数据却为空");
        }
        AccountManager.saveLoginInfo(message.bundleData);
    }

    @Subscribe(tag = "get_login_user_info_with_net")
    public void getLoginUserInfoWithNet(GMessage message) {
        IResultListener listener = message.resultListener;
        AccountManager.loginWithTicket(message.bundleData, listener);
    }

    /**
     * Success reply: "result" is 1 and the LoginInfo is stored as a Parcelable under "loginInfo".
     */
    private static Bundle buildLoginResult(LoginInfo loginInfo) {
        Bundle result = new Bundle();
        result.putInt("result", 1);
        result.putParcelable("loginInfo", loginInfo);
        return result;
    }

    /**
     * Error reply: "result" is 0, with the account type, message and code so the caller can tell
     * which login failed and why.
     */
    private static Bundle buildLoginErrorResult(
            int accountType,
            String errorMsg,
            int errorCode) {

        Bundle result = new Bundle();
        result.putInt("accountType", accountType);
        result.putString("errorMessage", errorMsg);
        result.putInt("errorCode", errorCode);

        result.putInt("result", 0);
        return result;

    }

    /**
     * Cancel reply: only "result" is set, to -1, with no message or code.
     */
    private static Bundle buildCancelResult() {

        Bundle result = new Bundle();
        result.putInt("result", -1);

        return result;
    }

    @Subscribe(tag = "msg_account_logout")
    public void loginOut(final GMessage message) {
        final IResultListener listener = message.resultListener;

        // On failure the message and code are added to a false "result". The listener is
        // null-checked in both branches.
        AccountManager.logout(new AccountHelper.LogoutCallback() {
            @Override
            public void onSuccess() {
                Bundle result = new Bundle();
                result.putBoolean("result", true);
                if (null != listener) {
                    listener.onResult(result);
                }
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                Bundle result = new Bundle();
                result.putBoolean("result", false);
                result.putString("errorMessage", errorMsg);
                result.putInt("errorCode", errorCode);
                if (null != listener) {
                    listener.onResult(result);
                }

            }
        });
    }

    /**
     * This is a synchronous query whose returned Bundle is the reply. With no login info the
     * bundle is empty, so callers must test for the "loginInfo" key.
     */
    @Subscribe(tag = "msg_account_get_login_info")
    public Bundle getLoginInfo(GMessage message) {
        Bundle result = new Bundle();

        LoginInfo loginInfo = AccountManager.getLoginInfo();

        if (loginInfo != null) {
            result.putParcelable("loginInfo", loginInfo);
        }

        return result;
    }

    /**
     * "result" reflects AccountManager.isLoggedIn at the moment of the call.
     */
    @Subscribe(tag = "msg_account_is_login")
    public Bundle isLogin(GMessage message) {
        Bundle result = new Bundle();

        result.putBoolean("result", AccountManager.isLoggedIn());

        return result;
    }

    @Subscribe(tag = "msg_intercept_login_error_code")
    public void handleError(GMessage message) {
        // Receives the message that LoginErrorInterceptor sends for login error codes, whose
        // bundle holds "errorMessage" and "errorCode".
        AccountManager.onLoginError(message.bundleData);
    }

    /**
     * It is synchronized on this instance, so concurrent calls on the same component cannot both
     * pass the isInitialized check and add the interceptor twice.
     */
    private synchronized void initAccount() {

        if (!AccountManager.isInitialized()) {

            // The interceptor is added before init so that the ticket login below already has its
            // responses screened for login error codes.
            MagaManager.INSTANCE.addInterceptor(new LoginErrorInterceptor());

            AccountManager.init(getContext());

            if (AccountManager.isLoggedIn()) {
                Bundle data = new Bundle();
                // The stored service ticket is sent with a null listener, so nothing here waits on
                // the result.
                data.putString("serviceTicket", AccountManager.getLoginInfo().serviceTicket);
                AccountManager.loginWithTicket(data, null);
            } else {
                // Without a session, notifyLoginFailed is called with null, so the logged-out
                // state is reported during startup.
                AccountManager.notifyLoginFailed(null);
            }
        }
    }

    @Subscribe(tag = "msg_check_bind")
    public void isBind(GMessage message) {
        final IResultListener listener = message.resultListener;
        // Requires a non-null bundleData and listener, because both are dereferenced without
        // checks. "succ" says whether the check ran, and "isBind" is present only when it did.
        AccountBinding.checkBinded(message.bundleData.getInt("accountType"), new ErrorCallback<Boolean>() {
            @Override
            public void onError(int code, String msg) {
                Bundle result = new Bundle();
                result.putBoolean("succ", false);
                listener.onResult(result);
            }

            @Override
            public void onResult(Boolean isBind) {
                Bundle result = new Bundle();
                result.putBoolean("succ", true);
                result.putBoolean("isBind", isBind);
                listener.onResult(result);
            }
        });
    }

    @Subscribe(tag = "msg_bind_account")
    public void bindAccount(GMessage message) {
        final IResultListener listener = message.resultListener;

        // On success "succ" is the bound value itself, so false without "errorMessage" means the
        // call finished but did not bind. getString yields null for a missing key.
        AccountBinding.bindAccount(message.bundleData.getString("authCode"), message.bundleData.getInt("accountType"),
                message.bundleData.getString("extend"), new ErrorCallback<Boolean>() {
            @Override
            public void onError(int code, String msg) {
                Bundle result = new Bundle();
                result.putBoolean("succ", false);
                result.putString("errorMessage", msg);
                result.putInt("errorCode", code);
                listener.onResult(result);
            }

            @Override
            public void onResult(Boolean bound) {
                Bundle result = new Bundle();
                result.putBoolean("succ", bound);
                listener.onResult(result);
            }
        });
    }

    @Subscribe(tag = "msg_get_bind_list")
    public void getBindAccountList(GMessage message) {
        final IResultListener listener = message.resultListener;
        // On success the list goes under "result" with "succ" true. On error "succ" is false and
        // the message and code are added.
        AccountBinding.getBindedAccounts(new ErrorCallback<ArrayList<BindedAccountDTO>>() {
            @Override
            public void onResult(ArrayList<BindedAccountDTO> bindedAccounts) {
                Bundle result = new Bundle();
                result.putBoolean("succ", true);
                result.putParcelableArrayList("result", bindedAccounts);
                listener.onResult(result);
            }

            @Override
            public void onError(int code, String msg) {
                Bundle result = new Bundle();
                result.putBoolean("succ", false);
                result.putString("errorMessage", msg);
                result.putInt("errorCode", code);
                listener.onResult(result);
            }
        });
    }
}
