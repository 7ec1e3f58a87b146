/*
 * Retrofit-style declaration of the share-detail endpoint. The request is posted as the body, and
 * the call is tagged with the "wegame-game" business type.
 */
package com.selberix.wegame.business.share.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.business.share.api.model.wegame_game.share.GetShareDetailRequest;
import com.selberix.wegame.business.share.api.model.wegame_game.share.GetShareDetailResponse;

public interface ShareService {

    /**
     * The path and version here must stay in step with the string GetShareDetailRequest.toString
     * builds.
     */
    @BusinessType("wegame-game")
    @POST("/api/wegame-game.share.getShareDetail?ver=1.0.0")
    Call<GetShareDetailResponse> getShareDetail(@Body GetShareDetailRequest payload);

}
