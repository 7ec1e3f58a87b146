/*
 * Loads one kind of battle ranking page by page and turns each server response into a RankSnapshot
 * for the caller. The constructor fixes the season and rank type. Both refresh and loadMore
 * dispatch through requestByRankType to one of three request methods; refresh first rewinds paging
 * to page 1. Each successful response advances pageQuery.page, recomputes hasNextPage, maps the
 * list entries and the caller's own entry into CommonRankVO objects, and hands them to the
 * callback. The class extends ObservableItemList but adds no items itself; the presenter does that
 * with the returned snapshot.
 */
package com.selberix.wegame.rank.battle;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.GetScoreHistoryRankListResponse;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetScoreRankListResponse;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetSegmentRankResponse;
import com.selberix.wegame.rank.battle.api.service.wegame_game.RankServiceImpl;
import com.selberix.wegame.rank.battle.api.service.wegame_game.rank.SeasonServiceImpl;
import com.selberix.wegame.rank.battle.pojo.CommonRankVO;
import com.selberix.wegame.rank.battle.pojo.RankSnapshot;
import com.selberix.wegame.rank.open.dto.MyScoreRankDTO;
import com.selberix.wegame.rank.open.dto.MySegmentRankDTO;
import com.selberix.wegame.rank.open.dto.RankUserDTO;
import com.selberix.wegame.rank.open.dto.ScoreRankItemDTO;
import com.selberix.wegame.rank.open.dto.SegmentRankListItemDTO;

import java.util.ArrayList;
import java.util.List;

public class BattleRankModel extends ObservableItemList<CommonRankVO> {

    //分段排名
    public static final int TYPE_SEGMENT = 1;
    //积分排名
    public static final int TYPE_SCORE = 2;
    //积分历史排名
    public static final int TYPE_HISTORY = 3;
    //赛季历史
    public static final int TYPE_SEASON_HISTORY = 4;
    //所有赛季历史
    public static final int TYPE_ALL_HISTORY = 5;


    /**
     * Sent as pageQuery.size, so every request asks for up to 100 entries per page.
     */
    private static final int PAGE_SIZE = 100;


    /**
     * Passed unchanged to all three services to pick the season being ranked.
     */
    private int seasonId;
    /**
     * Fixed in the constructor. Values 3, 4 and 5 all lead to the same history request, and any
     * value outside 1 to 5 makes requests do nothing and never call back.
     */
    private int rankType;
    /**
     * Starts true, so hasMore reports more pages before the first response arrives; failed
     * requests leave it unchanged.
     */
    private boolean hasNextPage = true;
    /**
     * Paging state shared by all request types: page is the next page to fetch. It is reset by
     * refresh and advanced only on success, so a failed loadMore asks for the same page again.
     */
    private Page pageQuery;
    /**
     * Never changed in this class, so the segment and score requests always pass 1 here alongside
     * pageQuery.
     */
    private int page = 1;

    public BattleRankModel(int seasonId, int rankType) {
        this.seasonId = seasonId;
        this.rankType = rankType;
        pageQuery = new Page();
        pageQuery.size = PAGE_SIZE;
    }

    /**
     * Rewinding pageQuery.page to 1 makes this request fetch the first page again, whatever page
     * loadMore had reached.
     */
    public void refresh(final ErrorCallback<RankSnapshot> onResultCallback) {
        pageQuery.page = 1;
        requestByRankType(onResultCallback);
    }

    /**
     * Fetches whatever page pageQuery.page points at, which is the one after the last successful
     * response.
     */
    public void loadMore(final ErrorCallback<RankSnapshot> onResultCallback) {
        requestByRankType(onResultCallback);
    }

    /**
     * Chooses the request purely by rankType; the callback is passed through untouched and
     * receives either onResult or onError from the chosen request.
     */
    private void requestByRankType(final ErrorCallback<RankSnapshot> callback) {
        if (rankType == TYPE_SEGMENT) {
            requestSegmentRank(callback);
        } else if (rankType == TYPE_SCORE) {
            requestScoreRank(callback);
        } else if (rankType == TYPE_HISTORY || rankType == TYPE_SEASON_HISTORY || rankType == TYPE_ALL_HISTORY) {
            requestScoreHistoryRank(callback);
        }
    }

