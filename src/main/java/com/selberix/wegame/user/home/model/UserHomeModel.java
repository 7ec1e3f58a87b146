/*
 * Keeps the profile uid, caches the fetched user detail, and is itself the observable item list
 * the page adapter renders. Each request runs asynchronously, with its result delivered on the UI
 * thread. Several loaders also rearrange the list. A detail load with tags puts a blank divider
 * and a tag holder at positions 0 and 1 and sets hasUserTags. A history load puts a divider and a
 * history item at 0, or at 2 once tags exist. A welfare load appends a placeholder, a summary and
 * a blank row, or replaces an existing summary. Where history lands depends on whether the detail
 * load has already set hasUserTags.
 */
package com.selberix.wegame.user.home.model;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.wegame.battle.open.dto.BattlerDTO;
import com.selberix.wegame.battle.open.dto.SingleFightRespDTO;
import com.selberix.wegame.core.coupons.CouponManager;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CountBattlesResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.FindGameAchievementByUidResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.SingleFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListHistoryResponse;
import com.selberix.wegame.core.game.api.service.wegame_game.BattleServiceImpl;
import com.selberix.wegame.core.game.api.service.wegame_game.GameServiceImpl;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.home.api.model.wegame_im.user.GetStateResponse;
import com.selberix.wegame.user.home.api.model.wegame_user.user.DetailResponse;
import com.selberix.wegame.user.home.api.model.wegame_user.welfare.PrizeSummaryResponse;
import com.selberix.wegame.user.home.api.service.wegame_user.UserServiceImpl;
import com.selberix.wegame.user.home.api.service.wegame_user.WelfareServiceImpl;
import com.selberix.wegame.user.home.model.pojo.GameHistoryList;
import com.selberix.wegame.user.home.model.pojo.BlankModel;
import com.selberix.wegame.user.home.model.pojo.UserTagHolder;
import com.selberix.wegame.user.home.model.pojo.PlaceholderModel;
import com.selberix.wegame.user.open.dto.UserDetailDTO;
import com.selberix.wegame.welfare.open.dto.PrizeSummaryDTO;

/**
 * 用户主页数据传输和访问
 */
public class UserHomeModel extends ObservableItemList<Object> {

    /**
     * Null until loadUserDetail succeeds; getNickName and the presenter's friendship checks depend
     * on it.
     */
    private UserDetailDTO userDetail;

    private long uid;
    /**
     * Set once tag rows are inserted; it moves the history rows from position 0 to position 2.
     */
    private boolean hasUserTags = false;

    public UserHomeModel(long uid) {
        this.uid = uid;
    }

