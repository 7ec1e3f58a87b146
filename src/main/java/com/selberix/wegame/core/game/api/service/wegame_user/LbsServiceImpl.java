/*
 * Enum singleton over LbsService: listLbsUsers copies a uid and a Page into a ListLBSUserRequest
 * and returns the call.
 */
package com.selberix.wegame.core.game.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.game.api.model.wegame_user.lbs.ListLBSUserRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.lbs.ListLBSUserResponse;

public enum LbsServiceImpl {
    INSTANCE;

    private LbsService lbsService = NGService.INSTANCE.retrofit.create(LbsService.class);

    public NGCall<ListLBSUserResponse> listLbsUsers(Long uid, Page page) {
        ListLBSUserRequest request = new ListLBSUserRequest();
        request.data.uid = uid;
        request.data.page = page;
        // The cast assumes the shared retrofit's call adapter produces NGCall objects. A different
        // adapter would make this cast throw ClassCastException.
        return (NGCall<ListLBSUserResponse>) lbsService.listLBSUser(request);
    }
}
