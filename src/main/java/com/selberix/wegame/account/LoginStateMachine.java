/*
 * Drives account login as a message-driven state machine whose states are init, logged out,
 * checking, logging in and logged in. Callers send messages whose what is one of the MSG_
 * constants, whose obj is a LoginCallback or LogoutCallback and whose data Bundle carries
 * arguments. Each state's processMessage either handles a message, defers it, or returns false.
 * Login work is handed to AccountModel, and results come back as MSG_LOGIN_SUCCESS,
 * MSG_LOGIN_ERROR or MSG_LOGIN_CANCEL messages, so the state change happens on the machine's own
 * queue. The LoginSession is the shared record of whether a user is logged in and with which
 * LoginInfo.
 */
package com.selberix.wegame.account;

import android.os.Bundle;
import android.os.Message;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.NotifyMessage;

import com.selberix.library.statemachine.State;
import com.selberix.library.statemachine.StateMachine;
import com.selberix.wegame.account.logintype.AccountInfoLoginType;
import com.selberix.wegame.account.logintype.AuthCodeLoginType;
import com.selberix.wegame.account.logintype.LoginTypeBase;
import com.selberix.wegame.account.logintype.QqLoginType;
import com.selberix.wegame.account.logintype.SmsCodeLoginType;
import com.selberix.wegame.account.logintype.WechatLoginType;
import com.selberix.wegame.account.model.AccountModel;
import com.selberix.wegame.account.session.LoginSession;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountConstants;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper.LogoutCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.ut.device.UTDevice;

/**
 * 登录状态机
 */
public class LoginStateMachine extends StateMachine {

    /**
     * Message codes used as Message.what; MSG_DEFAULT_LOGIN is also passed to
     * loginWithThirdPartyAccount as its login-type argument, so changing its value changes that
     * call too.
     */
    public static final int MSG_LOGIN_REQUEST = 1,
                            MSG_CHECK_LOGIN = 2,
                            MSG_LOGIN_CHECKED = 3,
                            MSG_LOGIN_SUCCESS = 4,
                            MSG_LOGIN_ERROR = 5,
                            MSG_LOGIN_CANCEL = 6,
                            MSG_LOGIN_START = 7,
                            MSG_DEFAULT_LOGIN = 8,
                            MSG_STATE_CHANGED = 9;

    private static final String TAG = "LoginStateMachine#";

    /**
     * Performs the actual logins, either directly or through the LoginTypeBase subclasses built in
     * loginByType.
     */
    private AccountModel loginModel;

    /**
     * Holds the current LoginInfo and logged-in flag; chooseInitialState reads it, and success
     * paths write to it.
     */
    private LoginSession accountStore;

    /**
     * One instance of each state is created in the constructor and reused for every transitionTo,
     * so the states keep no per-login data.
     */
    private InitState initState;
    private LoggedOutState loggedOutState;
    private CheckingState checkingState;
    private LoggingInState loggingInState;
    private LoggedInState loggedInState;

    /**
     * Every state must be added and the initial state set before start(), because start() enters
     * initState, which immediately picks the real starting state.
     */
    protected LoginStateMachine(AccountModel loginModel, LoginSession accountStore) {
        super(LoginStateMachine.class.getSimpleName());

        this.loginModel = loginModel;
        this.accountStore = accountStore;

        initState = new InitState();
        loggedOutState = new LoggedOutState();
        checkingState = new CheckingState();
        loggingInState = new LoggingInState();
        loggedInState = new LoggedInState();

        addState(initState);
        addState(loggedOutState);
        addState(checkingState);
        addState(loggingInState);
        addState(loggedInState);

        setInitialState(initState);

        start();
    }

    /**
     * Logs in with the device UTDID as a third-party account. Unlike loginByType, the callback is
     * called directly from the result callback and not through a queued success message.
     */
    private void loginByDefault(final LoginCallback callback) {
        LoginCallback resultCallback = new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (loginInfo != null) {
                    accountStore.setLoginInfo(loginInfo);
                }

                Bundle args = new Bundle();
                args.putParcelable("loginInfo", loginInfo);

                // MSG_STATE_CHANGED makes loggedOutState or loggedInState move to checkingState;
                // the callback rides along as obj but neither handler reads it.
                Message message = obtainMessage(MSG_STATE_CHANGED, callback);
                message.setData(args);
                sendMessage(message);

                notifyLoginSuccess(callback, loginInfo);
            }

            @Override
            public void onFailure(String msg, int code) {
                // The failure path reports MSG_DEFAULT_LOGIN as the account type string, i.e. "8".
                notifyLoginError(callback, String.valueOf(MSG_DEFAULT_LOGIN), msg, code);
            }

