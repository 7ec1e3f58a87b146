/*
 * Declares two POST endpoints under business type "wegame-game", each taking a request model as
 * its JSON body and returning a Call typed to the matching response model. GameServiceImpl builds
 * its proxy from this interface, and the paths equal the prefixes used by the request models'
 * toString.
 */
package com.selberix.wegame.business.gamedetail.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.business.gamedetail.api.model.wegame_game.game.DetailRequest;
import com.selberix.wegame.business.gamedetail.api.model.wegame_game.game.DetailResponse;
import com.selberix.wegame.business.gamedetail.api.model.wegame_game.game.SingleDetailRequest;
import com.selberix.wegame.business.gamedetail.api.model.wegame_game.game.SingleDetailResponse;

public interface GameService {
    @POST("/api/wegame-game.game.detail?ver=1.0.0")
    @BusinessType("wegame-game")
    Call<DetailResponse> detail(@Body DetailRequest body);

    @POST("/api/wegame-game.game.singleDetail?ver=1.0.1")
    @BusinessType("wegame-game")
    Call<SingleDetailResponse> singleDetail(@Body SingleDetailRequest body);
}
