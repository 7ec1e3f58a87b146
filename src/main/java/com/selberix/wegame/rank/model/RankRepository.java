/*
 * Fetches both leaderboards and the user's place on each through UserServiceImpl. It turns the
 * responses into the shared RankEntry and MyRankInfoView.RankInfo types, each tagged with a
 * RankType so the UI knows how to read the score. Every request follows the same order: build the
 * call, continue only if MasoResultHelper.checkNetworkCall returns true, force a network fetch,
 * then run asynchronously with results delivered on the UI thread. Vitality maps game time into
 * score, while talent maps win total. One shared instance is created lazily on the first
 * getInstance call.
 */
package com.selberix.wegame.rank.model;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.TalentListResponse;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.TalentRankingResponse;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.VitalityListResponse;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.VitalityRankingResponse;
import com.selberix.wegame.rank.list.api.service.wegame_user.rank.UserServiceImpl;
import com.selberix.wegame.rank.list.base.MyRankInfoView;
import com.selberix.wegame.user.open.dto.TalentDTO;
import com.selberix.wegame.user.open.dto.VitalityDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜 仓库层提供通用数据, UI层根据 rank type 解释
 */
public final class RankRepository {
    /**
     * Holder idiom: the JVM creates INSTANCE once, when InstanceHolder is first loaded, so
     * getInstance needs no locking.
     */
    public static RankRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final RankRepository INSTANCE = new RankRepository();
    }

    private RankRepository() {
    }

    /**
     * 活跃榜列表
     */
    public void loadVitalityList(int page, int pageSize, final ErrorCallback<List<RankEntry>> callback) {
        // Page number and size are passed through unchanged; nothing here checks their range.
        Page pageQuery = new Page();
        pageQuery.page = page;
        pageQuery.size = pageSize;
        NGCall<VitalityListResponse> call = UserServiceImpl.INSTANCE.fetchVitalityList(pageQuery);
        // When the check returns false, no request starts and neither callback below ever runs.
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            // Forces a network fetch so ranks are not served from a cached response.
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<VitalityListResponse>() {
                @Override
                public void onSuccess(Call<VitalityListResponse> call, VitalityListResponse result) {
                    // A null list in the response yields a null result rather than an empty list,
                    // while an empty list yields an empty ArrayList, so callers must handle both.
                    List<RankEntry> list = null;

                    if (result.result.list != null) {
                        list = new ArrayList<>();
                        for (VitalityDTO item : result.result.list) {
                            RankEntry entry = new RankEntry(RankType.TYPE_VITALITY);
                            entry.liked = item.liked;
                            entry.likeTotal = item.likeTotal;
                            entry.userBrief = item.userBrief;
                            // Vitality score is the item's game time, e.g. gameTime 3600 becomes
                            // score 3600, which the row holder multiplies by 1000 for display.
                            entry.score = item.gameTime;
                            list.add(entry);
                        }
                    }
                    // The list loaders call the callback without a null check, so they need a
                    // non-null callback.
                    callback.onResult(list);
                }

                @Override
                public void onFailure(Call<VitalityListResponse> call, @NonNull NGState ngState) {
                    // Failures pass the framework state's code and message straight to onError.
                    callback.onError(ngState.code, ngState.msg);
                }
            });
        }
    }

    /**
     * 实力榜列表
     */
    public void loadTalentList(int page, int pageSize, final ErrorCallback<List<RankEntry>> callback) {
        Page pageQuery = new Page();
        pageQuery.page = page;
        pageQuery.size = pageSize;
        NGCall<TalentListResponse> call = UserServiceImpl.INSTANCE.fetchTalentList(pageQuery);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<TalentListResponse>() {
                @Override
                public void onSuccess(Call<TalentListResponse> call, TalentListResponse result) {
                    List<RankEntry> list = null;

                    if (result.result.list != null) {
                        list = new ArrayList<>();
                        for (TalentDTO item : result.result.list) {
                            RankEntry entry = new RankEntry(RankType.TYPE_TALENT);
                            entry.liked = item.liked;
                            entry.likeTotal = item.likeTotal;
                            entry.userBrief = item.userBrief;
                            // Talent score is the item's win total.
                            entry.score = item.winTotal;
                            list.add(entry);
                        }
                    }
                    callback.onResult(list);
                }

                @Override
                public void onFailure(Call<TalentListResponse> call, @NonNull NGState ngState) {
                    callback.onError(ngState.code, ngState.msg);
                }
            });
        }
    }

    /**
     * 当前用户的活跃榜排名
     */
    public void loadVitalityRanking(final ErrorCallback<MyRankInfoView.RankInfo> callback) {
        NGCall<VitalityRankingResponse> call = UserServiceImpl.INSTANCE.fetchVitalityRanking();
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<VitalityRankingResponse>() {
                @Override
                public void onSuccess(Call<VitalityRankingResponse> call, VitalityRankingResponse result) {
                    // Unlike the list loaders, the ranking loaders accept a null callback and then
                    // discard the result.
                    if (callback != null) {
                        // RankInfo receives the rank position, the game time as the value, and the
                        // vitality tag used to interpret that value.
                        callback.onResult(new MyRankInfoView.RankInfo(
                                result.result.ranking,
                                result.result.gameTime,
                                RankType.TYPE_VITALITY));
                    }
                }

                @Override
                public void onFailure(Call<VitalityRankingResponse> call, @NonNull NGState ngState) {
                    if (callback != null) {
                        callback.onError(ngState.code, ngState.msg);
                    }
                }
            });
        }
    }

    /**
     * 当前用户的实力榜排名
     */
    public void loadTalentRanking(final ErrorCallback<MyRankInfoView.RankInfo> callback) {
        NGCall<TalentRankingResponse> call = UserServiceImpl.INSTANCE.fetchTalentRanking();
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<TalentRankingResponse>() {
                @Override
                public void onSuccess(Call<TalentRankingResponse> call, TalentRankingResponse result) {
                    if (callback != null) {
                        // RankInfo receives the rank position, the win total as the value, and the
                        // talent tag used to interpret that value.
                        callback.onResult(new MyRankInfoView.RankInfo(
                                result.result.ranking,
                                result.result.winTotal,
                                RankType.TYPE_TALENT));
                    }
                }

                @Override
                public void onFailure(Call<TalentRankingResponse> call, @NonNull NGState ngState) {
                    if (callback != null) {
                        callback.onError(ngState.code, ngState.msg);
                    }
                }
            });
        }
    }
}
