/*
 * Implements AccountModel by sending each request through AccountServiceImpl or UserServiceImpl
 * and turning the reply into a result for the caller. Every reply is checked twice: first
 * MasoResultHelper.stateFromResponse, whose non-null state goes to onFailure, then result.state,
 * where a code other than ServerErrorCodes.SUCCESS is a failure and a null state counts as
 * success. IResultListener results are Bundles with a boolean "result", plus "errorCode" and
 * "errorMessage" on failure and, for logins and user init, a parcelable "loginInfo". Third-party
 * login reports through LoginCallback instead, and SMS sending shares one SmsVerifyHandler so a
 * captcha step can resend.
 */
package com.selberix.wegame.account.model;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import cn.brivovia.genericframework.basic.IResultListener;

import com.alibaba.mbg.maga.android.core.adapter.NGCallback;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.aegis.AegisController;
import com.selberix.wegame.account.api.model.wegame_user.account.GetLoginUserInfoByServiceTicketV2Response;
import com.selberix.wegame.account.api.model.wegame_user.account.LoginWithThirdPartyAccountV2Response;
import com.selberix.wegame.account.api.model.wegame_user.account.SendSmsCodeResponse;
import com.selberix.wegame.account.api.model.wegame_user.user.InitUserInfoResponse;
import com.selberix.wegame.account.api.service.wegame_user.AccountServiceImpl;
import com.selberix.wegame.account.api.service.wegame_user.UserServiceImpl;
import com.selberix.wegame.account.verify.SmsVerifyHandler;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.exception.ServerErrorCodes;

public class AccountModelImpl implements AccountModel {

    /**
     * One handler per instance, reused by every sendSmsCode call, including the resends its
     * captcha callback triggers.
     */
    private SmsVerifyHandler captchaHelper = new SmsVerifyHandler();

