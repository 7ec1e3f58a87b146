/*
 * Declares the endpoint for the score-history rank list as one POST method. Its request object is
 * sent as the body, the API version is pinned in the query string, and it returns a Call for the
 * caller to run.
 */
package com.selberix.wegame.rank.battle.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.GetScoreHistoryRankListRequest;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.GetScoreHistoryRankListResponse;

public interface RankService {

    /**
     * Tagged with the "wegame-game" business type; RankServiceImpl fills this request's data with
     * the game id and page.
     */
    @POST("/api/wegame-game.rank.getScoreHistoryRankList?ver=1.0.0")
    @BusinessType("wegame-game")
    Call<GetScoreHistoryRankListResponse> getScoreHistoryRankList(
            @Body GetScoreHistoryRankListRequest request);
}
