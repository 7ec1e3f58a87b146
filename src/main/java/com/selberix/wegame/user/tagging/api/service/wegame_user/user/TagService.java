package com.selberix.wegame.user.tagging.api.service.wegame_user.user;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.GetStateRequest;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.GetStateResponse;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.ListRequest;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.ListResponse;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.MakeTagRequest;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.MakeTagResponse;

/**
 * The user tag API. Its paths are not named anywhere in the code; they follow the pattern of the
 * other wegame-user APIs (an assumption, served so by the server stand-in).
 */
public interface TagService {
    /**
     * 我给某人打过的标签
     */
    @POST("/api/wegame-user.user.tag.getState?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<GetStateResponse> getState(@Body GetStateRequest getStateRequest);

    /**
     * 给某人打标签
     */
    @POST("/api/wegame-user.user.tag.makeTag?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<MakeTagResponse> makeTag(@Body MakeTagRequest makeTagRequest);

    /**
     * 可以给某人打的标签
     */
    @POST("/api/wegame-user.user.tag.list?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<ListResponse> list(@Body ListRequest listRequest);
}
