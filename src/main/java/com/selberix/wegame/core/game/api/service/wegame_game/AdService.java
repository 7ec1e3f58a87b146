/*
 * Declares one Retrofit-style endpoint: listSecondFloor posts a ListSecondFloorRequest as the body
 * to the fixed path and is typed to return a ListSecondFloorResponse.
 */
package com.selberix.wegame.core.game.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.core.game.api.model.wegame_game.ad.ListSecondFloorRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.ad.ListSecondFloorResponse;

public interface AdService {
    /**
     * The version is fixed in the path as a query parameter, so callers cannot choose it per call.
     */
    @POST("/api/wegame-game.ad.listSecondFloor?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<ListSecondFloorResponse> listSecondFloor(@Body ListSecondFloorRequest request);
}