            @Override
            public void onCancel() {
                notifyLoginCancel(callback);
            }
        };

        loginModel.loginWithThirdPartyAccount(
                UTDevice.getUtdid(GenericFramework.getContext()),
                MSG_DEFAULT_LOGIN,
                null,
                resultCallback
        );
    }

    /**
     * Picks a login strategy from args' "accountType" and turns its result into MSG_LOGIN_SUCCESS,
     * MSG_LOGIN_ERROR or MSG_LOGIN_CANCEL messages that loggingInState handles. For example,
     * LOGIN_TYPE_MOBILE builds an SmsCodeLoginType, whose success queues MSG_LOGIN_SUCCESS with
     * the LoginInfo in its data.
     */
    private void loginByType(Bundle args, final LoginCallback callback) {

        // A null args leaves type at 0, which reaches the default login unless 0 equals one of the
        // login-type constants.
        int type = 0;
        if (args != null) {
            type = args.getInt("accountType");
        }

        // Copied into a final local so the anonymous callback can capture it for the error
        // message.
        final int accountType = type;

        LoginCallback resultCallback = new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                sendLoginSuccess(loginInfo, callback);
            }

            @Override
            public void onFailure(String msg, int code) {
                sendLoginError(accountType, msg, code, callback);
            }

            @Override
            public void onCancel() {
                sendLoginCancel(callback);
            }
        };

        LoginTypeBase loginType = null;
        if (accountType == AccountConstants.LoginValues.LOGIN_TYPE_MOBILE) {
            loginType = new SmsCodeLoginType(loginModel);
        }
        else if (accountType == AccountConstants.LoginValues.LOGIN_TYPE_ALIPAY) {
            loginType = new AuthCodeLoginType(loginModel);
        }
        else if (accountType == AccountConstants.LoginValues.LOGIN_TYPE_TAOBAO) {
            loginType = new AccountInfoLoginType(loginModel);
        }
        else if (accountType == AccountConstants.LoginValues.LOGIN_TYPE_QQ) {
            loginType = new QqLoginType(loginModel);
        }
        else
        if (accountType == AccountConstants.LoginValues.LOGIN_TYPE_WECHAT) {
            loginType = new WechatLoginType(loginModel);
        }

        if (loginType != null) {
            // Runs on the engine's current activity, which login types such as QQ or WeChat may
            // need to start their own UI.
            loginType.login(GenericFramework.getInstance().getEngine().getCurrentActivity(), args, resultCallback);
        }
        else {
            // Any type that matches none of the five constants falls back to the same device-UTDID
            // login as loginByDefault, but its result still goes through the message path.
            loginModel.loginWithThirdPartyAccount(
                    UTDevice.getUtdid(GenericFramework.getContext()),
                    MSG_DEFAULT_LOGIN,
                    null,
                    resultCallback
            );
        }
    }

    /**
     * The LoginInfo travels in the data Bundle under "loginInfo" and the callback in obj;
     * loggingInState reads both back under these exact keys.
     */
    private void sendLoginSuccess(LoginInfo loginInfo, LoginCallback callback) {
        Bundle args = new Bundle();
        args.putParcelable("loginInfo", loginInfo);
        Message message = obtainMessage(MSG_LOGIN_SUCCESS, callback);
        message.setData(args);
        sendMessage(message);
    }

    /**
     * Keys "accountType", "errorMessage" and "errorCode" must match the reads in loggingInState's
     * MSG_LOGIN_ERROR case.
     */
    private void sendLoginError(int accountType, String msg, int code, LoginCallback callback) {
        Bundle args = new Bundle();
        args.putInt("accountType", accountType);
        args.putString("errorMessage", msg);
        args.putInt("errorCode", code);
        Message message = obtainMessage(MSG_LOGIN_ERROR, callback);
        message.setData(args);
        sendMessage(message);
    }

    private void sendLoginCancel(LoginCallback callback) {
        sendMessage(obtainMessage(MSG_LOGIN_CANCEL, callback));
    }

    /**
     * Each notify helper allows a null callback and then does nothing.
     */
    private void notifyLoginSuccess(LoginCallback callback, LoginInfo loginInfo) {
        if (callback != null) {
            callback.onSuccess(loginInfo);
        }
    }

    /**
     * The accountType string is accepted here, but only msg and code reach the callback.
     */
    private void notifyLoginError(LoginCallback callback, String accountType, String msg, int code) {
        if (callback != null) {
            callback.onFailure(msg, code);
        }
    }

    private void notifyLoginCancel(LoginCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void notifyCompleted(LogoutCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyFailed(LogoutCallback callback, String msg, int code) {
        if (callback != null) {
            callback.onFailure(msg, code);
        }
    }

    /**
     * 初始状态，检查不同条件时执行何种操作
     */
    public class InitState extends State {

        @Override
        public void enter() {
            chooseInitialState();
        }

        @Override
        public void exit() {
            super.exit();
        }

        @Override
        public boolean processMessage(Message message) {

            boolean handled = true;
            switch (message.what) {

                case MSG_LOGIN_REQUEST: {
                    deferMessage(message);
                    break;
                }
                case MSG_CHECK_LOGIN: {
                    deferMessage(message);
                    break;
                }
                case MSG_DEFAULT_LOGIN: {
                    deferMessage(message);
                    break;
                }
                default: {
                    handled = false;
                }
            }
            return handled;
        }

        /**
         * A logged-in visitor goes to checkingState, any other logged-in user goes to
         * loggedInState, and no login goes to loggedOutState. This relies on getLoginInfo() being
         * non-null whenever isLoggedIn() is true.
         */
        private void chooseInitialState() {
            if (accountStore.isLoggedIn()) {
                if (accountStore.getLoginInfo().userType == LoginInfo.VISITOR_LOGIN) {
                    transitionTo(checkingState);
                }
                else {
                    transitionTo(loggedInState);
                }
            }
            else {
                transitionTo(loggedOutState);
            }
        }
    }

    /**
     * Waits for a login; entering it posts "notify_account_state_changed" with state false.
     */
    public class LoggedOutState extends State {

        @Override
        public void enter() {
            Bundle args = new Bundle();
            args.putBoolean("state", false);

            GenericFramework.getInstance().getEngine().postNotification("notify_account_state_changed", args);
        }

        @Override
        public void exit() {
        }

        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;

            switch (message.what) {

                case MSG_LOGIN_REQUEST: {
                    // MSG_LOGIN_START has no case here, so the copied request, with its callback
                    // and data, is queued for loggingInState to handle after the transition.
                    Message startMessage = obtainMessage(MSG_LOGIN_START, message.obj);
                    startMessage.setData(message.getData());
                    sendMessage(startMessage);
                    transitionTo(loggingInState);
                    break;
                }

                case MSG_CHECK_LOGIN: {
                    // With no one logged in, a check reports completion at once.
                    LogoutCallback callback = (LogoutCallback) message.obj;
                    notifyCompleted(callback);
                    break;
                }

                // The default login runs from here; on success it queues MSG_STATE_CHANGED, which
                // this state turns into a move to checkingState.
                case MSG_DEFAULT_LOGIN: {
                    LoginCallback callback = (LoginCallback) message.obj;
                    loginByDefault(callback);
                    break;
                }

                case MSG_LOGIN_CHECKED: {
                    LogoutCallback callback = (LogoutCallback) message.obj;
                    notifyCompleted(callback);
                    break;
                }

                case MSG_STATE_CHANGED: {
                    transitionTo(checkingState);
                    break;
                }
                default: {
                    handled = false;
                }
            }
            return handled;
        }
    }

    /**
     * Holds one login attempt; it stays until a success, error or cancel message ends it.
     */
    public class LoggingInState extends State {

        @Override
        public void enter() {

        }

        @Override
        public void exit() {
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                // A second request or a check waits until the current attempt ends in
                // loggedInState or loggedOutState, which then handle it.
                case MSG_LOGIN_REQUEST: {
                    // another login-request is received while we are trying to do the login
                    deferMessage(message);
                    return true;
                }

                case MSG_CHECK_LOGIN: {
                    deferMessage(message);
                    return true;
                }

                // The request's Bundle, copied by the sending state, is the args that loginByType
                // reads "accountType" from.
                case MSG_LOGIN_START: {
                    LoginCallback callback = (LoginCallback) message.obj;
                    Bundle args = message.getData();

                    // login
                    loginByType(args, callback);
                    return true;
                }

                case MSG_LOGIN_SUCCESS: {
                    Bundle data = message.getData();
                    LoginInfo loginInfo = data.getParcelable("loginInfo");

                    // A null LoginInfo keeps whatever the session already held but still counts as
                    // success.
                    if (loginInfo != null) {
                        accountStore.setLoginInfo(loginInfo);
                    }

                    // go into loggedinState
                    transitionTo(loggedInState);

                    // inform the LOGIN_REQUEST
                    deferMessage(message);
                    return true;
                }

                case MSG_LOGIN_ERROR: {
                    Bundle data = message.getData();

                    // The int type is turned back into a string only for notifyLoginError's
                    // parameter.
                    String accountType = String.valueOf(data.getInt("accountType"));
                    String errorMessage = data.getString("errorMessage");
                    int statusCode = data.getInt("errorCode");

                    LoginCallback callback = (LoginCallback) message.obj;
                    notifyLoginError(callback, accountType, errorMessage, statusCode);

                    // go into loggedoutstate
                    transitionTo(loggedOutState);
                    return true;
                }

                case MSG_LOGIN_CANCEL: {
                    LoginCallback callback = (LoginCallback) message.obj;

                    notifyLoginCancel(callback);

                    // go into loggedoutstate
                    transitionTo(loggedOutState);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Entered for visitor logins and after a default login; entering it switches fragments with
     * state true, as loggedInState does.
     */
    public class CheckingState extends State {

        @Override
        public void enter() {
            Bundle args = new Bundle();
            args.putBoolean("state", true);

            NotifyMessage notification = new NotifyMessage(0, "notify_account_state_changed", args);
            GenericFramework.getInstance().getEngine().setFragmentSwitch(notification);
        }

        @Override
        public void exit() {

        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {

                // The same hand-off as in loggedOutState, so a visitor can move up to a typed
                // login.
                case MSG_LOGIN_REQUEST: {
                    Message startMessage = obtainMessage(MSG_LOGIN_START, message.obj);
                    startMessage.setData(message.getData());
                    sendMessage(startMessage);
                    transitionTo(loggingInState);
                    return true;
                }

                // A visitor already holds a default login, so the stored LoginInfo is returned
                // without a new request.
                case MSG_DEFAULT_LOGIN: {
                    // return success directly
                    LoginCallback callback = (LoginCallback) message.obj;
                    notifyLoginSuccess(callback, accountStore.getLoginInfo());
                    return true;
                }

                // Here a check logs the session out; the LogoutCallback learns whether logout
                // succeeded.
                case MSG_CHECK_LOGIN: {
                    final LogoutCallback callback = (LogoutCallback) message.obj;

                    boolean success = accountStore.logout();

                    if (success) {
                        // Built before the transition; it has no obj, so loggedOutState's
                        // MSG_LOGIN_CHECKED case gets a null callback and notifyCompleted skips
                        // it.
                        Message checkedMessage = obtainMessage(MSG_LOGIN_CHECKED);
                        Bundle args = new Bundle();
                        args.putParcelable("loginInfo", accountStore.getLoginInfo());
                        checkedMessage.setData(args);

                        // 登出完成
                        transitionTo(loggedOutState);
                        // 通知登出结果，登出成功
                        notifyCompleted(callback);
                        // 通知登出状态改变
                        sendMessage(checkedMessage);
                    }
                    else {
                        // On a failed logout the machine goes to loggedInState, and the callback
                        // gets a null message and code -1.
                        transitionTo(loggedInState);
                        // 通知登出结果，登出未完成，失败
                        notifyFailed(callback, null, -1);
                    }

                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Handles requests for a user already logged in by replying from the session, not by logging
     * in again.
     */
    public class LoggedInState extends State {

        @Override
        public void enter() {
            Bundle args = new Bundle();
            args.putBoolean("state", true);

            NotifyMessage notification = new NotifyMessage(0, "notify_account_state_changed", args);
            GenericFramework.getInstance().getEngine().setFragmentSwitch(notification);
        }

        @Override
        public void exit() {

        }

        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;

            switch (message.what) {
                // A check runs a default login. On success, loginByDefault also queues
                // MSG_STATE_CHANGED, which moves this state to checkingState, and the
                // LogoutCallback is told it completed. A cancel reports nothing to it.
                case MSG_CHECK_LOGIN: {
                    // fall back to the default login
                    final LogoutCallback callback = (LogoutCallback) message.obj;

                    loginByDefault(new LoginCallback() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            notifyCompleted(callback);
                        }

                        @Override
                        public void onFailure(String msg, int code) {
                            notifyFailed(callback, msg, code);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
                }

                case MSG_STATE_CHANGED: {
                    transitionTo(checkingState);
                    break;
                }

                case MSG_LOGIN_REQUEST: {
                    // when the AccountSession already logged in
                    LoginCallback callback = (LoginCallback) message.obj;
                    notifyLoginSuccess(callback, accountStore.getLoginInfo());
                    break;
                }

                // Reached through the message loggingInState deferred on success, which is how the
                // original login callback finally hears of the result.
                case MSG_LOGIN_SUCCESS: {

                    Bundle data = message.getData();
                    LoginInfo loginInfo = data.getParcelable("loginInfo");

                    LoginCallback callback = (LoginCallback) message.obj;
                    notifyLoginSuccess(callback, loginInfo);

                    break;
                }

                // Like MSG_LOGIN_REQUEST, this returns the stored LoginInfo at once.
                case MSG_DEFAULT_LOGIN: {
                    // return success directly
                    LoginCallback callback = (LoginCallback) message.obj;
                    notifyLoginSuccess(callback, accountStore.getLoginInfo());
                    break;
                }

                default: {
                    handled = false;
                }
            }
            return handled;
        }
    }

}
