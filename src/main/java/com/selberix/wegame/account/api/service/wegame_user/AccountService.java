/*
 * Declares the six wegame-user account endpoints as a proxy interface: binding a third-party
 * account, listing bindings, checking a binding, getting login user info from a service ticket,
 * logging in with a third-party account, and sending an SMS code. Each method posts its request
 * model as the body to a path carrying ver=1.0.0 and returns a Call of the matching response.
 * AccountServiceImpl creates the proxy and fills the requests.
 */
package com.selberix.wegame.account.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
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

public interface AccountService {

    /**
     * The version is part of the path string, so calling another version means changing this
     * annotation value rather than passing a parameter.
     */
    @POST("/api/wegame-user.account.bind?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<BindResponse> bind(@Body BindRequest body);

    @POST("/api/wegame-user.account.bindedList?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<BindedListResponse> bindedList(@Body BindedListRequest body);

    @POST("/api/wegame-user.account.checkBinded?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<CheckBindedResponse> checkBinded(@Body CheckBindedRequest body);

    /**
     * Sends the service ticket and datagram that AccountServiceImpl places in the request.
     */
    @POST("/api/wegame-user.account.getLoginUserInfoByServiceTicketV2?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<GetLoginUserInfoByServiceTicketV2Response> getLoginUserInfoByServiceTicketV2(@Body GetLoginUserInfoByServiceTicketV2Request body);

    @POST("/api/wegame-user.account.loginWithThirdPartyAccountV2?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<LoginWithThirdPartyAccountV2Response> loginWithThirdPartyAccountV2(@Body LoginWithThirdPartyAccountV2Request body);

    /**
     * Takes the mobile number, captcha id and captcha code from AccountServiceImpl in a single
     * request.
     */
    @POST("/api/wegame-user.account.sendSmsCode?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<SendSmsCodeResponse> sendSmsCode(@Body SendSmsCodeRequest body);

}
