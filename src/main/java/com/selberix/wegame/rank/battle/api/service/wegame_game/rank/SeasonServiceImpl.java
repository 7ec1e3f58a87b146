/*
 * Enum singleton that creates one SeasonService proxy when INSTANCE is first used and exposes one
 * fetch method per endpoint. Each method fills a fresh request's data holder from its arguments
 * and returns the call, cast to NGCall and not yet started. Argument order differs between
 * methods, so call sites must follow each signature.
 */
package com.selberix.wegame.rank.battle.api.service.wegame_game.rank;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetMyScoreRankHistoryRequest;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetMyScoreRankHistoryResponse;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetMySegmentRankHistoryRequest;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetMySegmentRankHistoryResponse;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetScoreRankListRequest;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetScoreRankListResponse;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetSegmentRankRequest;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetSegmentRankResponse;

public enum SeasonServiceImpl {
    INSTANCE;
    private SeasonService service = NGService.INSTANCE.retrofit.create(SeasonService.class);

    /**
     * Arguments are copied as they are, nulls included; nothing is validated before the request is
     * built.
     */
    public NGCall<GetMyScoreRankHistoryResponse> fetchMyScoreRankHistory(Integer gameId, Integer seasonType, Page page) {
        GetMyScoreRankHistoryRequest request = new GetMyScoreRankHistoryRequest();
        request.data.gameId = gameId;
        request.data.seasonType = seasonType;
        request.data.page = page;
        return (NGCall<GetMyScoreRankHistoryResponse>) service.getMyScoreRankHistory(request);
    }

    /**
     * Takes page before seasonType, the reverse of fetchMyScoreRankHistory; the request fields are
     * the same.
     */
    public NGCall<GetMySegmentRankHistoryResponse> fetchMySegmentRankHistory(Integer gameId, Page page, Integer seasonType) {
        GetMySegmentRankHistoryRequest request = new GetMySegmentRankHistoryRequest();
        request.data.gameId = gameId;
        request.data.page = page;
        request.data.seasonType = seasonType;
        return (NGCall<GetMySegmentRankHistoryResponse>) service.getMySegmentRankHistory(request);
    }

    /**
     * The time value is forwarded unchanged next to the game id, season type and page.
     */
    public NGCall<GetScoreRankListResponse> fetchScoreRankList(Integer gameId, Integer seasonType, Long time, Page page) {
        GetScoreRankListRequest request = new GetScoreRankListRequest();
        request.data.gameId = gameId;
        request.data.seasonType = seasonType;
        request.data.time = time;
        request.data.page = page;
        return (NGCall<GetScoreRankListResponse>) service.getScoreRankList(request);
    }

    /**
     * Same four fields as fetchScoreRankList, but the parameters are ordered gameId, page,
     * seasonType, time.
     */
    public NGCall<GetSegmentRankResponse> fetchSegmentRank(Integer gameId, Page page, Integer seasonType, Long time) {
        GetSegmentRankRequest request = new GetSegmentRankRequest();
        request.data.gameId = gameId;
        request.data.page = page;
        request.data.seasonType = seasonType;
        request.data.time = time;
        return (NGCall<GetSegmentRankResponse>) service.getSegmentRank(request);
    }
}
