/*
 * Gives the rest of the app static entry points to the account module. The login state is read
 * from a JSON session string in private SharedPreferences on every call, so isLoggedIn, isVisitor
 * and getUid reflect what is stored at that moment. The requireLogin methods gate a Runnable:
 * without a login they show a LoginDialog, and with one they may first show a GenderDialog and
 * then post the Runnable to the main thread. Login, logout, SMS, user-info and update requests go
 * out as named GenericFramework messages, and login and logout turn the result Bundle into
 * LoginCallback or LogoutCallback calls.
 */
package com.selberix.wegame.core.platformadapter.gundam.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.gundam.account.dialog.GenderDialog;
import com.selberix.wegame.core.platformadapter.gundam.account.dialog.LoginDialog;

public class AccountHelper {

    /**
     * Same as requireLoginWithFallback with no error Runnable, so a pending gender choice with no
     * usable activity drops runWhenSuccess silently.
     */
    public static void requireLogin(Runnable runWhenSuccess) {
        requireLoginWithFallback(runWhenSuccess, null);
    }

    /**
     * A null runWhenSuccess makes this a no-op. Only the uid is checked, so a visitor session
     * counts as logged in here. When the dialog is shown, runWhenSuccess is run by LoginDialog's
     * dismiss listener after a successful login, without the gender step. When no live activity
     * exists, the call returns and neither Runnable runs.
     */
    public static void requireLoginWithFallback(final Runnable runWhenSuccess, final Runnable runWhenError) {
        if (runWhenSuccess != null) {
            if (!isLoggedIn()) {
                Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                LoginDialog loginDialog = new LoginDialog(activity);
                loginDialog.show(runWhenSuccess);
            } else {
                runAfterGenderSelect(runWhenSuccess, runWhenError);
            }
        }
    }

