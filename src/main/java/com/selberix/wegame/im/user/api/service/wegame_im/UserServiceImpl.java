/*
 * Enum singleton that creates the UserService proxy once from the shared NGService retrofit
 * instance and wraps getState so callers pass just a uid.
 */
package com.selberix.wegame.im.user.api.service.wegame_im;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.im.user.api.model.wegame_im.user.GetStateRequest;
import com.selberix.wegame.im.user.api.model.wegame_im.user.GetStateResponse;

public enum  UserServiceImpl {

    INSTANCE;

    private UserService service = NGService.INSTANCE.retrofit.create(UserService.class);

    public NGCall<GetStateResponse> fetchState(Long uid){
        GetStateRequest getStateRequest = new GetStateRequest();
        getStateRequest.data.uid = uid;
        // The call is returned without being executed, and the cast relies on the adapter
        // producing NGCall.
        return (NGCall<GetStateResponse>) service.getState(getStateRequest);
    }
}
