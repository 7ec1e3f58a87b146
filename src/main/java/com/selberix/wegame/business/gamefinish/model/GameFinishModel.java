/*
 * Holds the state of one finished battle and loads the data a result screen shows. Battle outcome,
 * achievements, user segment and prize list come from network calls made with
 * asynExecCallbackOnUI. The outcome, achievements and segment are cached in fields read back
 * through the getters, and each result or error code and message is passed to an optional
 * ErrorCallback. Like, love, friend and user lookups go through GundamDispatcher with a Bundle
 * holding a uid and read flags from the reply Bundle. userId and friendId start at zero, so
 * setUserId and setFriendId must run before reportFinish and the friend actions.
 */
package com.selberix.wegame.business.gamefinish.model;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.battle.open.dto.AchievementDTO;
import com.selberix.wegame.battle.open.dto.BattleOutcomeDTO;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetBattleAchievementResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetBattleResultResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetUserSegmentResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.ListBattlePrizeResponse;
import com.selberix.wegame.core.game.api.service.wegame_game.BattleServiceImpl;
import com.selberix.wegame.core.game.api.service.wegame_user.WelfareServiceImpl;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.user.open.dto.UserBriefDTO;
import com.selberix.wegame.welfare.open.dto.BattlePrizeListItemDTO;

import java.util.List;

public class GameFinishModel {
    /**
     * Sent as the string "pos" in applyFriend and as the int "rank_type" in giveLove, so both
     * carry 3.
     */
    private static final int DEFAULT_TYPE = 3;

    /**
     * Set by the constructor or setBattleId; loadBattlePrizes reads this field rather than a
     * parameter, and reportFinish sends it.
     */
    private String battleId;
    /**
     * Stays zero until setUserId; only reportFinish reads it.
     */
    private long userId;
    /**
     * Zero until setFriendId; queryFriendState, applyFriend, likeUser and giveLove return without
     * doing anything while it is not positive.
     */
    private long friendId;
    private String roomId;
    private int battleType;

    /**
     * These stay null until the matching loader succeeds, so the getters return null before a load
     * finishes or after it fails.
     */
    private BattleOutcomeDTO battleOutcome;
    private AchievementDTO myAchievement;
    private AchievementDTO friendAchievement;
    private GetUserSegmentResponse.Result userSegment;
    /**
     * False until queryFriendState gets a successful reply; applyFriend does not change it.
     */
    private boolean friend;

    public GameFinishModel(int battleType, String battleId, String roomId) {
        this.battleType = battleType;
        this.battleId = battleId;
        this.roomId = roomId;
    }

    /**
     * Uses the battleId and uid parameters, not the fields. When checkNetworkCall rejects the call
     * the method returns without touching the callback, so the caller receives neither a result
     * nor an error.
     */
    public void loadBattleOutcome(String battleId, long uid, final ErrorCallback<BattleOutcomeDTO> callback) {
        NGCall<GetBattleResultResponse> call = BattleServiceImpl.INSTANCE.getBattleResult(battleId, uid);
        if (!MasoResultHelper.checkNetworkCall(call, null)) {
            return;
        }
        call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
        call.asynExecCallbackOnUI(new NGStateCallback<GetBattleResultResponse>() {
            @Override
            public void onSuccess(Call<GetBattleResultResponse> call, GetBattleResultResponse response) {
                // Cached before the callback runs, so a listener that calls getBattleOutcome sees
                // the new value. response.result is used without a null check.
                battleOutcome = response.result.value;
                if (callback != null) {
                    callback.onResult(battleOutcome);
                }
            }

            @Override
            public void onFailure(Call<GetBattleResultResponse> call, @NonNull NGState state) {
                if (callback != null) {
                    callback.onError(state.code, state.msg);
                }
            }
        });
    }

    /**
     * mine picks the cache: true fills myAchievement and false fills friendAchievement. The same
     * dto goes to the callback either way.
     */
    public void loadAchievement(String battleId, long uid, final boolean mine, final ErrorCallback<AchievementDTO> callback) {
        NGCall<GetBattleAchievementResponse> call = BattleServiceImpl.INSTANCE.getBattleAchievement(battleId, uid);
        if (!MasoResultHelper.checkNetworkCall(call, null)) {
            return;
        }
        call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
        call.asynExecCallbackOnUI(new NGStateCallback<GetBattleAchievementResponse>() {
            @Override
            public void onSuccess(Call<GetBattleAchievementResponse> call, GetBattleAchievementResponse response) {
                AchievementDTO dto = response.result.value;
                if (mine) {
                    myAchievement = dto;
                } else {
                    friendAchievement = dto;
                }
                if (callback != null) {
                    callback.onResult(dto);
                }
            }

            @Override
            public void onFailure(Call<GetBattleAchievementResponse> call, @NonNull NGState state) {
                if (callback != null) {
                    callback.onError(state.code, state.msg);
                }
            }
        });
    }