    /**
     * 获取用户详情信息
     */
    public void loadUserDetail(final ErrorCallback<UserDetailDTO> callback) {
        // On success the detail is cached before the callback runs, so getUserDetail already
        // returns it inside the callback. The tag rows are inserted after the callback returns.
        UserServiceImpl.INSTANCE.fetchDetail(uid).asynExecCallbackOnUI(
                new NGStateCallback<DetailResponse>() {
                    @Override
                    public void onSuccess(Call<DetailResponse> call, DetailResponse result) {
                        userDetail = result.result.value;

                        if (callback != null) {
                            callback.onResult(userDetail);
                        }

                        if (userDetail.userTags != null && !userDetail.userTags.isEmpty()) {
                            insert(0, new BlankModel());
                            insert(1, new UserTagHolder(userDetail.userTags));
                            hasUserTags = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<DetailResponse> call, @NonNull NGState ngState) {
                        if (callback != null) {
                            callback.onError(ngState.code, ngState.msg);
                        }
                    }
                }
        );
    }

    /**
     * 获取玩家游戏历史
     */
    public void loadGameHistory(final ErrorCallback<GameHistoryList> callback) {
        // Requests page 1 with 100 entries for "grzy" and keeps only entries that have gameInfo
        // and a fightType of 0 or 1. For example, fightTypes 0, 2 and 1 plus one entry without
        // gameInfo leave 2 entries.
        GameServiceImpl.INSTANCE.listHistory(uid, "grzy", 1, 100).asynExecCallbackOnUI(new NGStateCallback<ListHistoryResponse>() {
            @Override
            public void onSuccess(Call<ListHistoryResponse> call, ListHistoryResponse result) {
                GameHistoryList gameHistoryList = new GameHistoryList();
                if (result.result != null && result.result.list != null && !result.result.list.isEmpty()) {
                    for (GamePackageDTO gamePackageDTO : result.result.list) {
                        if (gamePackageDTO.gameInfo == null) {
                            continue;
                        }
                        if (gamePackageDTO.gameInfo.fightType == 0 || gamePackageDTO.gameInfo.fightType == 1) {
                            gameHistoryList.gameList.add(gamePackageDTO);
                        }
                    }
                }

                // The own-profile empty tip is used when the logged-in uid equals this uid, and
                // the other-user tip otherwise, including when no one is logged in.
                LoginInfo loginInfo = AccountHelper.getLoginInfo();
                Context context = GenericFramework.getInstance().getEngine().getContext();
                if (loginInfo != null && loginInfo.uid == uid) {
                    gameHistoryList.emptyTips = context.getResources().getString(R.string.my_game_list_empty_tips);
                } else {
                    gameHistoryList.emptyTips = context.getResources()
                            .getString(R.string.user_game_list_empty_tips);
                }

                // The previous GameHistoryList item and the divider placed before it are removed
                // before reinserting.
                for (Object report : getItems()) {
                    if (report != null && report instanceof GameHistoryList) {
                        int reportIndex = indexOf(report);
                        removeAt(reportIndex);
                        // The divider is removed only if it sits directly before the old history
                        // item. For example, in Blank, Tags, Blank, History the history at index 3
                        // is removed and then the Blank at index 2.
                        if (reportIndex > 0 && get(reportIndex - 1) instanceof BlankModel) {
                            removeAt(reportIndex - 1);
                        }
                        break;
                    }
                }
                // With tags the new rows go after Blank and Tags, giving Blank, Tags, Blank,
                // History; without tags they lead the list.
                int standardIndex = 0;
                if (hasUserTags) {
                    standardIndex = 2;
                }
                insert(standardIndex, new BlankModel());
                insert(standardIndex + 1, gameHistoryList);

                if (callback != null) {
                    callback.onResult(gameHistoryList);
                }
            }

            @Override
            public void onFailure(Call<ListHistoryResponse> call, @NonNull NGState ngState) {
                // Failure builds an empty history with the same empty-tip choice and reports it
                // through onResult, not onError, so the page still shows an empty history row.
                GameHistoryList gameHistoryList = new GameHistoryList();
                LoginInfo loginInfo = AccountHelper.getLoginInfo();
                Context context = GenericFramework.getInstance().getEngine().getContext();
                if (loginInfo != null && loginInfo.uid == uid) {
                    gameHistoryList.emptyTips = context.getResources().getString(R.string.my_game_list_empty_tips);
                } else {
                    gameHistoryList.emptyTips = context.getResources()
                            .getString(R.string.user_game_list_empty_tips);
                }

                int standardIndex = 0;
                if (hasUserTags) {
                    standardIndex = 2;
                }
                // Clears an existing history item and its divider at the history position before
                // reinserting a divider and an empty history item.
                if (size() > standardIndex + 1 && get(standardIndex + 1) instanceof GameHistoryList) {
                    removeAt(standardIndex + 1);
                    if (get(standardIndex) instanceof BlankModel) {
                        removeAt(standardIndex);
                    }
                }
                insert(standardIndex, new BlankModel());
                insert(standardIndex + 1, gameHistoryList);

                if (callback != null) {
                    callback.onResult(gameHistoryList);
                }
            }
        });
    }

    public void loadUserState(final ErrorCallback<UserStateDTO> callback) {
        // Forwards the userState of the response; failures pass the error code and message.
        com.selberix.wegame.user.home.api.service.wegame_im.UserServiceImpl.INSTANCE.getState(uid).asynExecCallbackOnUI(new NGStateCallback<GetStateResponse>() {
            @Override
            public void onSuccess(Call<GetStateResponse> call, GetStateResponse result) {
                if (callback != null) {
                    callback.onResult(result.result.userState);
                }
            }

            @Override
            public void onFailure(Call<GetStateResponse> call, @NonNull NGState ngState) {
                if (callback != null) {
                    callback.onError(ngState.code, ngState.msg);
                }
            }
        });
    }

    public void loadPlayCount(final ErrorCallback<Integer> callback) {
        // Forwards the battle count value from the response.
        BattleServiceImpl.INSTANCE.countBattles(uid).asynExecCallbackOnUI(new NGStateCallback<CountBattlesResponse>() {
            @Override
            public void onSuccess(Call<CountBattlesResponse> call, CountBattlesResponse result) {
                if (callback != null) {
                    callback.onResult(result.result.value);
                }
            }

            @Override
            public void onFailure(Call<CountBattlesResponse> call, @NonNull NGState ngState) {
                if (callback != null) {
                    callback.onError(ngState.code, ngState.msg);
                }
            }
        });
    }

    public void loadWelfare() {
        WelfareServiceImpl.INSTANCE.fetchPrizeSummary().asynExecCallbackOnUI(new NGStateCallback<PrizeSummaryResponse>() {
            @Override
            public void onSuccess(Call<PrizeSummaryResponse> call, PrizeSummaryResponse result) {
                // A linear search finds the first PrizeSummaryDTO; if there is one it is replaced
                // in place, otherwise placeholder, summary and blank rows are appended to the end
                // of the list. Failure leaves the list unchanged.
                int oldIndex = -1;
                for (int i = 0; i < size(); ++i) {
                    if (get(i) instanceof PrizeSummaryDTO) {
                        oldIndex = i;
                        break;
                    }
                }
                if (oldIndex != -1) {
                    set(oldIndex, result.result.value);
                } else {
                    add(new PlaceholderModel());
                    add(result.result.value);
                    add(new BlankModel());
                }
            }

            @Override
            public void onFailure(Call<PrizeSummaryResponse> call, @NonNull NGState ngState) {

            }
        });
    }

    public void refreshCoupons() {
        // Only clears the coupon badge; the item list is not touched.
        CouponManager.getInstance().clearBadge();
    }

    public void loadGameAchievement(int gameId, final ErrorCallback<BattlerDTO> callback) {
        // Fetches this uid's achievement for the given game id.
        BattleServiceImpl.INSTANCE.findGameAchievementByUid(uid, gameId).asynExecCallbackOnUI(new NGStateCallback<FindGameAchievementByUidResponse>() {
            @Override
            public void onSuccess(Call<FindGameAchievementByUidResponse> call, FindGameAchievementByUidResponse result) {
                if (callback != null) {
                    callback.onResult(result.result.value);
                }
            }

            @Override
            public void onFailure(Call<FindGameAchievementByUidResponse> call, @NonNull NGState ngState) {
                if (callback != null) {
                    callback.onError(ngState.code, ngState.msg);
                }
            }
        });
    }

    public void loadSingleFight(int fightId, final ErrorCallback<SingleFightRespDTO> callback) {
        // The id goes straight to singleFight; the presenter passes a game id here.
        BattleServiceImpl.INSTANCE.singleFight(fightId).asynExecCallbackOnUI(new NGStateCallback<SingleFightResponse>() {
            @Override
            public void onSuccess(Call<SingleFightResponse> call, SingleFightResponse result) {
                if (callback != null) {
                    callback.onResult(result.result.value);
                }
            }

            @Override
            public void onFailure(Call<SingleFightResponse> call, @NonNull NGState ngState) {
                if (callback != null) {
                    callback.onError(ngState.code, ngState.msg);
                }
            }
        });
    }

    public UserDetailDTO getUserDetail() {
        return userDetail;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Later requests use the new uid; the cached detail and the existing list rows are kept.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return userDetail != null ? userDetail.nickName : "";
    }
}
