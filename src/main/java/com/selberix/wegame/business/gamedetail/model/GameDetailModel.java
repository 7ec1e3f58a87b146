/*
 * Fetches detail data for one game id through the game and battle services and gathers each result
 * into one shared GameDetailInfo. The two detail loaders can try the cache first: a cached hit is
 * delivered and then followed by a network request, and a cache failure falls straight through to
 * the network. The callback may therefore get onResult twice. A null callback is allowed
 * everywhere.
 */
package com.selberix.wegame.business.gamedetail.model;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.battle.open.dto.SingleFightRespDTO;
import com.selberix.wegame.business.gamedetail.api.model.wegame_game.game.DetailResponse;
import com.selberix.wegame.business.gamedetail.api.model.wegame_game.game.SingleDetailResponse;
import com.selberix.wegame.business.gamedetail.api.service.wegame_game.GameServiceImpl;
import com.selberix.wegame.business.gamedetail.pojo.GameDetailInfo;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.SingleFightResponse;
import com.selberix.wegame.core.game.api.service.wegame_game.BattleServiceImpl;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;

public class GameDetailModel {
    private int gameId;
    /**
     * One instance lasts for the model's lifetime. Each loader overwrites its own field, and
     * loadDetail and loadSingleDetail pass this same object, so a caller also sees fields filled
     * by the other loads.
     */
    private GameDetailInfo detail = new GameDetailInfo();

    public GameDetailModel(int gameId) {
        this.gameId = gameId;
    }

    public void loadDetail(final ErrorCallback<GameDetailInfo> callback, final boolean cacheFirst) {
        NGCall<DetailResponse> call = GameServiceImpl.INSTANCE.detail(gameId);
        call.cacheControl(cacheFirst? NGMagaHttpCall.CacheControl.FORCE_CACHE : NGMagaHttpCall.CacheControl.FORCE_NET);
        call.asynExecCallbackOnUI(new NGStateCallback<DetailResponse>() {
            @Override
            public void onSuccess(Call<DetailResponse> call, DetailResponse response) {
                detail.gameDetailResult = response.result.value;
                if (callback != null) {
                    callback.onResult(detail);
                }
                // The callback has already been given the cached detail. The reload passes
                // cacheFirst false, so it asks the network and cannot recurse again. A response
                // not flagged as cached ends here.
                if (cacheFirst && response.isCached) {
                    // 如果是缓存数据，则重新load
                    loadDetail(callback, false);
                }
            }

            @Override
            public void onFailure(Call<DetailResponse> call, @NonNull NGState state) {
                // A cache-first failure never reaches callback.onError; only a failed network
                // request reports its code and message.
                if (cacheFirst) {
                    // 从缓存取数据失败，则重新load
                    loadDetail(callback, false);
                } else {
                    if (callback != null) {
                        callback.onError(state.code, state.msg);
                    }
                }
            }
        });
    }

    /**
     * Uses the same cache-then-network flow as loadDetail, but for the single-game detail, which
     * lands in singleGameDetailResult.
     */
    public void loadSingleDetail(final ErrorCallback<GameDetailInfo> callback, final boolean cacheFirst) {
        NGCall<SingleDetailResponse> call = GameServiceImpl.INSTANCE.singleDetail(gameId);
        call.cacheControl(cacheFirst ? NGMagaHttpCall.CacheControl.FORCE_CACHE : NGMagaHttpCall.CacheControl.FORCE_NET);
        call.asynExecCallbackOnUI(new NGStateCallback<SingleDetailResponse>() {
            @Override
            public void onSuccess(Call<SingleDetailResponse> call, SingleDetailResponse response) {
                detail.singleGameDetailResult = response.result.value;
                if (callback != null) {
                    callback.onResult(detail);
                }
                if (cacheFirst && response.isCached) {
                    // 如果是缓存数据，则重新load
                    loadSingleDetail(callback, false);
                }
            }

            @Override
            public void onFailure(Call<SingleDetailResponse> call, @NonNull NGState state) {
                if (cacheFirst) {
                    // 从缓存取数据失败，则重新load
                    loadSingleDetail(callback, false);
                } else {
                    if (callback != null) {
                        callback.onError(state.code, state.msg);
                    }
                }
            }
        });
    }

    /**
     * Sets no cache control, so the call's default applies. The fight result is stored on the
     * shared detail and is also passed to the callback on its own, not wrapped in GameDetailInfo.
     */
    public void loadSingleFight(final ErrorCallback<SingleFightRespDTO> callback) {
        NGCall<SingleFightResponse> singleFight = BattleServiceImpl.INSTANCE.singleFight(gameId);
        singleFight.asynExecCallbackOnUI(new NGStateCallback<SingleFightResponse>() {
            @Override
            public void onSuccess(Call<SingleFightResponse> call, SingleFightResponse response) {
                detail.singleFightRespDTO = response.result.value;
                if (callback != null) {
                    callback.onResult(response.result.value);
                }
            }

            @Override
            public void onFailure(Call<SingleFightResponse> call, @NonNull NGState state) {
                if (callback != null) {
                    callback.onError(state.code, state.msg);
                }
            }
        });

    }

    /**
     * Returns the live object that the loaders keep writing into, so its fields change as later
     * responses arrive.
     */
    public GameDetailInfo getDetail() {
        return detail;
    }
}
