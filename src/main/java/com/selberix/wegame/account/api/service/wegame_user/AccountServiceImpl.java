/*
 * Singleton front end for AccountService. Each method copies its arguments into a new request's
 * data and returns the proxy's call cast to NGCall. No argument is checked here, so nulls are
 * stored exactly as given.
 */
package com.selberix.wegame.account.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.account.api.model.wegame_user.account.BindRequest;
import com.selberix.wegame.account.api.model.wegame_user.account.BindResponse;
import com.selberix.wegame.account.api.model.wegame_user.account.BindedListRequest;
import com.selberix.wegame.account.api.model.wegame_user.account.BindedListResponse;
import com.selberix.wegame.account.api.model.wegame_user.account.CheckBindedRequest;
import com.selberix.wegame.account.api.model.wegame_user.account.CheckBindedResponse;
import com.selberix.wegame.account.api.model.wegame_user.account.GetLoginUserInfoByServiceTicketV2Request;
import com.selberix.wegame.account.api.model.wegame_user.account.GetLoginUserInfoByServiceTicketV2Response;
import com.selberix.wegame.account.api.model.wegame_user.account.LoginWithThirdPartyAccountV2Request;
import com.selberix.wegame.account.api.model.wegame_user.account.LoginWithThirdPartyAccountV2Response;
import com.selberix.wegame.account.api.model.wegame_user.account.SendSmsCodeRequest;
import com.selberix.wegame.account.api.model.wegame_user.account.SendSmsCodeResponse;

public enum AccountServiceImpl {

    INSTANCE;

    /**
     * Created once when INSTANCE is initialized. All six methods share this proxy, and every cast
     * below relies on it producing NGCall objects; any other type throws ClassCastException.
     */
    private AccountService accountService = NGService.INSTANCE.retrofit.create(AccountService.class);

    /**
     * Shares the auth code, type and extend fields with loginWithThirdPartyAccountV2, which adds
     * only datagram.
     */
    public NGCall<BindResponse> bind(String thirdPartyAuthCode, Integer thirdPartyType, String extend) {
        BindRequest arg = new BindRequest();
        arg.data.thirdPartyAuthCode = thirdPartyAuthCode;
        arg.data.thirdPartyType = thirdPartyType;
        arg.data.extend = extend;
        return (NGCall<BindResponse>) accountService.bind(arg);
    }

    /**
     * Sends a request whose data gets no fields from this method.
     */
    public NGCall<BindedListResponse> bindedList() {
        BindedListRequest arg = new BindedListRequest();
        return (NGCall<BindedListResponse>) accountService.bindedList(arg);
    }

    /**
     * Sets the same thirdPartyType field that bind and loginWithThirdPartyAccountV2 set.
     */
    public NGCall<CheckBindedResponse> checkBinded(Integer thirdPartyType) {
        CheckBindedRequest arg = new CheckBindedRequest();
        arg.data.thirdPartyType = thirdPartyType;
        return (NGCall<CheckBindedResponse>) accountService.checkBinded(arg);
    }

    /**
     * Both the service ticket and the datagram go into the request unchanged.
     */
    public NGCall<GetLoginUserInfoByServiceTicketV2Response> getLoginUserInfoByServiceTicketV2(String serviceTicket, String datagram) {
        GetLoginUserInfoByServiceTicketV2Request arg = new GetLoginUserInfoByServiceTicketV2Request();
        arg.data.serviceTicket = serviceTicket;
        arg.data.datagram = datagram;
        return (NGCall<GetLoginUserInfoByServiceTicketV2Response>) accountService.getLoginUserInfoByServiceTicketV2(arg);
    }

    /**
     * Fills the same three fields as bind, then datagram, so a change to the shared fields must be
     * made in both methods.
     */
    public NGCall<LoginWithThirdPartyAccountV2Response> loginWithThirdPartyAccountV2(String thirdPartyAuthCode, Integer thirdPartyType, String extend, String datagram) {
        LoginWithThirdPartyAccountV2Request arg = new LoginWithThirdPartyAccountV2Request();
        arg.data.thirdPartyAuthCode = thirdPartyAuthCode;
        arg.data.thirdPartyType = thirdPartyType;
        arg.data.extend = extend;
        arg.data.datagram = datagram;
        return (NGCall<LoginWithThirdPartyAccountV2Response>) accountService.loginWithThirdPartyAccountV2(arg);
    }

    /**
     * The captcha id and code travel with the mobile number in one request.
     */
    public NGCall<SendSmsCodeResponse> sendSmsCode(String mobile, String captchaId, String captchaCode) {
        SendSmsCodeRequest arg = new SendSmsCodeRequest();
        arg.data.mobile = mobile;
        arg.data.captchaId = captchaId;
        arg.data.captchaCode = captchaCode;
        return (NGCall<SendSmsCodeResponse>) accountService.sendSmsCode(arg);
    }

}
