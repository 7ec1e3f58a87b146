package com.selberix.wegame.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.brivovia.genericframework.basic.IResultListener;

import com.selberix.wegame.account.model.AccountModel;
import com.selberix.wegame.account.model.AccountModelImpl;
import com.selberix.wegame.account.session.LoginSession;
import com.selberix.wegame.account.session.SharedPrefsStorage;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;

/**
 * The account module's entry: keeps the session and the login state machine, and answers the
 * AccountCommander's messages. Logins and logouts go through the machine; the other calls go to the
 * account model and save what it returns.
 */
public class AccountManager {

    private static LoginSession session;

    private static AccountModel model;

    private static LoginStateMachine stateMachine;

    public static synchronized boolean isInitialized() {
        return stateMachine != null;
    }

    /**
     * The stored login is loaded before the machine starts, because its initial state reads only
     * the session's memory.
     */
    public static synchronized void init(Context context) {
        if (stateMachine != null) {
            return;
        }
        session = new LoginSession(new SharedPrefsStorage(context));
        session.getServiceTicket();
        model = new AccountModelImpl();
        stateMachine = new LoginStateMachine(model, session);
    }

    public static boolean isLoggedIn() {
        return session != null && session.isLoggedIn();
    }

    /**
     * Null when nobody is logged in.
     */
    public static LoginInfo getLoginInfo() {
        return isLoggedIn() ? session.getLoginInfo() : null;
    }

    /**
     * The bundle carries "accountType" and that type's login data.
     */
    public static void requestLogin(Bundle data, LoginCallback callback) {
        Message message = stateMachine.obtainMessage(LoginStateMachine.MSG_LOGIN_REQUEST, callback);
        message.setData(data);
        stateMachine.sendMessage(message);
    }

    /**
     * Asks the server to send an SMS code to "phone", with the captcha answer when one was asked.
     */
    public static void loginWithCaptcha(Bundle data, IResultListener listener) {
        model.sendSmsCode(data.getString("phone"), data.getString("captchaId"),
                data.getString("captchaCode"), listener);
    }

    /**
     * Sends the user's first profile ("loginInfo") to the server and keeps what it answers.
     */
    public static void restoreLogin(Bundle data, final IResultListener listener) {
        LoginInfo loginInfo = data.getParcelable("loginInfo");
        model.initUserInfo(loginInfo, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                if (result.getBoolean("result")) {
                    saveLoginInfo(result);
                }
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    public static void saveLoginInfo(Bundle data) {
        LoginInfo loginInfo = data == null ? null : (LoginInfo) data.getParcelable("loginInfo");
        if (loginInfo != null) {
            session.setLoginInfo(loginInfo);
        }
    }

    /**
     * Refreshes the login with its service ticket ("serviceTicket"); the answer replaces the stored
     * user and moves the machine on.
     */
    public static void loginWithTicket(Bundle data, final IResultListener listener) {
        model.loginByServiceTicket(data.getString("serviceTicket"), new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                if (result.getBoolean("result")) {
                    saveLoginInfo(result);
                    stateMachine.sendMessage(stateMachine.obtainMessage(LoginStateMachine.MSG_STATE_CHANGED));
                }
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Without a login the machine falls back to the default (visitor) login.
     */
    public static void notifyLoginFailed(LoginCallback callback) {
        stateMachine.sendMessage(stateMachine.obtainMessage(LoginStateMachine.MSG_DEFAULT_LOGIN, callback));
    }

    public static void logout(AccountHelper.LogoutCallback callback) {
        stateMachine.sendMessage(stateMachine.obtainMessage(LoginStateMachine.MSG_STATE_CHANGED));
        stateMachine.sendMessage(stateMachine.obtainMessage(LoginStateMachine.MSG_CHECK_LOGIN, callback));
    }

    /**
     * The server refused the session ("errorCode" 5001009-11): it is dropped and the default login
     * runs again.
     */
    public static void onLoginError(Bundle data) {
        logout(new AccountHelper.LogoutCallback() {
            @Override
            public void onSuccess() {
                notifyLoginFailed(null);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
            }
        });
    }
}
