/*
 * Single enum instance that builds the UserService proxy once and exposes getState, which takes a
 * uid.
 */
package com.selberix.wegame.user.home.api.service.wegame_im;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.user.home.api.model.wegame_im.user.GetStateRequest;
import com.selberix.wegame.user.home.api.model.wegame_im.user.GetStateResponse;

public enum UserServiceImpl {

    INSTANCE;

    private UserService userService;

    {
        // Runs when INSTANCE is created during class initialization, so
        // NGService.INSTANCE.retrofit must be ready by then.
        userService = NGService.INSTANCE.retrofit.create(UserService.class);
    }

    public NGCall<GetStateResponse> getState(Long uid){
        GetStateRequest request = new GetStateRequest();
        request.data.uid = uid;
        // The cast throws ClassCastException unless the returned Call is an NGCall.
        return (NGCall<GetStateResponse>)userService.getState(request);
    }
}
