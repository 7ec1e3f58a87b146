/*
 * Four season ranking endpoints, all POSTs under the "wegame-game" business type, with version
 * 1.0.0 pinned in the query string and a typed request object sent as the body. SeasonServiceImpl
 * builds each request from plain arguments and casts the returned Call to NGCall.
 */
package com.selberix.wegame.rank.battle.api.service.wegame_game.rank;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetMyScoreRankHistoryRequest;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetMyScoreRankHistoryResponse;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetMySegmentRankHistoryRequest;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetMySegmentRankHistoryResponse;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetScoreRankListRequest;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetScoreRankListResponse;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetSegmentRankRequest;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetSegmentRankResponse;

public interface SeasonService {

    /**
     * The player's own score-rank history; the request carries game id, season type and page.
     */
    @POST("/api/wegame-game.rank.season.getMyScoreRankHistory?ver=1.0.0")
    @BusinessType("wegame-game")
    Call<GetMyScoreRankHistoryResponse> getMyScoreRankHistory(
            @Body GetMyScoreRankHistoryRequest request);

    /**
     * The player's own segment-rank history; the request carries the same three fields as the
     * score variant.
     */
    @POST("/api/wegame-game.rank.season.getMySegmentRankHistory?ver=1.0.0")
    @BusinessType("wegame-game")
    Call<GetMySegmentRankHistoryResponse> getMySegmentRankHistory(
            @Body GetMySegmentRankHistoryRequest request);

    /**
     * Season score leaderboard; SeasonServiceImpl adds a time value to the game id, season type
     * and page.
     */
    @POST("/api/wegame-game.rank.season.getScoreRankList?ver=1.0.0")
    @BusinessType("wegame-game")
    Call<GetScoreRankListResponse> getScoreRankList(
            @Body GetScoreRankListRequest request);

    /**
     * Season segment leaderboard; the request carries the same four fields as getScoreRankList.
     */
    @POST("/api/wegame-game.rank.season.getSegmentRank?ver=1.0.0")
    @BusinessType("wegame-game")
    Call<GetSegmentRankResponse> getSegmentRank(
            @Body GetSegmentRankRequest request);
}
