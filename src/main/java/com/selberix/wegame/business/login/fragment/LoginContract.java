/*
 * Defines the two interfaces for the SMS-code login screen. The presenter takes phone and code
 * requests and runs a countdown. It reports progress back through the view's loading, sent, error
 * and success callbacks.
 */
package com.selberix.wegame.business.login.fragment;

import android.os.Bundle;

import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;

/**
 * 登录契约
 *
 */
public class LoginContract {

    /**
     * These are the callbacks the presenter makes as a code request or a login moves along; reset
     * returns the screen to phone entry.
     */
    public interface LoginContractView {
        /**
         * 重置页面
         */
        void reset();
        /**
         * 验证成功
         */
        void onVerifySuccess(LoginInfo loginInfo);
        /**
         * 验证失败
         */
        void onVerifyError(String message);
        /**
         * 取验证码错误
         *
         * @param errorMessage
         * @param errorCode
         */
        void onCodeError(String errorMessage, int errorCode);
        /**
         * 显示正在加载
         */
        void showLoading();
        /**
         * 显示正在验证
         */
        void showVerifying();
        /**
         * 重新获取按钮
         */
        void showRegetButton();
        /**
         * 验证码已经发送
         */
        void showCodeSent();
    }

    /**
     * These are the actions the view starts; startCountdown takes a listener type declared on
     * LoginPresenter, so this contract depends on that class.
     */
    public interface LoginContractPresenter {
        /**
         * 请求验证码
         *
         * @param phone
         * @param captchaCode
         * @param captchaId
         */
        void requestSmsCode(String phone, String captchaCode, String captchaId);
        /**
         * 登录
         */
        void login(Bundle bundle);
        /**
         * 开始倒计时
         */
        void startCountdown(LoginPresenter.CountdownListener listener);
        /**
         * 停止倒计时
         */
        void cancelCountdown();
    }

}
