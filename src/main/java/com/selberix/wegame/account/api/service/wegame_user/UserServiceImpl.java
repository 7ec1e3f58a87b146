/*
 * Singleton that turns five user-info values into an InitUserInfoRequest and sends it through the
 * UserService proxy.
 */
package com.selberix.wegame.account.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.account.api.model.wegame_user.user.InitUserInfoRequest;
import com.selberix.wegame.account.api.model.wegame_user.user.InitUserInfoResponse;

public enum  UserServiceImpl {
    INSTANCE;

    /**
     * Built once, when INSTANCE is initialized, and reused for every call.
     */
    private UserService userService = NGService.INSTANCE.retrofit.create(UserService.class);

    /**
     * Boxed arguments may be null here.
     */
    public NGCall<InitUserInfoResponse> initUserInfo(Long uid, String nickName, String avatarUrl, Integer gender, Long birthday) {
        InitUserInfoRequest arg = new InitUserInfoRequest();
        arg.data.uid = uid;
        arg.data.nickName = nickName;
        arg.data.avatarUrl = avatarUrl;
        arg.data.gender = gender;
        arg.data.birthday = birthday;
        // The cast relies on the proxy returning NGCall objects; any other type throws
        // ClassCastException.
        return (NGCall<InitUserInfoResponse>) userService.initUserInfo(arg);
    }

}
