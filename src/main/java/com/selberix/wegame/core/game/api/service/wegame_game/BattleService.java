/*
 * Declares the Retrofit-style endpoints of the wegame-game.battle module. Each method posts its
 * request object as the body to a fixed path with ?ver=1.0.0 and is typed to return a Call of the
 * response class with the matching prefix. All carry the same BusinessType value. Methods are kept
 * in alphabetical order of their path names. The interface holds no state, and nothing here
 * requires one call to come before another.
 */
package com.selberix.wegame.core.game.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.AcceptFightRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.AcceptFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CancelFastMatchRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CancelFastMatchResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CancelFightRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CancelFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.ChapterFightRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.ChapterFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CountBattlesRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CountBattlesResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CoutBattleCouplerRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CoutBattleCouplerResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.FastMatchRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.FastMatchResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.FightRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.FightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.FindGameAchievementByUidRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.FindGameAchievementByUidResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GameStartRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GameStartResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetBattleAchievementRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetBattleAchievementResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetBattleResultRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetBattleResultResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetBattlerExtRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetBattlerExtResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetLastMatchUserRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetLastMatchUserResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetTodayResultRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetTodayResultResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetUserSegmentRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetUserSegmentResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.InviteFightRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.InviteFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.InviteShareFightRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.InviteShareFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.ListBattleCouplerRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.ListBattleCouplerResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.OtherGameRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.OtherGameResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.QuitGameRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.QuitGameResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.RefuseFightRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.RefuseFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.SingleFightRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.SingleFightResponse;

public interface BattleService {