    /**
     * Unlike the outcome and achievement loaders, this call skips checkNetworkCall and sets no
     * cache mode. It uses the battleType parameter, not the field.
     */
    public void loadUserSegment(long uid, int battleType, final ErrorCallback<GetUserSegmentResponse.Result> callback) {
        NGCall<GetUserSegmentResponse> call = BattleServiceImpl.INSTANCE.getUserSegment(uid, battleType);
        call.asynExecCallbackOnUI(new NGStateCallback<GetUserSegmentResponse>() {
            @Override
            public void onSuccess(Call<GetUserSegmentResponse> call, GetUserSegmentResponse response) {
                // The whole result object is cached, not a value inside it as in the other
                // loaders.
                userSegment = response.result;
                if (callback != null) {
                    callback.onResult(userSegment);
                }
            }

            @Override
            public void onFailure(Call<GetUserSegmentResponse> call, @NonNull NGState state) {
                if (callback != null) {
                    callback.onError(state.code, state.msg);
                }
            }
        });
    }

    public void loadBattlePrizes(final ErrorCallback<List<BattlePrizeListItemDTO>> callback) {
        // An empty or null battleId returns without any callback.
        if (TextUtils.isEmpty(battleId)) {
            return;
        }
        WelfareServiceImpl.INSTANCE.listBattlePrize(battleId).asynExecCallbackOnUI(new NGStateCallback<ListBattlePrizeResponse>() {
            @Override
            public void onSuccess(Call<ListBattlePrizeResponse> call, ListBattlePrizeResponse result) {
                if (callback != null) {
                    // A null response or null result is dropped: the callback gets neither
                    // onResult nor onError. The list passed on may itself be null.
                    if (result != null && result.result != null) {
                        callback.onResult(result.result.list);
                    }
                }
            }

            @Override
            public void onFailure(Call<ListBattlePrizeResponse> call, @NonNull NGState state) {
                if (callback != null) {
                    callback.onError(state.code, state.msg);
                }
            }
        });
    }

    /**
     * A non-positive uid returns without a callback. The uid is a parameter, so this works before
     * setFriendId is called.
     */
    public void queryLikeState(long uid, final ErrorCallback<Boolean> callback) {
        if (uid <= 0)
            return;

        GundamDispatcher.dispatch("user_like_get_state",
            new BundleBuilder().putLong("uid", uid).build(), new IResultListener() {
                @Override
                public void onResult(Bundle data) {
                    if (data.getBoolean("result")) {
                        // The like state arrives as an int and only 1 counts as liked; for example
                        // 0 or 2 both give false.
                        boolean ifLike = data.getInt("state") == 1;
                        if (callback != null) {
                            callback.onResult(ifLike);
                        }
                    } else {
                        if (callback != null) {
                            // The dispatcher gives no reason, so errors from this path always
                            // carry code 0 and an empty message.
                            callback.onError(0, "");
                        }
                    }
                }
            });
    }

    public void queryLoveState(long uid, final ErrorCallback<Boolean> callback) {
        if (uid <= 0)
            return;

        GundamDispatcher.dispatch("user_love_get_state",
            new BundleBuilder().putLong("uid", uid).build(), new IResultListener() {
                @Override
                public void onResult(Bundle data) {
                    if (data.getBoolean("result")) {
                        // The love state is read as a boolean, unlike the integer like state
                        // above.
                        boolean ifLove = data.getBoolean("state");
                        if (callback != null) {
                            callback.onResult(ifLove);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(0, "");
                        }
                    }
                }
            });
    }

    /**
     * Asks about friendId, not a parameter. The answer is stored in friend before the callback so
     * isFriend agrees with what the listener receives.
     */
    public void queryFriendState(final ErrorCallback<Boolean> callback) {
        if (friendId <= 0)
            return;
        Bundle args = new Bundle();
        args.putLong("uid", friendId);
        GundamDispatcher.dispatch("is_friend", args, new IResultListener() {
            @Override
            public void onResult(Bundle data) {
                // This reply reports success under "succ", while the like and love queries use
                // "result".
                if (data.getBoolean("succ")) {
                    friend = data.getBoolean("isFriend");
                    if (callback != null) {
                        callback.onResult(friend);
                    }
                } else {
                    if (callback != null) {
                        // Code 0 with a fixed message; the message is the only way to tell this
                        // failure apart from others.
                        callback.onError(0, "获取好友关系失败");
                    }
                }
            }
        });
    }

