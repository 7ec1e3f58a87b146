/*
 * Enum singleton that creates the UserService proxy once and wraps findByUid, so callers pass a
 * bare uid instead of building a request.
 */
package com.selberix.wegame.user.relation.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.user.relation.api.model.wegame_user.user.FindByUidRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.user.FindByUidResponse;

public enum UserServiceImpl {
    INSTANCE;

    private UserService userService;

    UserServiceImpl() {
        // Runs once, on first use of INSTANCE, so NGService.INSTANCE.retrofit must be ready by
        // then.
        userService = NGService.INSTANCE.retrofit.create(UserService.class);
    }

    /**
     * 通过uid获取用户信息
     */
    public NGCall<FindByUidResponse> findByUid(Long uid) {
        FindByUidRequest request = new FindByUidRequest();
        request.data.uid = uid;
        // The cast holds only if the client's call adapter returns an NGCall; any other Call type
        // throws ClassCastException.
        return (NGCall<FindByUidResponse>) userService.findByUid(request);
    }
}
