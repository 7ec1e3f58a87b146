/*
 * Implements GameService2 by turning each call into a request to the remote battle, game, user or
 * voice services, or into reads and writes of local battle rows through BattleEntityDao. Each
 * network method follows one pattern: build the NGCall, let MasoResultHelper.checkNetworkCall
 * decide whether it may run, force a network fetch, execute it asynchronously with callbacks on
 * the UI thread, and map success to onResult and failure to onError with the state's code and
 * message. Some successes also touch local rows. Invites insert a row through recordFightResult,
 * while accept, refuse and battle-result replies change an existing row through saveFightRecord,
 * which writes nothing unless a row for that battleId already exists. Every local insert or update
 * is then broadcast through notifyBattleUpdate.
 */
package com.selberix.wegame.business.playstation;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.util.JsonUtils;
import com.selberix.wegame.battle.open.dto.FightRequestDTO;
import com.selberix.wegame.battle.open.dto.MatchRequestDTO;
import com.selberix.wegame.battle.open.dto.TodayOutcomeDTO;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.GameService2;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.core.game.InviteFightInfo;
import com.selberix.wegame.core.game.StartGameParams;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.AcceptFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CancelFastMatchResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CancelFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.FastMatchResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.FightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetBattleResultResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetTodayResultResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.InviteFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.InviteShareFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.OtherGameResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.QuitGameResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.RefuseFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.game.GetGamePackageResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListGamePackageResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListOftenPlayGameResponse;
import com.selberix.wegame.core.game.api.model.wegame_im.voice.GetTokenResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.user.ListBattleShowUsersResponse;
import com.selberix.wegame.core.game.api.service.wegame_game.BattleServiceImpl;
import com.selberix.wegame.core.game.api.service.wegame_game.GameServiceImpl;
import com.selberix.wegame.core.game.api.service.wegame_im.VoiceServiceImpl;
import com.selberix.wegame.core.game.api.service.wegame_user.UserServiceImpl;
import com.selberix.wegame.core.game.dao.BattleEntityDao;
import com.selberix.wegame.core.game.dao.GamePackages;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.listener.MessageHandler;
import com.selberix.wegame.im.core.listener.SendHandler;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.log.TypeCasts;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

import cn.brivovia.genericframework.tools.BundleBuilder;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Declares no fields. Per-call values are captured by the anonymous callbacks, and lasting state
 * lives in the battle rows reached through WegameCore's DAO session, so one instance can serve any
 * number of overlapping calls.
 */
public class BattleOperationsImpl implements GameService2 {

