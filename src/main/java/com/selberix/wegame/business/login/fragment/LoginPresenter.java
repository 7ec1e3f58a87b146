/*
 * Carries the SMS-code login flow between the view and AccountHelper. requestSmsCode and login
 * each put the view into a waiting state first, then pass a Bundle of fields to AccountHelper,
 * then post the outcome back to the view through ThreadHelper. A CountDownTimer is kept in a field
 * and built on first use. It counts 60 seconds in 1-second ticks after a code is sent, and it
 * tells the view to show the reget button when it runs out.
 */
package com.selberix.wegame.business.login.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;

import cn.brivovia.genericframework.basic.IResultListener;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;

/**
 * 登录
 *
 */
public class LoginPresenter implements LoginContract.LoginContractPresenter {

    /**
     * 60 * 1000 = 60,000 ms is the whole wait before the view offers to request a code again.
     */
    private final int timeoutMs = 60 * 1000;

    private static final int TICK_INTERVAL_MS = 1000;

    private LoginContract.LoginContractView view;
    private CountDownTimer countDownTimer;

    /**
     * The view is held for the presenter's whole life, and every callback below writes to it.
     */
    public LoginPresenter(LoginContract.LoginContractView view) {
        this.view = view;
    }

    @Override
    public void requestSmsCode(String phone, String captchaCode, String captchaId) {
        view.showLoading();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("captchaCode", captchaCode);
        bundle.putString("captchaId", captchaId);
        // The fields are keyed phone, captchaCode and captchaId, and this view passes null for
        // both captcha values; a null result runs neither branch, so the view stays in its loading
        // state.
        AccountHelper.sendSmsCode(bundle, new IResultListener() {
            @Override
            public void onResult(final Bundle result) {
                if (result != null) {
                    // The boolean "result" picks the branch; on failure, errorMessage and
                    // errorCode are read from the same Bundle.
                    if (result.getBoolean("result")) {
                        ThreadHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                view.showCodeSent();
                            }
                        });
                    } else {
                        ThreadHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                view.onCodeError(result.getString("errorMessage"), result.getInt("errorCode"));
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void login(Bundle bundle) {
        if (bundle != null) {
            // accountType 1 is added to the caller's own Bundle, and a null bundle is still passed
            // on to AccountHelper.login unchanged.
            bundle.putInt("accountType", 1);
        }
        view.showVerifying();
        AccountHelper.login(bundle, new LoginCallback() {

            @Override
            public void onSuccess(final LoginInfo info) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onVerifySuccess(info);
                    }
                });
            }

            @Override
            public void onFailure(final String msg, int code) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onVerifyError(msg);
                    }
                });
            }

            // A cancel posts nothing, so the verifying indicator shown earlier stays visible.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 开始倒数计时
     *
     * @param listener
     */
    @Override
    public void startCountdown(final CountdownListener listener) {
        // The timer is built once and then reused, so the listener it calls is always the one from
        // the first call and listeners from later calls are ignored; start() on the existing timer
        // counts the full 60 seconds again.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(timeoutMs, TICK_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (listener != null) {
                        // 换算成秒
                        long secondsRemaining = millisUntilFinished / 1000;
                        listener.onTick(secondsRemaining);
                    }
                }

                @Override
                public void onFinish() {
                    // This runs only when the timer expires; cancelCountdown stops the timer
                    // before it gets here.
                    view.showRegetButton();
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * 停止倒计时
     */
    @Override
    public void cancelCountdown() {
        // Does nothing if no countdown has been started yet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Receives the whole seconds left on each tick.
     */
    public interface CountdownListener {
        void onTick(long secondsRemaining);
    }

}
