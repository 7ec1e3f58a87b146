/*
 * Declares the account operations used for login and setup: ticket login, third-party login, SMS
 * code sending and user-info initialisation. Each one reports through a listener or LoginCallback
 * rather than a return value.
 */
package com.selberix.wegame.account.model;

import cn.brivovia.genericframework.basic.IResultListener;

import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;

public interface AccountModel {
    void loginByServiceTicket(String serviceTicket, IResultListener listener);

    void loginWithThirdPartyAccount(String openId, int accountType, String unionData, LoginCallback callback);

    void sendSmsCode(String mobile, String captchaId, String captchaData, IResultListener listener);

    void initUserInfo(LoginInfo loginInfo, IResultListener listener);
}