    @Override
    public void loginByServiceTicket(final String serviceTicket, final IResultListener listener) {
        AccountServiceImpl.INSTANCE.
                getLoginUserInfoByServiceTicketV2(serviceTicket, AegisController.getSecurityData())
                .asynExecCallbackOnUI(new NGCallback() {
                    @Override
                    public void onFailure(Call call, NGState state) {
                        // Both transport failures and envelope failures land here, so the listener
                        // sees the same Bundle keys for either.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        bundle.putInt("errorCode", state.code);
                        bundle.putString("errorMessage", state.msg);
                        listener.onResult(bundle);
                    }

                    @Override
                    public void onResponse(Call call, Object response) {
                        // The raw Object is cast to the expected response type; handleResponse
                        // then runs both checks on it.
                        handleResponse(call, (GetLoginUserInfoByServiceTicketV2Response) response);
                    }


                    protected void handleResponse(Call<GetLoginUserInfoByServiceTicketV2Response> call, GetLoginUserInfoByServiceTicketV2Response response) {

                        // A non-null state is routed through onFailure above, so the failure
                        // bundle is built in one place. Returning afterwards stops the success
                        // path from also calling the listener.
                        NGState state = MasoResultHelper.stateFromResponse(response);
                        if (state != null) {
                            onFailure(call, state);
                            return;
                        }

                        // A null result.state is treated as success. Only a present state with a
                        // code other than SUCCESS fails, and its code and message are passed back
                        // unchanged.
                        if (response.result.state != null && response.result.state.code != ServerErrorCodes.SUCCESS) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("result", false);
                            bundle.putInt("errorCode", response.result.state.code);
                            bundle.putString("errorMessage", response.result.state.msg);
                            listener.onResult(bundle);
                            return;
                        }

                        LoginInfo loginInfo = new LoginInfo();

                        // The server may return a new ticket; when it is null or empty, the ticket
                        // the caller passed in is kept. For example, an empty reply to ticket T
                        // leaves serviceTicket as T.
                        if (!TextUtils.isEmpty(response.result.value.serviceTicket)) {
                            loginInfo.serviceTicket = response.result.value.serviceTicket;
                        } else {
                            loginInfo.serviceTicket = serviceTicket;
                        }

                        // loginAccountType is not set on this path, unlike third-party login, so
                        // it keeps whatever default LoginInfo gives it.
                        loginInfo.avatar = response.result.value.avatarUrl;
                        loginInfo.nickName = response.result.value.nickName;
                        loginInfo.uid = response.result.value.uid;
                        loginInfo.birthDay = response.result.value.birthday;
                        loginInfo.gender = response.result.value.gender;
                        loginInfo.completed = response.result.value.completed;
                        loginInfo.userType = response.result.value.userType;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", true);
                        bundle.putParcelable("loginInfo", loginInfo);
                        listener.onResult(bundle);
                    }
                });
    }

    /**
     * Reports through LoginCallback, whose onFailure takes the message before the code, unlike the
     * Bundle-based paths.
     */
    @Override
    public void loginWithThirdPartyAccount(String openId, final int accountType, String unionData,
                                           final LoginCallback callback) {

        String openData = null;
        // Encoding matches binding: unionData bytes in the platform charset, Base64 on one line. A
        // null unionData sends null open data.
        if (unionData != null) {
            openData = Base64.encodeToString(unionData.getBytes(), Base64.NO_WRAP);
        }
        AccountServiceImpl.INSTANCE.loginWithThirdPartyAccountV2(openId, accountType, openData, AegisController.getSecurityData())
                .asynExecCallbackOnUI(new NGCallback() {
                    @Override
                    public void onFailure(Call call, NGState state) {
                        callback.onFailure(state.msg, state.code);
                    }

                    @Override
                    public void onResponse(Call call, Object response) {
                        handleResponse(call, (LoginWithThirdPartyAccountV2Response) response);
                    }

                    protected void handleResponse(Call<LoginWithThirdPartyAccountV2Response> call, LoginWithThirdPartyAccountV2Response response) {

                        NGState state = MasoResultHelper.stateFromResponse(response);
                        if (state != null) {
                            // Envelope failures reuse onFailure, so LoginCallback receives a
                            // single failure shape.
                            onFailure(call, state);
                            return;
                        }

                        if (response.result.state != null && response.result.state.code != ServerErrorCodes.SUCCESS) {
                            callback.onFailure(response.result.state.msg, response.result.state.code);
                            return;
                        }

                        LoginInfo loginInfo = new LoginInfo();
                        // There is no fallback here: the ticket comes only from the response, even
                        // if it is empty.
                        loginInfo.serviceTicket = response.result.value.serviceTicket;
                        // accountType is the one field taken from the request rather than the
                        // reply, recording which third-party type was used.
                        loginInfo.loginAccountType = accountType;
                        loginInfo.avatar = response.result.value.avatarUrl;
                        loginInfo.nickName = response.result.value.nickName;
                        loginInfo.uid = response.result.value.uid;
                        loginInfo.birthDay = response.result.value.birthday;
                        loginInfo.gender = response.result.value.gender;
                        loginInfo.completed = response.result.value.completed;
                        loginInfo.userType = response.result.value.userType;
                        callback.onSuccess(loginInfo);
                    }
                });
    }

    @Override
    public void sendSmsCode(final String mobile, String captchaId, String captchaData,
                            final IResultListener listener) {
        // captchaId and captchaData are either the caller's first values or the ones a captcha
        // step supplies on a resend.
        AccountServiceImpl.INSTANCE.sendSmsCode(mobile, captchaId, captchaData).asynExecCallbackOnUI(new NGCallback() {
            @Override
            public void onFailure(Call call, NGState state) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", false);
                bundle.putString("errorMessage", state.msg);
                bundle.putInt("errorCode", state.code);
                listener.onResult(bundle);
            }

            @Override
            public void onResponse(Call call, Object response) {
                handleResponse(call, (SendSmsCodeResponse) response);
            }

            // The envelope state from MasoResultHelper is checked first, then result.state.
            protected void handleResponse(Call<SendSmsCodeResponse> call, SendSmsCodeResponse response) {
                NGState state = MasoResultHelper.stateFromResponse(response);
                if (state != null) {
                    onFailure(call, state);
                    return;
                }

                if (response.result.state != null && response.result.state.code != ServerErrorCodes.SUCCESS) {
                    // When handleResult returns true, the SMS handler has taken over this failure
                    // and no failure bundle is sent here. When it returns false, the plain failure
                    // bundle below is sent.
                    if (!captchaHelper.handleResult(response.result.state.code, response.result.state.msg,
                            response.result.value, listener,
                            new SmsVerifyHandler.CaptchaCallback() {
                                @Override
                                public void onSubmit(String captchaId, String captchaData) {
                                    AccountModelImpl.this.sendSmsCode(mobile, captchaId, captchaData, listener);
                                }
                            })) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        bundle.putString("errorMessage", response.result.state.msg);
                        bundle.putInt("errorCode", response.result.state.code);
                        listener.onResult(bundle);
                    }
                    // This return covers both branches, so a failed send never also reports
                    // success.
                    return;
                }
                // A successful send carries no data beyond result true.
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", true);
                listener.onResult(bundle);
            }
        });
    }

    @Override
    public void initUserInfo(final LoginInfo loginInfo, final IResultListener listener) {
        UserServiceImpl.INSTANCE.initUserInfo(loginInfo.uid, loginInfo.nickName, loginInfo.avatar,
                loginInfo.gender, null)
                .asynExecCallbackOnUI(new NGCallback() {
                    @Override
                    public void onFailure(Call call, NGState state) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        bundle.putString("errorMessage", state.msg);
                        bundle.putInt("errorCode", state.code);
                        listener.onResult(bundle);
                    }

                    @Override
                    public void onResponse(Call call, Object response) {
                        handleResponse(call, (InitUserInfoResponse) response);
                    }

                    protected void handleResponse(Call<InitUserInfoResponse> call, InitUserInfoResponse response) {

                        NGState state = MasoResultHelper.stateFromResponse(response);
                        if (state != null) {
                            onFailure(call, state);
                            return;
                        }

                        if (response.result.state != null && response.result.state.code != ServerErrorCodes.SUCCESS) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("result", false);
                            bundle.putString("errorMessage", response.result.state.msg);
                            bundle.putInt("errorCode", response.result.state.code);
                            listener.onResult(bundle);
                            return;
                        }
                        // Fields are overwritten only after both checks pass, so a failed call
                        // leaves loginInfo untouched. Only profile fields are copied;
                        // serviceTicket, userType and loginAccountType keep the values the caller
                        // had set.
                        loginInfo.avatar = response.result.value.avatarUrl;
                        loginInfo.nickName = response.result.value.nickName;
                        loginInfo.uid = response.result.value.uid;
                        loginInfo.birthDay = response.result.value.birthday;
                        loginInfo.gender = response.result.value.gender;
                        loginInfo.completed = response.result.value.completed;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", true);
                        bundle.putParcelable("loginInfo", loginInfo);
                        listener.onResult(bundle);
                    }
                });
    }
}