    /**
     * Posts an AcceptFightRequest to battle.acceptFight; the Call is typed to AcceptFightResponse,
     * so the request and response classes must stay paired.
     */
    @POST("/api/wegame-game.battle.acceptFight?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<AcceptFightResponse> acceptFight(@Body AcceptFightRequest request);

    /**
     * Sends a CancelFastMatchRequest; it is a separate endpoint from fastMatch below, with its own
     * request and response types.
     */
    @POST("/api/wegame-game.battle.cancelFastMatch?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<CancelFastMatchResponse> cancelFastMatch(@Body CancelFastMatchRequest request);

    /**
     * Sends a CancelFightRequest to battle.cancelFight and is typed to CancelFightResponse.
     */
    @POST("/api/wegame-game.battle.cancelFight?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<CancelFightResponse> cancelFight(@Body CancelFightRequest request);

    /**
     * Posts a ChapterFightRequest to battle.chapterFight, typed to ChapterFightResponse.
     */
    @POST("/api/wegame-game.battle.chapterFight?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<ChapterFightResponse> chapterFight(@Body ChapterFightRequest request);

    /**
     * countBattles and coutBattleCoupler below are distinct endpoints; the path string, not the
     * Java method name, picks the server method, so each spelling must match the server.
     */
    @POST("/api/wegame-game.battle.countBattles?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<CountBattlesResponse> countBattles(@Body CountBattlesRequest request);

    /**
     * The path keeps the spelling coutBattleCoupler, matching the method and its request and
     * response class names.
     */
    @POST("/api/wegame-game.battle.coutBattleCoupler?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<CoutBattleCouplerResponse> coutBattleCoupler(@Body CoutBattleCouplerRequest request);

    /**
     * Posts a FastMatchRequest to battle.fastMatch, typed to FastMatchResponse.
     */
    @POST("/api/wegame-game.battle.fastMatch?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<FastMatchResponse> fastMatch(@Body FastMatchRequest request);

    /**
     * Posts a FightRequest to battle.fight; chapterFight and singleFight use their own paths and
     * request types.
     */
    @POST("/api/wegame-game.battle.fight?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<FightResponse> fight(@Body FightRequest request);

    /**
     * Sends a FindGameAchievementByUidRequest and is typed to FindGameAchievementByUidResponse.
     */
    @POST("/api/wegame-game.battle.findGameAchievementByUid?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<FindGameAchievementByUidResponse> findGameAchievementByUid(@Body FindGameAchievementByUidRequest request);

    /**
     * Posts a GameStartRequest to battle.gameStart, typed to GameStartResponse.
     */
    @POST("/api/wegame-game.battle.gameStart?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<GameStartResponse> gameStart(@Body GameStartRequest request);

    /**
     * Sends a GetBattleAchievementRequest to battle.getBattleAchievement and is typed to
     * GetBattleAchievementResponse.
     */
    @POST("/api/wegame-game.battle.getBattleAchievement?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<GetBattleAchievementResponse> getBattleAchievement(@Body GetBattleAchievementRequest request);

    /**
     * Posts a GetBattleResultRequest to battle.getBattleResult, typed to GetBattleResultResponse.
     */
    @POST("/api/wegame-game.battle.getBattleResult?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<GetBattleResultResponse> getBattleResult(@Body GetBattleResultRequest request);

    /**
     * The path and the method name keep the spelling getBattlerExt; it sorts after getBattleResult
     * because an uppercase R comes before a lowercase r.
     */
    @POST("/api/wegame-game.battle.getBattlerExt?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<GetBattlerExtResponse> getBattlerExt(@Body GetBattlerExtRequest request);

    /**
     * Sends a GetLastMatchUserRequest to battle.getLastMatchUser and is typed to
     * GetLastMatchUserResponse.
     */
    @POST("/api/wegame-game.battle.getLastMatchUser?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<GetLastMatchUserResponse> getLastMatchUser(@Body GetLastMatchUserRequest request);

    /**
     * Posts a GetTodayResultRequest to battle.getTodayResult, typed to GetTodayResultResponse.
     */
    @POST("/api/wegame-game.battle.getTodayResult?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<GetTodayResultResponse> getTodayResult(@Body GetTodayResultRequest request);

    /**
     * Posts a GetUserSegmentRequest to battle.getUserSegment, typed to GetUserSegmentResponse.
     */
    @POST("/api/wegame-game.battle.getUserSegment?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<GetUserSegmentResponse> getUserSegment(@Body GetUserSegmentRequest request);

    /**
     * Posts an InviteFightRequest to battle.inviteFight, typed to InviteFightResponse.
     */
    @POST("/api/wegame-game.battle.inviteFight?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<InviteFightResponse> inviteFight(@Body InviteFightRequest request);

    /**
     * inviteShareFight is a separate path from inviteFight and has its own request and response
     * classes.
     */
    @POST("/api/wegame-game.battle.inviteShareFight?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<InviteShareFightResponse> inviteShareFight(@Body InviteShareFightRequest request);

    /**
     * Posts a ListBattleCouplerRequest to battle.listBattleCoupler, typed to
     * ListBattleCouplerResponse.
     */
    @POST("/api/wegame-game.battle.listBattleCoupler?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<ListBattleCouplerResponse> listBattleCoupler(@Body ListBattleCouplerRequest request);

    /**
     * Posts an OtherGameRequest to battle.otherGame, typed to OtherGameResponse.
     */
    @POST("/api/wegame-game.battle.otherGame?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<OtherGameResponse> otherGame(@Body OtherGameRequest request);

    /**
     * Posts a QuitGameRequest to battle.quitGame, typed to QuitGameResponse.
     */
    @POST("/api/wegame-game.battle.quitGame?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<QuitGameResponse> quitGame(@Body QuitGameRequest request);

    /**
     * Posts a RefuseFightRequest to battle.refuseFight, typed to RefuseFightResponse.
     */
    @POST("/api/wegame-game.battle.refuseFight?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<RefuseFightResponse> refuseFight(@Body RefuseFightRequest request);

    /**
     * Posts a SingleFightRequest to battle.singleFight, typed to SingleFightResponse; it is the
     * last entry in alphabetical order.
     */
    @POST("/api/wegame-game.battle.singleFight?ver=1.0.0")
    @BusinessType(value = "wegame-game")
    Call<SingleFightResponse> singleFight(@Body SingleFightRequest request);
}
