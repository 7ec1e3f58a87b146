/*
 * Provides one shared entry point for the profile endpoints. The enum's single constant holds a
 * generated UserService, and each method fills a request's data field before handing the resulting
 * call back for the caller to run.
 */
package com.selberix.wegame.user.home.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.user.home.api.model.wegame_user.user.DetailRequest;
import com.selberix.wegame.user.home.api.model.wegame_user.user.DetailResponse;
import com.selberix.wegame.user.home.api.model.wegame_user.user.EditDetailRequest;
import com.selberix.wegame.user.home.api.model.wegame_user.user.EditDetailResponse;
import com.selberix.wegame.user.open.dto.EditDetailDTO;

public enum UserServiceImpl {
        INSTANCE;
        /**
         * Built once, when the enum constant is first initialised, and then shared by every caller
         * of INSTANCE.
         */
        private UserService service = NGService.INSTANCE.retrofit.create(UserService.class);
        /**
         * 用户详情
         */
        public NGCall<DetailResponse> fetchDetail(Long uid){
                DetailRequest request = new DetailRequest();
                request.data.uid = uid;
                // The generated Call is cast raw to NGCall, so the element type is not checked at
                // this point; the uid is sent as given, including null.
                return (NGCall) service.detail(request);
        }
        /**
         * 编辑用户详情
         */
        public NGCall<EditDetailResponse> submitEdit(EditDetailDTO userEditDTO){
                EditDetailRequest request = new EditDetailRequest();
                request.data.userEditDTO = userEditDTO;
                // The caller's DTO is placed into the request as is, without validation.
                return (NGCall) service.editDetail(request);
        }
}
