/*
 * Enum singleton that builds one RankService proxy from the shared NGService retrofit when
 * INSTANCE is first used. It wraps request building so callers pass only a game id and a page.
 */
package com.selberix.wegame.rank.battle.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.GetScoreHistoryRankListRequest;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.GetScoreHistoryRankListResponse;

public enum RankServiceImpl {
    INSTANCE;
    private RankService service = NGService.INSTANCE.retrofit.create(RankService.class);

    public NGCall<GetScoreHistoryRankListResponse> fetchScoreHistoryRankList(Integer gameId, Page page) {
        GetScoreHistoryRankListRequest request = new GetScoreHistoryRankListRequest();
        request.data.gameId = gameId;
        request.data.page = page;
        // This raw cast only works if the proxy's Call is an NGCall at runtime; otherwise it
        // throws ClassCastException.
        return (NGCall) service.getScoreHistoryRankList(request);
    }

}