    /**
     * 获取分段排名
     */
    private void requestSegmentRank(final ErrorCallback<RankSnapshot> callback) {
        NGCall<GetSegmentRankResponse> call = SeasonServiceImpl.INSTANCE.fetchSegmentRank(seasonId, pageQuery, page, System.currentTimeMillis());
        // The request is only sent when checkNetworkCall accepts the call; otherwise none of the
        // code below runs.
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<GetSegmentRankResponse>() {
                @Override
                public void onSuccess(Call<GetSegmentRankResponse> call, GetSegmentRankResponse response) {
                    // Advanced before anything else, so the next loadMore asks for the following
                    // page even when this page's list is empty.
                    pageQuery.page++;

                    // More pages remain only while currPage < totalPage; for example, page 2 of 5
                    // gives true, 5 of 5 gives false, and a missing page object gives false.
                    if (response.result.page != null) {
                        if (response.result.page.currPage < response.result.page.totalPage) {
                            hasNextPage = true;
                        } else {
                            hasNextPage = false;
                        }
                    } else {
                        hasNextPage = false;
                    }

                    // ranks stays null when the server sends no list, and becomes an empty list
                    // when it sends an empty one; the presenter handles both as having no entries.
                    List<CommonRankVO> result = null;
                    if (response.result.list != null) {
                        result = new ArrayList<>();
                        for (SegmentRankListItemDTO dto : response.result.list) {
                            // List entries get no rank value; only the self entry below carries
                            // rankIndex, and the segment text is used as the displayed content.
                            CommonRankVO vo = new CommonRankVO();
                            vo.segmentIcon = dto.segmentIcon;
                            vo.userInfo = dto.userInfo;
                            vo.content = dto.segment;
                            result.add(vo);
                        }
                    }

                    // A null myRank leaves selfRank null, which the presenter uses to skip showing
                    // the caller's own row.
                    MySegmentRankDTO myRankDto = response.result.myRank;
                    CommonRankVO meVO = null;
                    if (myRankDto != null) {
                        meVO = new CommonRankVO();
                        meVO.segmentIcon = myRankDto.segmentIcon;
                        meVO.rank = myRankDto.rankIndex;
                        meVO.userInfo = myRankDto.userInfo;
                        meVO.content = myRankDto.segment;
                    }

                    RankSnapshot snapshot = new RankSnapshot();
                    snapshot.ranks = result;
                    snapshot.selfRank = meVO;
                    // The season end time rides along in the snapshot's timestamp so the view can
                    // show it next to the top entries.
                    snapshot.timestamp = response.result.seasonEndTime;

                    callback.onResult(snapshot);
                }

                @Override
                public void onFailure(Call<GetSegmentRankResponse> call, @NonNull NGState state) {
                    // Errors go straight to the callback with the server's code and message;
                    // paging state is not touched.
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }


    /**
     * Same flow as the segment request, but against the score ranking, whose entries carry an
     * achievement value instead of a segment.
     */
    private void requestScoreRank(final ErrorCallback<RankSnapshot> callback) {
        NGCall<GetScoreRankListResponse> call = SeasonServiceImpl.INSTANCE.fetchScoreRankList(seasonId, page, System.currentTimeMillis(), pageQuery);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<GetScoreRankListResponse>() {
                @Override
                public void onSuccess(Call<GetScoreRankListResponse> call, GetScoreRankListResponse response) {
                    // Paging is advanced and judged exactly as in the segment request.
                    pageQuery.page++;

                    if (response.result.page != null) {
                        if (response.result.page.currPage < response.result.page.totalPage) {
                            hasNextPage = true;
                        } else {
                            hasNextPage = false;
                        }
                    } else {
                        hasNextPage = false;
                    }

                    List<CommonRankVO> result = null;
                    if (response.result.list != null) {
                        result = new ArrayList<>();
                        // Score entries carry only the user and the achievement as content, with
                        // no segment icon and no rank value.
                        for (ScoreRankItemDTO dto : response.result.list) {
                            CommonRankVO vo = new CommonRankVO();
                            vo.userInfo = dto.userInfo;
                            vo.content = dto.achievement;
                            result.add(vo);
                        }
                    }

                    MyScoreRankDTO myRankDto = response.result.myRank;
                    CommonRankVO meVO = null;
                    if (myRankDto != null) {
                        meVO = new CommonRankVO();
                        meVO.rank = myRankDto.rankIndex;
                        // 用户信息直接取当前登录用户的信息
                        LoginInfo me = AccountHelper.getLoginInfo();
                        // uid, avatar and nickName are copied one by one into a new RankUserDTO,
                        // instead of taking a user object from myRank as the segment request does.
                        meVO.userInfo = new RankUserDTO();
                        meVO.userInfo.uid = me.uid;
                        meVO.userInfo.avatarUrl = me.avatar;
                        meVO.userInfo.nickName = me.nickName;

                        meVO.content = myRankDto.achievement;
                    }

                    RankSnapshot snapshot = new RankSnapshot();
                    snapshot.ranks = result;
                    snapshot.selfRank = meVO;
                    // As with the segment ranking, the season end time is passed on as the
                    // snapshot timestamp.
                    snapshot.timestamp = response.result.seasonEndTime;

                    callback.onResult(snapshot);
                }

                @Override
                public void onFailure(Call<GetScoreRankListResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }


    /**
     * Serves types 3, 4 and 5 alike. The request carries only seasonId and pageQuery, and the
     * response is mapped the same way as the score ranking.
     */
    private void requestScoreHistoryRank(final ErrorCallback<RankSnapshot> callback) {
        NGCall<GetScoreHistoryRankListResponse> call = RankServiceImpl.INSTANCE.fetchScoreHistoryRankList(seasonId, pageQuery);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<GetScoreHistoryRankListResponse>() {
                @Override
                public void onSuccess(Call<GetScoreHistoryRankListResponse> call, GetScoreHistoryRankListResponse response) {
                    // Same paging rule: advance first, then more pages only while currPage <
                    // totalPage.
                    pageQuery.page++;

                    if (response.result.page != null) {
                        if (response.result.page.currPage < response.result.page.totalPage) {
                            hasNextPage = true;
                        } else {
                            hasNextPage = false;
                        }
                    } else {
                        hasNextPage = false;
                    }

                    List<CommonRankVO> result = null;
                    if (response.result.list != null) {
                        result = new ArrayList<>();
                        for (ScoreRankItemDTO dto : response.result.list) {
                            CommonRankVO vo = new CommonRankVO();
                            vo.userInfo = dto.userInfo;
                            vo.content = dto.achievement;
                            result.add(vo);
                        }
                    }

                    MyScoreRankDTO myRankDto = response.result.myRank;
                    CommonRankVO meVO = null;
                    if (myRankDto != null) {
                        meVO = new CommonRankVO();
                        meVO.rank = myRankDto.rankIndex;
                        // 用户信息直接取当前登录用户的信息
                        LoginInfo info = AccountHelper.getLoginInfo();
                        // Self entry's user is built from the logged-in account, as in the score
                        // ranking.
                        meVO.userInfo = new RankUserDTO();
                        meVO.userInfo.uid = info.uid;
                        meVO.userInfo.avatarUrl = info.avatar;
                        meVO.userInfo.nickName = info.nickName;

                        meVO.content = myRankDto.achievement;
                    }

                    RankSnapshot snapshot = new RankSnapshot();
                    snapshot.ranks = result;
                    // No timestamp is set here, so the snapshot keeps RankSnapshot's default value
                    // for it.
                    snapshot.selfRank = meVO;

                    callback.onResult(snapshot);
                }

                @Override
                public void onFailure(Call<GetScoreHistoryRankListResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Reflects the paging result of the latest successful response, or true before any response
     * has arrived.
     */
    public boolean hasMore() {
        return hasNextPage;
    }

}
