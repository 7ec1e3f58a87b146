/*
 * A custom LinearLayout that shows the SMS-code login screen: phone entry, a request button, a
 * code input that appears once a code is sent, and a countdown label that becomes a reget link.
 * Clicks and a completed code input call the LoginPresenter, which must be supplied through
 * setPresenter. The presenter calls back through the LoginContractView methods to switch between
 * states. After a successful code request, an animator shrinks and raises the phone field and
 * fades in the code input, and reset undoes those changes. A successful login is handed to the
 * success listener set from outside.
 */
package com.selberix.wegame.business.login.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.selberix.library.aclog.AcLogger;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.business.login.widget.MultiEditLayout;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginStats;

/**
 * 短信验证码登录页
 *
 */
public class SMSCodeLoginView extends LinearLayout implements View.OnClickListener, LoginContract.LoginContractView {

    /**
     * Passed to smsCodeInput in onFinishInflate as the size of the code.
     */
    private static final int CODE_LENGTH = 4;

    private TextView alreadySentText;
    private TextView nextButton;
    private EditText phoneInput;
    private TextView countDownText;
    private WGLottieAnimationView loadingView;
    private MultiEditLayout smsCodeInput;
    private ImageView loginLoadingView;

    /**
     * The trimmed phone must have exactly this many characters before requestCode or submitLogin
     * calls the presenter.
     */
    private final int phoneLength = 11;
    private LoginFragment.SuccessListener successListener;
    private LoginPresenter presenter;

    /**
     * Set when a code is sent and cleared by reset; callers read it through isCodeSent.
     */
    private boolean codeSent;

    /**
     * Fires when the code input reports it is complete and submits the login at once, so no
     * separate confirm tap is needed.
     */
    private MultiEditLayout.OnEditCompleteListener codeInputListener = new MultiEditLayout.OnEditCompleteListener() {
        @Override
        public void onEditComplete(String str) {
            submitLogin();
        }
    };

    public SMSCodeLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SMSCodeLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SMSCodeLoginView(Context context) {
        super(context);
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up here, so none of the contract methods may run before inflation
        // finishes.
        alreadySentText = (TextView) findViewById(R.id.tv_already_send_sms);
        phoneInput = (EditText) findViewById(R.id.phone_num_input);
        countDownText = (TextView) findViewById(R.id.tv_sms_code_count_down);
        smsCodeInput = (MultiEditLayout) findViewById(R.id.sms_code_input);
        smsCodeInput.setupEdits(CODE_LENGTH, codeInputListener);
        nextButton = (TextView) findViewById(R.id.tv_next);
        loadingView = (WGLottieAnimationView) findViewById(R.id.lt_loading);
        loginLoadingView = (ImageView) findViewById(R.id.iv_login_loading);
        nextButton.setOnClickListener(this);
        countDownText.setOnClickListener(this);

        // Toggles whether nextButton is enabled as the phone text changes.
        phoneInput.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * The presenter must already be set, because detaching calls it with no null check.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 离开窗口时停止倒计时
        presenter.cancelCountdown();
    }

    @Override
    public void reset() {
        // Undoes every transform that showCodeSent's animator applies and hides the code,
        // countdown and loading views; cancelling the countdown also keeps showRegetButton from
        // firing later.
        alreadySentText.setVisibility(GONE);
        phoneInput.setText("");
        phoneInput.setScaleX(1f);
        phoneInput.setScaleY(1f);
        phoneInput.setTranslationY(0f);
        smsCodeInput.setTranslationY(0f);
        countDownText.setTranslationY(0f);
        smsCodeInput.clearAll();
        smsCodeInput.setVisibility(GONE);
        findViewById(R.id.fl_next_button).setTranslationY(0f);
        nextButton.setAlpha(1f);
        nextButton.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        presenter.cancelCountdown();
        countDownText.setVisibility(GONE);
        loginLoadingView.setVisibility(GONE);

        phoneInput.requestFocus();
        codeSent = false;
    }

    @Override
    public void showLoading() {
        // Swaps the request button for the lottie loading animation while the code request is
        // pending.
        nextButton.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        loadingView.playAnimation();
    }