    private static void runAfterGenderSelect(final Runnable runWhenSuccess, final Runnable runWhenError) {
        // Reads the stored session again. Gender 0 (GENDER_UN_SELECT) means the user must pick one
        // before runWhenSuccess may run.
        if (getLoginInfo().gender == LoginInfo.GENDER_UN_SELECT) {
            Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                if (runWhenError != null) {
                    // Posting to the main looper keeps the callback on the UI thread and out of
                    // the current call stack, even when this method already runs there.
                    new Handler(Looper.getMainLooper()).post(runWhenError);
                }
                return;
            }
            final GenderDialog genderDialog = new GenderDialog(activity);
            genderDialog.show(new Runnable() {
                @Override
                public void run() {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runWhenSuccess);
                }
            });
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runWhenSuccess);
        }
    }

    /**
     * Unlike requireLoginWithFallback, a visitor session also gets the login dialog. The caller's
     * context is used instead of the current activity, and no finishing check is made.
     */
    public static void requireLoginWithContext(Context context, Runnable runWhenSuccess) {
        if (runWhenSuccess != null) {
            if (!isLoggedIn() || isVisitor()) {
                LoginDialog loginDialog = new LoginDialog(context);
                loginDialog.show(runWhenSuccess);
            } else {
                runAfterGenderSelect(runWhenSuccess, null);
            }
        }
    }

    /**
     * Dispatches on the int under KEY_RESULT. A missing key reads as 0, which is STATUS_ERROR.
     * Success and error callbacks are posted through ThreadHelper. Cancel and unknown statuses
     * call back directly on the listener's thread.
     */
    public static void login(Bundle extras, final LoginCallback loginCallback) {
        GenericFramework.sendMessageForResult("msg_account_login", extras, new IResultListener() {
            @Override
            public void onResult(final Bundle result) {

                int statusCode = result.getInt(AccountConstants.ExtraKeys.KEY_RESULT);
                if (loginCallback == null) {
                    return;
                }

                switch (statusCode) {
                    case AccountConstants.LoginValues.STATUS_OK:
                        // 登录成功，数据设置
                        if (loginCallback != null) {
                            ThreadHelper.post(new Runnable() {
                                @Override
                                public void run() {
                                    LoginInfo loginInfo = result.getParcelable(AccountConstants.ExtraKeys.KEY_LOGIN_INFO);
                                    loginCallback.onSuccess(loginInfo);
                                }
                            });
                        }
                        break;
                    case AccountConstants.LoginValues.STATUS_ERROR:
                        // 登录失败
                        ThreadHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                String errorMessage = result.getString(AccountConstants.ExtraKeys.KEY_ERROR_MESSAGE);
                                int errorCode = result.getInt(AccountConstants.ExtraKeys.KEY_ERROR_CODE);
                                loginCallback.onFailure(errorMessage, errorCode);
                            }
                        });
                        break;
                    case AccountConstants.LoginValues.STATUS_CANCEL:
                        // 登录中断
                        loginCallback.onCancel();
                        break;
                    default:
                        // Any other status, for example 2, ends as onFailure(null, 0).
                        // LoginDialog's callback turns the null message into its default retry
                        // toast.
                        loginCallback.onFailure(null, 0);
                        break;
                }
            }
        });
    }

    public static void sendSmsCode(Bundle bundle, IResultListener resultListener) {
        GenericFramework.sendMessageForResult("send_sms_code", bundle, resultListener);
    }

    public static void getLoginUserInfo(Bundle bundle, IResultListener resultListener) {
        GenericFramework.sendMessageForResult("get_login_user_info_with_net", bundle, resultListener);
    }

    public static void logout(final LogoutCallback logoutCallback) {
        // 发送登出消息
        GenericFramework.sendMessageForResult("msg_account_logout", null, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                // A null result or a missing key gives false. On failure the code is -1 only when
                // the whole Bundle is null; a Bundle without KEY_ERROR_CODE yields 0.
                boolean success = resultData != null && resultData.getBoolean(AccountConstants.ExtraKeys.KEY_RESULT);
                if (logoutCallback != null) {
                    if (success) {
                        logoutCallback.onSuccess();
                    } else {
                        String errorMessage = resultData != null ? resultData.getString(AccountConstants.ExtraKeys.KEY_ERROR_MESSAGE) : null;
                        int errorCode = resultData != null ? resultData.getInt(AccountConstants.ExtraKeys.KEY_ERROR_CODE) : -1;
                        logoutCallback.onFailure(errorMessage, errorCode);
                    }
                }
            }
        });
    }

    /**
     * 判断当前用户是否登录
     *
     * @return true 已登录，false未登录
     */
    public static boolean isLoggedIn() {
        // Any stored uid other than 0 counts, visitor sessions included. With no stored session,
        // getLoginInfo returns a new LoginInfo whose uid is 0, and an unparsable session makes
        // getUid return 0.
        return getUid() != LoginInfo.INVALID_UCID;
    }

    /**
     * 获取当前登录用户的信息，如果未登录，返回空的 LoginInfo；解析失败时返回 null
     *
     * @return 用户信息
     */
    public static LoginInfo getLoginInfo() {
        SharedPreferences sharedPreferences = WegameCore
                .getInstance()
                .getContext()
                .getSharedPreferences("com.selberix.wegame.account",
                        Context.MODE_PRIVATE);
        String jsonString = sharedPreferences.getString("login_session_disk_key", null);
        // The session is re-read and re-parsed on each call, so isVisitor and isLoggedIn each cost
        // one SharedPreferences read and one JSON parse.
        return jsonString == null ? new LoginInfo() : LoginInfo.toObject(jsonString);
    }

    /**
     * 获取当前用户的 UC ID，如果未登录，返回 {@link LoginInfo#INVALID_UCID}
     *
     * @return UC ID
     */
    public static long getUid() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null ? loginInfo.uid : LoginInfo.INVALID_UCID;
    }

    public static boolean isVisitor() {
        LoginInfo loginInfo = getLoginInfo();
        // True when the stored session cannot be parsed, or when it has a non-empty ticket and
        // userType 4 (VISITOR_LOGIN). With nothing stored, the empty LoginInfo has a null ticket,
        // so the result is false.
        return loginInfo == null
                || (!TextUtils.isEmpty(loginInfo.serviceTicket) && loginInfo.userType == LoginInfo.VISITOR_LOGIN);
    }

    /**
     * 更新登录用户信息
     *
     * @param loginInfo 用户信息
     */
    public static void updateLoginInfo(LoginInfo loginInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountConstants.ExtraKeys.KEY_LOGIN_INFO, loginInfo);
        // Sent with sendMessage, so no result comes back and the caller cannot tell whether the
        // update was applied.
        GenericFramework.sendMessage("msg_update_login_info", bundle);
    }

    public static void initUserInfo(LoginInfo loginInfo, IResultListener resultListener) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountConstants.ExtraKeys.KEY_LOGIN_INFO, loginInfo);
        // Same Bundle shape as updateLoginInfo, but sent with sendMessageForResult so
        // resultListener receives the reply Bundle.
        GenericFramework.sendMessageForResult("msg_init_user_info", bundle, resultListener);
    }

    public interface LogoutCallback {

        void onSuccess();

        /**
         * @param msg  错误信息
         * @param code 错误码
         */
        void onFailure(String msg, int code);
    }
}
