/*
 * Holds the rank-history rows and fetches them page by page from the season service, as segment
 * history or score history depending on type. The model is itself the observable item list that
 * the adapter renders. Fetched pages go back through an ErrorCallback, and the presenter appends
 * them. One shared Page object carries the page number between calls: refresh resets it to 1 and
 * each successful response advances it, so loadMore asks for the page after the last one received.
 * hasMore is recomputed from each response's paging info.
 */
package com.selberix.wegame.rank.history;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.base.MvpModel;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetMyScoreRankHistoryResponse;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetMySegmentRankHistoryResponse;
import com.selberix.wegame.rank.battle.api.service.wegame_game.rank.SeasonServiceImpl;
import com.selberix.wegame.rank.history.pojo.RankHistoryVO;
import com.selberix.wegame.rank.open.dto.MyScoreRankHistoryItemDTO;
import com.selberix.wegame.rank.open.dto.MySegmentRankHistoryItemDTO;

import java.util.ArrayList;
import java.util.List;

public class RankHistoryModel extends ObservableItemList<RankHistoryVO> implements MvpModel {

    /**
     * These values select both the service call here and the row layout in the fragment.
     */
    public static final int TYPE_SEGMENT = 1;
    public static final int TYPE_SCORE = 2;

    private static final int PAGE_SIZE = 10;

    private int gameId;
    private int type;
    private boolean hasMore = true;
    private Page pageRequest;
    /**
     * Sent with every request; nothing in this class changes it from 1.
     */
    private int seasonId = 1;

    public RankHistoryModel(int gameId, int type) {
        this.gameId = gameId;
        this.type = type;

        // This Page object is reused for every request, so its page field acts as the paging
        // cursor.
        pageRequest = new Page();
        pageRequest.size = PAGE_SIZE;
    }

    public void refresh(ErrorCallback<List<RankHistoryVO>> callback) {
        // Resetting to 1 makes the next request ask for page 1. Rows already in the list are not
        // cleared here.
        pageRequest.page = 1;

        loadHistory(callback);
    }

    public void loadMore(ErrorCallback<List<RankHistoryVO>> callback) {

        // Requests the page that the last success left in pageRequest. A failed call does not
        // advance it, so the same page is asked for again.
        loadHistory(callback);
    }

    private void loadHistory(ErrorCallback<List<RankHistoryVO>> callback) {

        // Only types 1 and 2 issue a request; for any other type the callback is never invoked.
        if (type == TYPE_SEGMENT) {
            loadSegmentHistory(callback);
        } else if (type == TYPE_SCORE) {
            loadScoreHistory(callback);
        }
    }

    private void loadSegmentHistory(ErrorCallback<List<RankHistoryVO>> callback) {
        NGCall<GetMySegmentRankHistoryResponse> call = SeasonServiceImpl.INSTANCE.fetchMySegmentRankHistory(gameId, pageRequest, seasonId);
        // The request goes ahead only when checkNetworkCall returns true.
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<GetMySegmentRankHistoryResponse>() {
                @Override
                public void onSuccess(Call<GetMySegmentRankHistoryResponse> call, GetMySegmentRankHistoryResponse response) {

                    // The cursor is advanced before the body is read, so it moves even when the
                    // returned list is empty or null.
                    pageRequest.page++;

                    if (response.result.page != null) {
                        // For example, currPage 2 with totalPage 3 leaves more to load. currPage 3
                        // with totalPage 3, or no page info at all, ends paging.
                        if (response.result.page.currPage < response.result.page.totalPage) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    } else {
                        hasMore = false;
                    }

                    // A missing list yields null rather than an empty list, and the presenter's
                    // first-page path treats that as empty.
                    List<RankHistoryVO> data = null;
                    if (response.result.list != null) {
                        data = new ArrayList<>();
                        for (MySegmentRankHistoryItemDTO segment : response.result.list) {
                            RankHistoryVO vo = new RankHistoryVO();
                            vo.rankIndex = segment.rankIndex;
                            vo.segmentIcon = segment.segmentIcon;
                            vo.seasonStartTime = segment.seasonStartTime;
                            vo.seasonEndTime = segment.seasonEndTime;
                            // Segment rows use the segment name as content and also carry an icon.
                            vo.content = segment.segment;

                            data.add(vo);
                        }
                    }
                    callback.onResult(data);

                }

                @Override
                public void onFailure(Call<GetMySegmentRankHistoryResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    private void loadScoreHistory(ErrorCallback<List<RankHistoryVO>> callback) {
        NGCall<GetMyScoreRankHistoryResponse> call = SeasonServiceImpl.INSTANCE.fetchMyScoreRankHistory(gameId, seasonId, pageRequest);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<GetMyScoreRankHistoryResponse>() {
                @Override
                public void onSuccess(Call<GetMyScoreRankHistoryResponse> call, GetMyScoreRankHistoryResponse response) {

                    pageRequest.page++;

                    if (response.result.page != null) {
                        if (response.result.page.currPage < response.result.page.totalPage) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    } else {
                        hasMore = false;
                    }

                    List<RankHistoryVO> data = null;
                    if (response.result.list != null) {
                        data = new ArrayList<>();
                        // Score rows set no segmentIcon and use the achievement text as content.
                        for (MyScoreRankHistoryItemDTO segment : response.result.list) {
                            RankHistoryVO vo = new RankHistoryVO();
                            vo.rankIndex = segment.rankIndex;
                            vo.seasonStartTime = segment.seasonStartTime;
                            vo.seasonEndTime = segment.seasonEndTime;
                            vo.content = segment.achievement;

                            data.add(vo);
                        }
                    }

                    callback.onResult(data);
                }

                @Override
                public void onFailure(Call<GetMyScoreRankHistoryResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Reflects only the most recent successful response, and is true before any response arrives.
     */
    public boolean getHasMore() {
        return hasMore;
    }
}
