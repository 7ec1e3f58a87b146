/*
 * Holds the current login in memory and persists it in a SessionStorage under a single key, as the
 * JSON from LoginInfo.toJsonString. setLoginInfo and logout change both the fields and the
 * storage. Each save, each load that parses, and each successful logout calls publishSession,
 * which copies the ticket and uid into MagaManager global properties and into cookies for the web.
 * getServiceTicket reloads from storage on every call, while isLoggedIn and getLoginInfo read only
 * the fields.
 */
package com.selberix.wegame.account.session;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.library.util.CookieUtils;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginStats;

/**
 * 登录Session保持类。
 * <br/>
 * 负责序列化、反序列化登录信息。
 * 
 */
public class LoginSession {

    /**
     * 登录信息在存储中的键。
     */
    private static final String SESSION_KEY = "login_session_disk_key";

    private SessionStorage storage;

    private String serviceTicket;

    /**
     * A uid of 0 marks no user, yet publishSession still sends "0".
     */
    private long uid = 0;

    private LoginInfo loginInfo;

    public LoginSession(SessionStorage storage) {
        this.storage = storage;
    }

    /**
     * 获取登录后的serviceTicket。
     * 
     * @return 当前用户的serviceTicket
     */
    public String getServiceTicket() {
        loadSession();

        return serviceTicket;
    }

    /**
     * 获取登录后的登录信息。
     * <br>
     * 包括ST、UID，以及用户的其他的信息。
     * @return 返回当前用户的登录信息，必不为空对象。
     */
    public LoginInfo getLoginInfo() {

        // Always returns a new object with the eight fields copied; with no session it keeps
        // default values, and changing it does not change the session.
        LoginInfo loginInfo = new LoginInfo();
        if (this.loginInfo != null) {
            loginInfo.serviceTicket = this.loginInfo.serviceTicket;
            loginInfo.uid = this.loginInfo.uid;
            loginInfo.avatar = this.loginInfo.avatar;
            loginInfo.birthDay = this.loginInfo.birthDay;
            loginInfo.completed = this.loginInfo.completed;
            loginInfo.nickName = this.loginInfo.nickName;
            loginInfo.gender = this.loginInfo.gender;
            loginInfo.userType = this.loginInfo.userType;
        }

        return loginInfo;
    }

    public boolean isLoggedIn() {
        // Only the in-memory ticket counts here, so the result reflects storage only after a load
        // or a set; an empty ticket counts as logged out.
        return !TextUtils.isEmpty(serviceTicket);
    }

    /**
     * 设置loginInfo的session的值。
     * 
     * @param loginInfo 后台返回的用户信息对象。
     */
    public void setLoginInfo(LoginInfo loginInfo) {

        // Null clears the ticket, uid and info, and saveSession then stores null under the key.
        if (loginInfo == null) {
            this.serviceTicket = null;
            this.uid = 0;
            this.loginInfo = null;
        } else {
            this.serviceTicket = loginInfo.serviceTicket;
            this.uid = loginInfo.uid;
            this.loginInfo = loginInfo;
        }
        saveSession();
    }

    /**
     * 登出。
     * 清空所有Session中值。
     */
    public boolean logout() {
        // Fields are cleared and published only when the storage removal succeeds; otherwise the
        // in-memory session stays as it was.
        boolean succ = removeSavedSession();
        if (succ) {
            LoginStats.logWithExtra(15, "");
            this.serviceTicket = null;
            this.uid = 0;
            this.loginInfo = null;

            publishSession();
        }
        return succ;
    }

    private void saveSession() {
        storage.putString(SESSION_KEY, loginInfo != null ? loginInfo.toJsonString() : null);
        publishSession();
    }

    private boolean removeSavedSession() {
        return storage.remove(SESSION_KEY);
    }

    /**
     * A missing key gives a null string. Any exception from parsing or the field reads is
     * swallowed and skips publishSession.
     */
    private void loadSession() {
        String jsonStr = storage.getString(SESSION_KEY, null);

        try {
            loginInfo = LoginInfo.toObject(jsonStr);
            serviceTicket = loginInfo.serviceTicket;
            uid = loginInfo.uid;

            publishSession();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 将需要的信息发布到IO类和Cookie中，方便其他地方使用。
     */
    private void publishSession() {

        // A null ticket is published as an empty string, both here and in the cookie below.
        MagaManager.INSTANCE.registerGlobalProperty("st", serviceTicket == null ? "" : serviceTicket);
        MagaManager.INSTANCE.registerGlobalProperty("uid", String.valueOf(uid));

        // 更新到Web环境
        Context context = GenericFramework.getInstance().getEngine().getContext();
        CookieUtils.setCookieKeyValue(context, ".account.example", "serviceTicket", serviceTicket == null ? "" : serviceTicket);
        CookieUtils.setCookieKeyValue(context, ".account.example", "uid", String.valueOf(uid));
        CookieUtils.setCookieKeyValue(context, ".account.example", "vid", MagaManager.INSTANCE.vid);
        // The usertype cookie is "0" for a visitor or when no info is held, and "1" otherwise.
        CookieUtils.setCookieKeyValue(context, ".account.example", "usertype",
                loginInfo != null ? (loginInfo.userType == LoginInfo.VISITOR_LOGIN ? "0" : "1") : "0");
    }
}