    /**
     * Fetches one page of game packages for gameCode from GameServiceImpl.listGamePackage, passing
     * offset and size through. The list is handed to the callback exactly as received, with no
     * empty-list substitution, unlike queryGamePackages.
     */
    @Override
    public void queryGamePackagesByCode(String gameCode, int offset, int size, final ErrorCallback<List<GamePackageDTO>> callback) {
        NGCall<ListGamePackageResponse> listGamePackageResponseNGCall = GameServiceImpl.INSTANCE.listGamePackage(gameCode, offset, size);
        // The request is only sent when checkNetworkCall returns true. In the false case this
        // method itself reports nothing further to the callback.
        if (MasoResultHelper.checkNetworkCall(listGamePackageResponseNGCall, callback)) {
            // FORCE_NET makes the call go to the network rather than answer from a cached
            // response. This matters for these battle queries because their answers change between
            // calls.
            listGamePackageResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            // The request runs asynchronously, and the NGStateCallback methods are delivered on
            // the UI thread, so callback code runs there too.
            listGamePackageResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<ListGamePackageResponse>() {
                @Override
                public void onSuccess(Call<ListGamePackageResponse> call, ListGamePackageResponse response) {
                    final List<GamePackageDTO> list = response.result.list;
                    callback.onResult(list);
                }

                @Override
                public void onFailure(Call<ListGamePackageResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Pages users from UserServiceImpl.listBattleShowUsers with the given offset and size, and
     * passes response.result.list to the callback unchanged.
     */
    @Override
    public void queryUserBriefs(int offset, int size, final ErrorCallback<List<UserBriefDTO>> callback) {
        NGCall<ListBattleShowUsersResponse> listBattleShowUsersResponseNGCall = UserServiceImpl.INSTANCE.listBattleShowUsers(offset, size);
        if (MasoResultHelper.checkNetworkCall(listBattleShowUsersResponseNGCall, callback)) {
            listBattleShowUsersResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            listBattleShowUsersResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<ListBattleShowUsersResponse>() {
                @Override
                public void onSuccess(Call<ListBattleShowUsersResponse> call, ListBattleShowUsersResponse response) {
                    final List<UserBriefDTO> list = response.result.list;
                    callback.onResult(list);
                }

                @Override
                public void onFailure(Call<ListBattleShowUsersResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Sends a fight request and reports a response id string. The DTO carries fightType as gameId
     * and sets hasIM and hasVoice to 1. The empty string is the only "no id" signal: it is
     * returned both when the server's value is absent without a state and when the value's result
     * flag is false.
     */
    @Override
    public void requestRoomId(long uid, int fightType, final ErrorCallback<String> callback) {
        FightRequestDTO fightRequestDTO = new FightRequestDTO();
        fightRequestDTO.gameId = fightType;
        fightRequestDTO.uid = uid;
        fightRequestDTO.hasIM = 1;
        fightRequestDTO.hasVoice = 1;

        NGCall<FightResponse> fightResponseNGCall = BattleServiceImpl.INSTANCE.fight(fightRequestDTO);
        if (MasoResultHelper.checkNetworkCall(fightResponseNGCall, callback)) {
            fightResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            fightResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<FightResponse>() {
                @Override
                public void onSuccess(Call<FightResponse> call, FightResponse response) {
                    // A call can succeed at transport level yet carry an error. A null value with
                    // a non-null state becomes onError with that state's code and message. A null
                    // value with no state becomes onResult("").
                    if (response.result.value == null) {
                        if (response.result.state != null) {
                            //出错啦
                            callback.onError(response.result.state.code, response.result.state.msg);
                        } else {
                            callback.onResult("");
                        }
                        return;
                    }
                    // Example: a value of {result: true, responseId: "r1"} yields "r1". A value of
                    // {result: false, responseId: "r1"} yields "", because responseId is ignored
                    // whenever result is false.
                    if (response.result.value.result) {
                        //挑战成功  返回responseId
                        callback.onResult(response.result.value.responseId);
                    } else {
                        callback.onResult("");
                    }
                }

                @Override
                public void onFailure(Call<FightResponse> call, @NonNull NGState state) {
                    //出错啦
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Calls BattleServiceImpl.cancelFight with uid and fightType, and reports the boolean in
     * response.result.value to the callback.
     */
    @Override
    public void checkInvite(long uid, int fightType, final ErrorCallback<Boolean> callback) {
        NGCall<CancelFightResponse> cancelFightResponseNGCall = BattleServiceImpl.INSTANCE.cancelFight(uid, fightType);
        if (MasoResultHelper.checkNetworkCall(cancelFightResponseNGCall, callback)) {
            cancelFightResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            cancelFightResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<CancelFightResponse>() {
                @Override
                public void onSuccess(Call<CancelFightResponse> call, CancelFightResponse response) {
                    boolean value = response.result.value;
                    callback.onResult(value);
                }

                @Override
                public void onFailure(Call<CancelFightResponse> call, @NonNull NGState state) {
                    //出错啦
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Calls VoiceServiceImpl.fetchToken with roomId and agoraId. The string handed to the callback
     * is the token found in response.result.value.
     */
    @Override
    public void requestGameCode(String roomId, int agoraId, final ErrorCallback<String> callback) {
        NGCall<GetTokenResponse> getTokenResponseNGCall = VoiceServiceImpl.INSTANCE.fetchToken(roomId, agoraId);
        if (MasoResultHelper.checkNetworkCall(getTokenResponseNGCall, callback)) {
            getTokenResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            getTokenResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<GetTokenResponse>() {
                @Override
                public void onSuccess(Call<GetTokenResponse> call, GetTokenResponse response) {
                    final String token = response.result.value;
                    callback.onResult(token);
                }

                @Override
                public void onFailure(Call<GetTokenResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Sends a fast-match request with an age range and reports a response id string. The response
     * is mapped to onResult, onError or "" exactly as in requestRoomId.
     */
    @Override
    public void requestBattleId(long uid, int fightType, int minAge, int maxAge, final ErrorCallback<String> callback) {
        MatchRequestDTO matchRequestDTO = new MatchRequestDTO();

        matchRequestDTO.uid = uid;
        matchRequestDTO.hasIM = 1;
        matchRequestDTO.hasVoice = 1;
        matchRequestDTO.ageFrom = minAge;
        matchRequestDTO.ageTo = maxAge;
        // The fightType argument is sent in the DTO's gender field. No gameId is set on this
        // request.
        matchRequestDTO.gender = fightType;

        NGCall<FastMatchResponse> fastMatchResponseNGCall = BattleServiceImpl.INSTANCE.fastMatch(matchRequestDTO);
        if (MasoResultHelper.checkNetworkCall(fastMatchResponseNGCall, callback)) {
            fastMatchResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            fastMatchResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<FastMatchResponse>() {
                @Override
                public void onSuccess(Call<FastMatchResponse> call, FastMatchResponse response) {
                    // Same rule as requestRoomId: a null value with a state is an error, and a
                    // null value without a state is reported as "".
                    if (response.result.value == null) {
                        if (response.result.state != null) {
                            //出错啦
                            callback.onError(response.result.state.code, response.result.state.msg);
                        } else {
                            callback.onResult("");
                        }
                        return;
                    }
                    if (response.result.value.result) {
                        //挑战成功  返回responseId
                        callback.onResult(response.result.value.responseId);
                    } else {
                        callback.onResult("");
                    }
                }

                @Override
                public void onFailure(Call<FastMatchResponse> call, @NonNull NGState state) {
                    //出错啦
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Calls BattleServiceImpl.cancelFastMatch for uid and reports the boolean result.
     */
    @Override
    public void checkFightStatus(long uid, final ErrorCallback<Boolean> callback) {
        NGCall<CancelFastMatchResponse> cancelFastMatchResponseNGCall = BattleServiceImpl.INSTANCE.cancelFastMatch(uid);
        if (MasoResultHelper.checkNetworkCall(cancelFastMatchResponseNGCall, callback)) {
            cancelFastMatchResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            cancelFastMatchResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<CancelFastMatchResponse>() {
                @Override
                public void onSuccess(Call<CancelFastMatchResponse> call, CancelFastMatchResponse response) {
                    boolean value = response.result.value;
                    callback.onResult(value);
                }

                @Override
                public void onFailure(Call<CancelFastMatchResponse> call, @NonNull NGState state) {
                    //出错啦
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Sends a fight invite as an IM message whose delivery is the server inviteFight call. On
     * success, the new battleId is stored locally, reported to the caller, and written back into
     * the message content.
     */
    @Override
    public void inviteFight(final long fromUid, final long targetUid, String conversationId, boolean isTempConversation, final InviteFightInfo inviteInfo, final ErrorCallback<String> callback) {
        // Both uids must be positive and inviteInfo must be non-null. Otherwise onError(1, null)
        // is reported and no message is inserted. Example: fromUid 0 with targetUid 5 fails here.
        if(!(fromUid > 0 && targetUid > 0 && inviteInfo != null)){
            callback.onError(1, null);
            return;
        }
        // The message content is first the JSON of inviteInfo as passed in. It is serialized again
        // after the server assigns a battleId.
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setSenderUid(fromUid);
        messageInfo.setTargetId(targetUid);
        messageInfo.setChatType(1);
        messageInfo.setContentType(6);
        messageInfo.setContent(JsonUtils.toJson(inviteInfo));
        messageInfo.setConversationId(conversationId);
        messageInfo.setTempConversation(isTempConversation);
        // IMCore receives the message with a SendHandler, and the server request is made inside
        // its send method. Each path through send ends by calling callback2.onSuccess or
        // callback2.onFailure, so IMCore always learns the outcome.
        IMCore.getInstance().insertMessage(messageInfo, (MessageHandler) null, new SendHandler() {
            // The fourth argument to inviteFight is fixed at 0, and the game id comes from
            // inviteInfo.
            @Override
            public void send(final MessageInfo messageInfo, final SendCallback callback2) {
                //游戏邀请
                NGCall<InviteFightResponse> call = BattleServiceImpl.INSTANCE.inviteFight(fromUid, targetUid, inviteInfo.gameId, 0);
                // checkNetworkCall is given the caller's callback rather than callback2. The else
                // branch therefore fails callback2 explicitly so the IM side is not left waiting.
                if (MasoResultHelper.checkNetworkCall(call, callback)) {
                    call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
                    call.asynExecCallbackOnUI(new NGStateCallback<InviteFightResponse>() {
                        @Override
                        public void onSuccess(Call<InviteFightResponse> call, InviteFightResponse response) {
                            // Order matters here. The status 4 row is inserted before the caller
                            // sees battleId, so a saveFightRecord made from the caller's onResult
                            // finds a row. inviteInfo is then updated and the content
                            // re-serialized before callback2.onSuccess, so IMCore stores content
                            // that includes battleId. The caller's inviteInfo object is itself
                            // modified.
                            String battleId = response.result.value.battleId;
                            recordFightResult(inviteInfo.gameId,battleId, fromUid, targetUid,4);
                            callback.onResult(battleId);
                            inviteInfo.battleId = battleId;
                            messageInfo.setContent(JsonUtils.toJson(inviteInfo));
                            // 回调给IMCore，更新内容
                            callback2.onSuccess();
                        }

                        @Override
                        public void onFailure(Call<InviteFightResponse> call, @NonNull NGState state) {
                            // A server failure is reported to both sides. The caller gets the code
                            // and message, and IMCore gets onFailure. No local row is written.
                            callback.onError(state.code, state.msg);
                            callback2.onFailure();
                        }
                    });
                } else {
                    callback2.onFailure();
                }
            }
        });
    }

    /**
     * Requests a share-invite battle from the server without any IM message. On success, the
     * status 4 row is recorded before the battleId is handed to the callback.
     */
    @Override
    public void requestMatchId(final long fromUid, final long targetUid, final int gameId, final ErrorCallback<String> callback) {

        NGCall<InviteShareFightResponse> inviteShareFightResponseNGCall = BattleServiceImpl.INSTANCE.inviteShareFight(fromUid, targetUid, gameId);
        if (MasoResultHelper.checkNetworkCall(inviteShareFightResponseNGCall, callback)) {
            inviteShareFightResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            inviteShareFightResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<InviteShareFightResponse>() {
                @Override
                public void onSuccess(Call<InviteShareFightResponse> call, InviteShareFightResponse response) {
                    String battleId = response.result.value.battleId;
                    recordFightResult(gameId, battleId, fromUid, targetUid , 4);
                    callback.onResult(battleId);
                }

                @Override
                public void onFailure(Call<InviteShareFightResponse> call, @NonNull NGState state) {
                    //出错啦
                    callback.onError(state.code, state.msg);
                }
            });
        }


    }

    /**
     * Sends acceptFight for the logged-in uid, with 0 as the third argument. The callback receives
     * the boolean first. Only on true is the existing row for battleId set to status 2 with winUid
     * 0, so code running inside onResult still sees the old status.
     */
    @Override
    public void checkGameCode(final String battleId, final ErrorCallback<Boolean> callback) {
        long uid = AccountHelper.getLoginInfo().uid;
        NGCall<AcceptFightResponse> acceptFightResponseNGCall = BattleServiceImpl.INSTANCE.acceptFight(uid, battleId,0);
        if (MasoResultHelper.checkNetworkCall(acceptFightResponseNGCall, callback)) {
            acceptFightResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            acceptFightResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<AcceptFightResponse>() {
                @Override
                public void onSuccess(Call<AcceptFightResponse> call, AcceptFightResponse response) {
                    callback.onResult(response.result.value);
                    if (response.result.value) {
                        saveFightRecord(battleId, 2, 0);
                    }
                }

                @Override
                public void onFailure(Call<AcceptFightResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Sends refuseFight for the logged-in uid. When the server returns true, the existing row for
     * battleId moves to status 3 with winUid 0, after the callback has already run.
     */
    @Override
    public void checkGameDownloaded(final String battleId, final ErrorCallback<Boolean> callback) {
        //拒绝挑战
        long uid = AccountHelper.getLoginInfo().uid;
        NGCall<RefuseFightResponse> refuseFightResponseNGCall = BattleServiceImpl.INSTANCE.refuseFight(uid,battleId);
        if (MasoResultHelper.checkNetworkCall(refuseFightResponseNGCall, callback)) {
            refuseFightResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            refuseFightResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<RefuseFightResponse>() {
                @Override
                public void onSuccess(Call<RefuseFightResponse> call, RefuseFightResponse response) {
                    callback.onResult(response.result.value);
                    if(response.result.value) {
                        saveFightRecord(battleId, 3, 0);
                    }
                }

                @Override
                public void onFailure(Call<RefuseFightResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Makes no network call. It packs the arguments into StartGameParams and a GameStartEvent and
     * hands them to GameProxy.openGame. The player array is {fromUid, targetUid}.
     */
    @Override
    public void reportFightStart(long fromUid, long targetUid, int gameCode, String packageName, int inviteForm, int quickFight, String gameRoom, String battleId, String gameName, int appId, final int fightVersion) {
        StartGameParams gameParams = new StartGameParams(gameCode,
                gameName,
                "",
                gameRoom, fromUid, new long[]{fromUid, targetUid}, 2, battleId);
        // The package name is stored through setGameCode, separately from the numeric gameCode
        // passed to the constructor. appId goes to season and fightVersion goes to fightType.
        gameParams.setGameCode(packageName);
        gameParams.setSeason(appId);
        gameParams.setFightType(fightVersion);
        // The event's third argument is true only when inviteForm equals 1.
        GameStartEvent event = new GameStartEvent(WegameCore.getInstance().getContext(),
                gameParams, inviteForm == 1);

        /*
         * 快速对战标志
         */
        if (quickFight == 0) {
            // Only a quickFight value of 0 sets isGameQuickMatch. Any other value leaves the
            // event's flag as constructed.
            event.isGameQuickMatch = true;
        }
        GameProxy.openGame(event);
    }

    /**
     * Calls BattleServiceImpl.otherGame for uid and battleId and reports its boolean value.
     */
    @Override
    public void checkBattle(long uid, String battleId, final ErrorCallback<Boolean> callback) {
        NGCall<OtherGameResponse> otherGameResponseNGCall = BattleServiceImpl.INSTANCE.otherGame(uid, battleId);
        if (MasoResultHelper.checkNetworkCall(otherGameResponseNGCall, callback)) {
            otherGameResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            otherGameResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<OtherGameResponse>() {
                @Override
                public void onSuccess(Call<OtherGameResponse> call, OtherGameResponse response) {
                    callback.onResult(response.result.value);
                }

                @Override
                public void onFailure(Call<OtherGameResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Calls BattleServiceImpl.quitGame for uid and battleId and reports its boolean value. No
     * local row is changed.
     */
    @Override
    public void checkFight(long uid, String battleId, final ErrorCallback<Boolean> callback) {
        NGCall<QuitGameResponse> quitGameResponseNGCall = BattleServiceImpl.INSTANCE.quitGame(uid, battleId);
        if (MasoResultHelper.checkNetworkCall(quitGameResponseNGCall, callback)) {
            quitGameResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            quitGameResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<QuitGameResponse>() {
                @Override
                public void onSuccess(Call<QuitGameResponse> call, QuitGameResponse response) {
                    callback.onResult(response.result.value);
                }

                @Override
                public void onFailure(Call<QuitGameResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Delegates to GameProxy.finish and touches neither network nor local rows.
     */
    @Override
    public void release() {
        GameProxy.finish();
    }

    /**
     * Calls getTodayResult with uid and a numeric battleId, unlike the String battle ids used
     * elsewhere, and passes the DTO through unchanged.
     */
    @Override
    public void queryTodayOutcome(long uid, long battleId, final ErrorCallback<TodayOutcomeDTO> callback) {
        NGCall<GetTodayResultResponse> todayResultResponseNGCall = BattleServiceImpl.INSTANCE.getTodayResult(uid, battleId);
        if (MasoResultHelper.checkNetworkCall(todayResultResponseNGCall, callback)) {
            todayResultResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            todayResultResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<GetTodayResultResponse>() {
                @Override
                public void onSuccess(Call<GetTodayResultResponse> call, GetTodayResultResponse response) {
                    callback.onResult(response.result.value);
                }

                @Override
                public void onFailure(Call<GetTodayResultResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    /**
     * Pages the often-played games for uid and gameCode from listOftenPlayGame.
     */
    @Override
    public void queryGamePackages(long uid, String gameCode, int offset, int size, final ErrorCallback<List<GamePackageDTO>> callback) {
        NGCall<ListOftenPlayGameResponse> gameResponseNGCall = GameServiceImpl.INSTANCE.listOftenPlayGame(uid, gameCode, offset, size);
        if (MasoResultHelper.checkNetworkCall(gameResponseNGCall, callback)) {
            gameResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            gameResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<ListOftenPlayGameResponse>() {
                @Override
                public void onSuccess(Call<ListOftenPlayGameResponse> call, ListOftenPlayGameResponse response) {
                    List<GamePackageDTO> list = response.result.list;
                    // A null list from the server becomes an immutable empty list. On success the
                    // callback therefore never receives null from this method.
                    if (list == null) {
                        list = Collections.emptyList();
                    }
                    callback.onResult(list);
                }

                @Override
                public void onFailure(Call<ListOftenPlayGameResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    @Override
    public void saveFightUsers(String battleId, String fightType, int status, List<GameServiceHelper.FightUserInfo> userInfoList) {
        // Writes a new row whose stored status is always 2. fightType is stored as the battle id
        // and the status argument as the game id. The row is then broadcast.
        BattleEntityDao battleEntityDao = WegameCore.getInstance().getDaoSession().getBattleEntityDao();
        final GamePackages fightItemDetails = new GamePackages();
        fightItemDetails.setBattleId(fightType);
        fightItemDetails.setGameId(status);
        fightItemDetails.setStatus(2);
        // Inserts without checking for an existing row. Calling this twice with the same fightType
        // creates two rows with one battle id, and the battleId lookups in this class then act
        // only on the first row returned.
        battleEntityDao.insert(fightItemDetails);
        notifyBattleUpdate(fightItemDetails);
    }

    @Override
    public void recordFightResult(int status, String battleId, long fromUid, long targetUid, int fightType) {
        // Writes a new row for one battle. The first argument, which callers here fill with a game
        // id, is stored as the game id; the two uids as fromUid and
        // targetId. fightType becomes the stored status: 4 from sendInvite
        // and requestMatchId, 7 from saveInviteFight. No lookup precedes the write, unlike
        // saveFightRecord.
        BattleEntityDao battleEntityDao = WegameCore.getInstance().getDaoSession().getBattleEntityDao();
        final GamePackages fightItemDetails = new GamePackages();
        fightItemDetails.setGameId(status);
        fightItemDetails.setBattleId(battleId);
        fightItemDetails.setFromUid(fromUid);
        fightItemDetails.setTargetId(targetUid);
        fightItemDetails.setStatus(fightType);
        // Like saveFightUsers, this always adds a new row. Calling it again for the same battleId
        // creates a duplicate instead of updating the existing row.
        battleEntityDao.insert(fightItemDetails);
        notifyBattleUpdate(fightItemDetails);
    }

    /**
     * 查询对战
     */
    @Override
    public GamePackages getGameDao(String battleId) {
        // Returns the first row whose battleId matches, or null when none does. The query sets no
        // order, so with duplicates "first" is whatever order the list query yields.
        BattleEntityDao battleEntityDao = WegameCore.getInstance().getDaoSession().getBattleEntityDao();
        QueryBuilder<GamePackages> fightItemDetailsQueryBuilder = battleEntityDao.queryBuilder();
        fightItemDetailsQueryBuilder.where(BattleEntityDao.Properties.battleId.eq(battleId));
        List<GamePackages> fightItemDetailses = fightItemDetailsQueryBuilder.list();
        // An empty result gives null, so callers must handle a missing battle.
        if (fightItemDetailses.size() > 0) {
            return fightItemDetailses.get(0);
        }
        return null;
    }

    @Override
    public GamePackages getCachedGameDao(String battleId) {
        // Runs the same battleId query as getGameDao and returns the same first match or null.
        BattleEntityDao battleEntityDao = WegameCore.getInstance().getDaoSession().getBattleEntityDao();
        QueryBuilder<GamePackages> fightItemDetailsQueryBuilder = battleEntityDao.queryBuilder();
        fightItemDetailsQueryBuilder.where(BattleEntityDao.Properties.battleId.eq(battleId));
        List<GamePackages> fightItemDetailses = fightItemDetailsQueryBuilder.list();
        if (fightItemDetailses.size() > 0) {
            return fightItemDetailses.get(0);
        }
        return null;
    }

    /**
     * The gameId argument is used as a battle id: getBattleResult is queried with it, and
     * saveFightRecord looks rows up by it. Both outcomes move the matching row to status 1.
     */
    @Override
    public void removeGame(final String gameId) {
        long uid = AccountHelper.getLoginInfo().uid;
        NGCall<GetBattleResultResponse> battleResultResponseNGCall = BattleServiceImpl.INSTANCE.getBattleResult(gameId, uid);
        // A null callback is passed because no caller awaits a result. If the check fails, no
        // request is sent and no row changes.
        if (MasoResultHelper.checkNetworkCall(battleResultResponseNGCall, null)) {
            battleResultResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            battleResultResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<GetBattleResultResponse>() {
                @Override
                public void onSuccess(Call<GetBattleResultResponse> call, GetBattleResultResponse response) {
                    // Example: a server winUid of 42 leaves the row at status 1 with winUid 42.
                    long winUid = response.result.value.winUid;
                    saveFightRecord(gameId, 1, winUid);
                }

                @Override
                public void onFailure(Call<GetBattleResultResponse> call, @NonNull NGState state) {
                    // On failure the row still moves to status 1, with winUid -1 in place of a
                    // server-supplied winner.
                    saveFightRecord(gameId, 1, -1);
                }
            });
        }
    }

    @Override
    public void loadGamePackage(int gameCode, String packageName, final ErrorCallback<GamePackageDTO> callback) {
        // Fetches one package by numeric gameCode and packageName, and passes
        // response.result.value to the callback unchanged.
        NGCall<GetGamePackageResponse> gamePackageResponseNGCall = GameServiceImpl.INSTANCE.getGamePackage(gameCode, packageName);
        if (MasoResultHelper.checkNetworkCall(gamePackageResponseNGCall, callback)) {
            gamePackageResponseNGCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            gamePackageResponseNGCall.asynExecCallbackOnUI(new NGStateCallback<GetGamePackageResponse>() {
                @Override
                public void onSuccess(Call<GetGamePackageResponse> call, GetGamePackageResponse response) {
                    GamePackageDTO value = response.result.value;
                    callback.onResult(value);
                }

                @Override
                public void onFailure(Call<GetGamePackageResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    @Override
    public void saveInviteFight(InviteFightInfo inviteInfo) {
        // A null inviteInfo is ignored silently. Otherwise a new status 7 row is inserted from the
        // invite's gameId, battleId, fromUid and targetId.
        if (inviteInfo != null) {
            recordFightResult(inviteInfo.gameId,inviteInfo.battleId, inviteInfo.fromUid, inviteInfo.targetId , 7);
        }
    }

    @Override
    public void recordFight(int gameType, final String battleId, final long fromUid) {
        // First marks this battle's existing row as status 5. The scheduled task then moves this
        // sender's other battles that are still at status 2 to status 8.
        saveFightRecord(battleId, 5, 0);
        // The query runs after the delay of 1000 given to ThreadHelper.schedule, on whatever
        // thread that scheduler uses, rather than inside this call.
        ThreadHelper.schedule(1000, new Runnable() {
            @Override
            public void run() {
                BattleEntityDao battleEntityDao = WegameCore.getInstance().getDaoSession().getBattleEntityDao();
                QueryBuilder<GamePackages> fightItemDetailsQueryBuilder = battleEntityDao.queryBuilder();
                // Example: with fromUid 10 and battleId "A", the rows (10, "B", 2) and (10, "A",
                // 2) match only "B". "B" is set to 8, while "A" is excluded by notEq and, once
                // updated above, no longer has status 2.
                fightItemDetailsQueryBuilder.where(BattleEntityDao.Properties.fromUid.eq(fromUid),
                        BattleEntityDao.Properties.status.eq(2),
                        BattleEntityDao.Properties.battleId.notEq(battleId));
                // At most 100 rows are changed per call. Further matching rows stay at status 2
                // until another call.
                fightItemDetailsQueryBuilder.limit(100);
                List<GamePackages> fightItemDetailses = fightItemDetailsQueryBuilder.build().list();
                if (fightItemDetailses != null && fightItemDetailses.size() > 0) {
                    for (GamePackages fightItemDetails : fightItemDetailses) {
                        // saveFightRecord searches again by battleId and updates the first row
                        // with that id. With duplicate ids, that may be a different row from the
                        // one iterated here.
                        saveFightRecord(fightItemDetails.getBattleId(), 8, 0);
                    }
                }
            }
        });
    }

    @Override
    public void updateBattleState(long uid, String nickname, boolean isReq) {
        // A uid of zero or less is only logged and changes nothing.
        if (uid <= 0) {
            Logger.warn("invalid uid on handleUserExitConversation()");
            return;
        }
        BattleEntityDao battleEntityDao = WegameCore.getInstance().getDaoSession().getBattleEntityDao();
        QueryBuilder<GamePackages> fightItemDetailsQueryBuilder = battleEntityDao.queryBuilder();
        // Every status 4 row targeting uid, up to 100, is moved to status 8 through
        // saveFightRecord, which also broadcasts each change.
        fightItemDetailsQueryBuilder.where(BattleEntityDao.Properties.targetId.eq(uid),
                BattleEntityDao.Properties.status.eq(4));
        fightItemDetailsQueryBuilder.limit(100);
        List<GamePackages> fightItemDetailses = fightItemDetailsQueryBuilder.build().list();
        if (fightItemDetailses != null && fightItemDetailses.size() > 0) {
            for (GamePackages fightItemDetails : fightItemDetailses) {
                saveFightRecord(fightItemDetails.getBattleId(),  8, 0);
            }
        }
    }

    @Override
    public void updateFightInvite(long uid, String nickname, boolean isReq) {
        // A uid of zero or less is logged and returns before either query runs.
        if (uid <= 0) {
            Logger.warn("invalid uid on handleUserExitConversation()");
            return;
        }
        BattleEntityDao battleEntityDao = WegameCore.getInstance().getDaoSession().getBattleEntityDao();
        QueryBuilder<GamePackages> fightItemDetailsQueryBuilder = battleEntityDao.queryBuilder();
        // Example: rows (from 7, status 7) and (target 7, status 4) with uid 7 and isReq false.
        // Only the first row changes, to status 8. With isReq true, the second row also changes,
        // to status 6.
        fightItemDetailsQueryBuilder.where(BattleEntityDao.Properties.fromUid.eq(uid),
                BattleEntityDao.Properties.status.eq(7));
        fightItemDetailsQueryBuilder.limit(100);
        List<GamePackages> fightItemDetailses = fightItemDetailsQueryBuilder.build().list();
        if (fightItemDetailses != null && fightItemDetailses.size() > 0) {
            for (GamePackages fightItemDetails : fightItemDetailses) {
                saveFightRecord(fightItemDetails.getBattleId(), 8, 0);
            }
        }
        //判断是否存在已发未响应的邀请记录
        if (isReq) {
            // A fresh builder is required here. greenDAO's where appends conditions, so reusing
            // the old builder would also keep fromUid = uid and status = 7 and match nothing
            // useful.
            fightItemDetailsQueryBuilder = battleEntityDao.queryBuilder();
            fightItemDetailsQueryBuilder.where(BattleEntityDao.Properties.targetId.eq(uid),
                    BattleEntityDao.Properties.status.eq(4));
            fightItemDetailsQueryBuilder.limit(100);
            fightItemDetailses = fightItemDetailsQueryBuilder.build().list();
            if (fightItemDetailses != null && fightItemDetailses.size() > 0) {
                for (GamePackages fightItemDetails : fightItemDetailses) {
                    saveFightRecord(fightItemDetails.getBattleId(), 6, 0);
                }
            }
        }
    }

    @Override
    public void saveFightRecord(String battleId, int fightStatus, long winUid) {
        // Updates only an existing row. When no row has this battleId, nothing is written and no
        // update is broadcast. With several matching rows, only the first one returned is changed.
        BattleEntityDao battleEntityDao = WegameCore.getInstance().getDaoSession().getBattleEntityDao();
        //判断是否已经保存
        QueryBuilder<GamePackages> fightItemDetailsQueryBuilder = battleEntityDao.queryBuilder();
        fightItemDetailsQueryBuilder.where(BattleEntityDao.Properties.battleId.eq(battleId));
        List<GamePackages> fightItemDetailses = fightItemDetailsQueryBuilder.list();
        // Example: a battle with no row leaves this call with no effect, which is why callers
        // insert through recordFightResult or saveFightUsers before any status change.
        if (fightItemDetailses.size() > 0) {
            //更新对战状态
            GamePackages fightItemDetails = fightItemDetailses.get(0);
            fightItemDetails.setStatus(fightStatus);
            // winUid is overwritten on every call. Example: after removeGame stores winUid 42, a
            // later saveFightRecord(id, 8, 0) resets it to 0.
            fightItemDetails.setWinUid(winUid);
            battleEntityDao.update(fightItemDetails);
            notifyBattleUpdate(fightItemDetails);
        }
    }

    /**
     * Broadcasts the row's fields under "notify_battle_update" through GundamDispatcher, with
     * TypeCasts converting the getter values to long and int. targetId is not in the bundle;
     * respUid and winUid are.
     */
    private void notifyBattleUpdate(GamePackages battleItemDetail) {
        GundamDispatcher.dispatch("notify_battle_update", new BundleBuilder()
                .putLong("id", TypeCasts.toLong(battleItemDetail.getId()))
                .putInt("gameCode", TypeCasts.toInt(battleItemDetail.getGameCode()))
                .putInt("gameId", TypeCasts.toInt(battleItemDetail.getGameId()))
                .putInt("status", TypeCasts.toInt(battleItemDetail.getStatus()))
                .putString("battleId", battleItemDetail.getBattleId())
                .putString("openId", battleItemDetail.getOpenId())
                .putLong("fromUid", TypeCasts.toLong(battleItemDetail.getFromUid()))
                .putLong("respUid", TypeCasts.toLong(battleItemDetail.getRespUid()))
                .putLong("winUid", TypeCasts.toLong(battleItemDetail.getWinUid()))
                .create());
    }
}
