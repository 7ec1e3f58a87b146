/*
 * Declares the wegame-user POST endpoint that lists LBS users. The shared retrofit instance
 * creates its implementation, and LbsServiceImpl fills the request body it sends.
 */
package com.selberix.wegame.core.game.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.core.game.api.model.wegame_user.lbs.ListLBSUserRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.lbs.ListLBSUserResponse;

public interface LbsService {


    @POST("/api/wegame-user.lbs.listLBSUser?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<ListLBSUserResponse> listLBSUser(@Body ListLBSUserRequest request);
}