    /**
     * With no login info or a non-positive friendId the method returns and the callback is never
     * called.
     */
    public void applyFriend(final ErrorCallback<Boolean> callback) {
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        if (loginInfo == null || friendId <= 0)
            return;
        Bundle args = new Bundle();
        // The position goes as the string "3", not as an int.
        args.putString("pos", String.valueOf(DEFAULT_TYPE));
        args.putLong("uid", friendId);
        // The remark is a fixed prefix plus the current nickname; string concatenation turns a
        // null nickName into the text "null".
        args.putString("remark", "我是" + loginInfo.nickName);
        GundamDispatcher.dispatch("apply_friend", args, new IResultListener() {
            @Override
            public void onResult(Bundle data) {
                boolean succ = data.getBoolean("succ");
                if (succ) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    if (callback != null) {
                        // A failed request still uses code 0, so callers cannot tell failure
                        // causes apart by code.
                        callback.onError(0, "加好友失败");
                    }
                }
            }
        });
    }

    /**
     * Fire and forget: the reply Bundle is ignored and callers get no success or failure signal.
     */
    public void likeUser() {
        if (friendId <= 0)
            return;
        GundamDispatcher.dispatch("user_like_like",
                new BundleBuilder().putLong("uid", friendId).build(), new IResultListener() {
                    @Override
                    public void onResult(Bundle data) {

                    }
                });
    }

    /**
     * Also fire and forget; sends friendId with rank_type 3 and ignores the reply.
     */
    public void giveLove() {
        if (friendId <= 0)
            return;
        GundamDispatcher.dispatch("give_love",
                new BundleBuilder().putLong("uid", friendId).putInt("rank_type", DEFAULT_TYPE).build(), new IResultListener() {
                    @Override
                    public void onResult(Bundle data) {

                    }
                });
    }

    /**
     * Sends the userId and battleId fields, so userId is 0 if setUserId was never called. The
     * result and error of quitGame are both discarded.
     */
    public void reportFinish() {
        GameService.getInstance().quitGame(getUserId(), getBattleId(), new ErrorCallback<Boolean>() {
            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onResult(Boolean aBoolean) {

            }
        });
    }

    /**
     * Copies seven fields of the UserBriefDTO into a new FightUserInfo. It takes any uid,
     * including zero or negative, because there is no guard here.
     */
    public void loadFightUserInfo(long uid, final ErrorCallback<GameServiceHelper.FightUserInfo> callback) {
        GundamDispatcher.dispatch("find_by_uid",
            new BundleBuilder().putLong("uid", uid).build(), new IResultListener() {
                @Override
                public void onResult(Bundle data) {
                    // A null reply falls into the error branch. Unlike the other dispatcher
                    // handlers, this one checks data for null before reading it.
                    if (data != null && data.getBoolean("succ")) {
                        UserBriefDTO userBriefDTO = data.getParcelable("user");
                        // When succ is true but the Bundle holds no user, neither onResult nor
                        // onError is called.
                        if (callback != null && userBriefDTO != null) {
                            GameServiceHelper.FightUserInfo fightUserInfo = new GameServiceHelper.FightUserInfo();
                            fightUserInfo.uid = userBriefDTO.uid;
                            fightUserInfo.nickName = userBriefDTO.nickName;
                            fightUserInfo.gender = userBriefDTO.gender;
                            fightUserInfo.age = userBriefDTO.age;
                            fightUserInfo.avatarUrl = userBriefDTO.avatarUrl;
                            fightUserInfo.city = userBriefDTO.city;
                            fightUserInfo.constel = userBriefDTO.constel;
                            callback.onResult(fightUserInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(0, "");
                        }
                    }
                }
            });
    }

    public int getBattleType() {
        return battleType;
    }

    public String getBattleId() {
        return battleId;
    }

    public long getUserId() {
        return userId;
    }

    public long getFriendId() {
        return friendId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public String getRoomId() {
        return roomId;
    }

    public BattleOutcomeDTO getBattleOutcome() {
        return battleOutcome;
    }

    public GetUserSegmentResponse.Result getUserSegment() {
        return userSegment;
    }

    public AchievementDTO getMyAchievement() {
        return myAchievement;
    }

    public AchievementDTO getFriendAchievement() {
        return friendAchievement;
    }

    /**
     * Reflects only the last successful queryFriendState.
     */
    public boolean isFriend() {
        return friend;
    }
}