    @Override
    public void showCodeSent() {
        codeSent = true;
        AcLogger.event("get_mobile_msg").put("success", "1").commit();
        LoginStats.logResultWithoutReason(1, 3, 1, 1);

        alreadySentText.setVisibility(VISIBLE);

        // The code request has finished, so the loading animation is stopped before the
        // transition.
        loadingView.cancelAnimation();
        loadingView.setVisibility(GONE);

        // These distances are in dp, converted to pixels: the phone field rises 78 dp, the next
        // button container starts 101 dp up, and the code input and countdown start 25 dp below
        // their final places.
        final float phoneShift = -UiUtils.dpToPx(getContext(), 78);
        final float nextShift = UiUtils.dpToPx(getContext(), 101);
        final float labelShift = UiUtils.dpToPx(getContext(), 25);

        // fraction runs from 0 to 1 over 300 ms; at 0.5 the phone is scaled to 0.8 and raised 39
        // dp, the code input is half opaque and 12.5 dp low, and the next button is half faded.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        // The code input is made visible but fully transparent first, so the update listener can
        // fade it in.
        smsCodeInput.setVisibility(VISIBLE);
        smsCodeInput.setAlpha(0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                phoneInput.setScaleX(1 - 0.4f * fraction);
                phoneInput.setScaleY(1 - 0.4f * fraction);
                phoneInput.setTranslationY(phoneShift * fraction);
                smsCodeInput.setAlpha(fraction);
                smsCodeInput.setTranslationY(labelShift * (1 - fraction));
                countDownText.setAlpha(fraction);
                countDownText.setTranslationY(labelShift * (1 - fraction));
                // The container moves from -101 dp back to 0 as fraction goes from 0 to 1.
                findViewById(R.id.fl_next_button).setTranslationY(-nextShift * (1 - fraction));
                nextButton.setAlpha(1 - fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The faded-out button is set to GONE at the end so it no longer takes clicks.
                nextButton.setVisibility(GONE);
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        // Focus moves to the first code field while the animation is still running.
        smsCodeInput.focusFirstEdit();
        // Starts the 60-second countdown; each tick keeps the label disabled and grey and shows
        // the seconds left.
        presenter.startCountdown(new LoginPresenter.CountdownListener() {
            @Override
            public void onTick(long secondsRemaining) {
                // 不可点按
                countDownText.setEnabled(false);
                countDownText.setVisibility(VISIBLE);
                countDownText.setTextColor(ContextCompat.getColor(getContext(), R.color.c_t_3));
                // The value passed here is whole seconds, because LoginPresenter divides by 1000
                // before calling onTick.
                countDownText.setText(getResources().getString(R.string.login_reget_until_secs, secondsRemaining));
            }
        });
    }

    @Override
    public void showVerifying() {
        // Hides the request button and the countdown label so neither can be tapped while the
        // login is pending.
        nextButton.setVisibility(GONE);
        countDownText.setVisibility(GONE);
        loginLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVerifySuccess(LoginInfo loginInfo) {
        AcLogger.event("msg_verify_result").put("success", "1").commit();
        loginLoadingView.setVisibility(View.GONE);
        // The keyboard is closed through the framework's current activity before the result is
        // handed on.
        UiUtils.hideSoftInputFromActivity(GenericFramework.getInstance().getEngine().getCurrentActivity());
        // setSuccessListener must have been called before a login can succeed, because the
        // listener is used here with no null check.
        successListener.onSuccess(loginInfo);
    }

    @Override
    public void showRegetButton() {
        // 可点按
        countDownText.setEnabled(true);
        // Reached when the countdown finishes; enabling the label lets onClick request a new code.
        countDownText.setVisibility(VISIBLE);
        countDownText.setText(R.string.reget);
        countDownText.setTextColor(ContextCompat.getColor(getContext(), R.color.c_main));
    }

    @Override
    public void onCodeError(String errorMessage, int errorCode) {
        // Logs the failure with its error code, then brings back the request button so the user
        // can retry; no toast is shown when the message is empty.
        AcLogger.event("get_mobile_msg").put("success", "0").put("err_code", String.valueOf(errorCode)).commit();
        LoginStats.logResult(1, 3, 0, errorCode, errorMessage);

        if (!TextUtils.isEmpty(errorMessage)) {
            WGToast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        loadingView.cancelAnimation();
        loadingView.setVisibility(GONE);
        nextButton.setVisibility(VISIBLE);
    }

    @Override
    public void onVerifyError(String message) {
        AcLogger.event("msg_verify_result").put("success", "0").commit();
        // Brings back the countdown label, clears the entered code and refocuses the first field,
        // so typing a new code submits again through codeInputListener.
        countDownText.setVisibility(VISIBLE);
        loginLoadingView.setVisibility(View.GONE);
        smsCodeInput.clearAll();
        smsCodeInput.focusFirstEdit();

        // An empty message falls back to the generic verify-error string.
        WGToast.makeText(getContext(),
                TextUtils.isEmpty(message) ? getContext().getString(R.string.sms_code_verify_error) : message,
                Toast.LENGTH_LONG).show();
    }

    public void setSuccessListener(LoginFragment.SuccessListener successListener) {
        this.successListener = successListener;
    }

    /**
     * True from a successful code request until the next reset.
     */
    public boolean isCodeSent() {
        return codeSent;
    }

    @Override
    public void onClick(View v) {
        // Both buttons go through requestCode; the boolean only changes which step is logged, 13
        // for a reget and 12 for a first request.
        switch (v.getId()) {
            case R.id.tv_next:
                // 请求验证码
                requestCode(false);
                break;
            case R.id.tv_sms_code_count_down:
                // 重拿验证码
                requestCode(true);
            default:
                break;
        }
    }

    private void requestCode(boolean isReget) {
        // Trimming means that leading or trailing spaces don't count toward the 11 characters.
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() != phoneLength) {
            WGToast.makeText(getContext(), getContext().getString(R.string.please_enter_right_phone_num),
                    Toast.LENGTH_SHORT).show();
        } else {
            LoginStats.logStepWithExtra(1, isReget ? 13 : 12, phone);

            // The captcha code and id are always null from this screen.
            presenter.requestSmsCode(phone, null, null);
        }
    }

    private void submitLogin() {
        AcLogger.event("msg_verify").commit();
        // The phone is read and checked again here because the field can still be edited after the
        // code was sent; the code string comes from smsCodeInput.
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() != phoneLength) {
            WGToast.makeText(getContext(), getContext().getString(R.string.please_enter_right_phone_num),
                    Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("smsCode", smsCodeInput.getPhoneCode());

            presenter.login(bundle);
        }
    }

    /**
     * Only checks for non-empty text: a whitespace-only entry trims to empty and disables the next
     * button, while 1 to 10 characters still enable it and are then rejected by requestCode.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 监听手机号输入框，当填写了手机号码后，下一步按钮可点，否则不可点
            String phone = phoneInput.getText().toString().trim();
            int length = 0;
            if (!TextUtils.isEmpty(phone)) {
                length = phone.length();
            }
            if (length <= 0) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }
    };
}
