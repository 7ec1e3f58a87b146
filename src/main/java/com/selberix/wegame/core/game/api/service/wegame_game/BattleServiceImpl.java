/*
 * Wraps each battle operation as a typed call. Each method copies its arguments into a fresh
 * request's data holder and passes that request to a service proxy. The proxy is built once from
 * the shared NGService retrofit instance and held by the single enum constant, so all callers
 * share it. Each method returns the proxy's result cast to NGCall. No method checks or rewrites
 * its arguments, so nulls and out-of-range values reach the request unchanged.
 */
package com.selberix.wegame.core.game.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.common.dto.Page;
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

public enum BattleServiceImpl {
    /**
     * The only constant, so the constructor below runs once, on first access to INSTANCE, during
     * class initialization under the JVM's initialization lock.
     */
    INSTANCE;
    /**
     * Set once in the constructor and never reassigned, so every method below routes through the
     * same proxy.
     */
    private BattleService battleService;

    /**
     * Runs during enum class initialization, so NGService.INSTANCE.retrofit must already be
     * configured. If this line throws, the first access fails with ExceptionInInitializerError and
     * later accesses fail with NoClassDefFoundError for the life of the class loader.
     */
    private BattleServiceImpl() {
        battleService = NGService.INSTANCE.retrofit.create(BattleService.class);
    }
    /**
     * Sets uid, battleId and activityId on a new request. The raw NGCall cast turns off generic
     * checking, so the response type callers see comes from this signature, not from the proxy
     * method.
     */
    public NGCall<AcceptFightResponse> acceptFight(java.lang.Long uid , java.lang.String battleId, Integer activityId) {
        AcceptFightRequest request = new AcceptFightRequest();
    	request.data.uid = uid;
    	request.data.battleId = battleId;
    	request.data.activityId = activityId;
    	return (NGCall) battleService.acceptFight(request);
    }
    /**
     * Sends only uid. Because each call builds its own request, concurrent calls never share
     * mutable request state.
     */
    public NGCall<CancelFastMatchResponse> cancelFastMatch(java.lang.Long uid ) {
        CancelFastMatchRequest request = new CancelFastMatchRequest();
    	request.data.uid = uid;
    	return (NGCall) battleService.cancelFastMatch(request);
    }
    /**
     * Identifies the target by gameId, while acceptFight and refuseFight pass a String battleId
     * instead.
     */
    public NGCall<CancelFightResponse> cancelFight(java.lang.Long uid  , Integer gameId) {
        CancelFightRequest request = new CancelFightRequest();
    	request.data.uid = uid;
    	request.data.gameId = gameId;
    	return (NGCall) battleService.cancelFight(request);
    }
    /**
     * Carries only gameId and no uid, the same request shape used by gameStart and singleFight.
     */
    public NGCall<ChapterFightResponse> chapterFight(java.lang.Integer gameId ) {
        ChapterFightRequest request = new ChapterFightRequest();
    	request.data.gameId = gameId;
    	return (NGCall) battleService.chapterFight(request);
    }
    /**
     * Sends only uid; a null uid is stored as null because nothing here checks it.
     */
    public NGCall<CountBattlesResponse> countBattles(java.lang.Long uid ) {
        CountBattlesRequest request = new CountBattlesRequest();
    	request.data.uid = uid;
    	return (NGCall) battleService.countBattles(request);
    }
    /**
     * Takes no arguments and sets no data fields, so the request goes out with whatever its
     * constructor left in place.
     */
    public NGCall<CoutBattleCouplerResponse> coutBattleCoupler() {
        CoutBattleCouplerRequest request = new CoutBattleCouplerRequest();
    	return (NGCall) battleService.coutBattleCoupler(request);
    }
    /**
     * Unlike the field-by-field methods, stores a caller-built MatchRequestDTO whole under
     * data.request. The local is named fastMatchRequest because the parameter already takes the
     * name request.
     */
    public NGCall<FastMatchResponse> fastMatch(com.selberix.wegame.battle.open.dto.MatchRequestDTO request) {
        FastMatchRequest fastMatchRequest = new FastMatchRequest();
    	// The DTO is stored by reference, so the request and the caller hold the same object.
    	fastMatchRequest.data.request = request;
    	return (NGCall) battleService.fastMatch(fastMatchRequest);
    }
    /**
     * Same wrapping pattern as fastMatch, with a FightRequestDTO stored by reference under
     * data.request.
     */
    public NGCall<FightResponse> fight(com.selberix.wegame.battle.open.dto.FightRequestDTO request) {
        FightRequest fightRequest = new FightRequest();
    	fightRequest.data.request = request;
    	return (NGCall) battleService.fight(fightRequest);
    }
    /**
     * uid is a Long and gameId an Integer, so passing them in the wrong order fails to compile.
     */
    public NGCall<FindGameAchievementByUidResponse> findGameAchievementByUid(java.lang.Long uid  , Integer gameId) {
        FindGameAchievementByUidRequest request = new FindGameAchievementByUidRequest();
    	request.data.uid = uid;
    	request.data.gameId = gameId;
    	return (NGCall) battleService.findGameAchievementByUid(request);
    }
    /**
     * Sends gameId alone.
     */
    public NGCall<GameStartResponse> gameStart(java.lang.Integer gameId ) {
        GameStartRequest request = new GameStartRequest();
    	request.data.gameId = gameId;
    	return (NGCall) battleService.gameStart(request);
    }
    /**
     * Takes battleId before uid, the reverse of otherGame, quitGame and refuseFight. The types
     * differ (String and Long), so a swapped call site is a compile error rather than a silent
     * mix-up.
     */
    public NGCall<GetBattleAchievementResponse> getBattleAchievement(java.lang.String battleId ,java.lang.Long uid ) {
        GetBattleAchievementRequest request = new GetBattleAchievementRequest();
    	request.data.battleId = battleId;
    	request.data.uid = uid;
    	return (NGCall) battleService.getBattleAchievement(request);
    }
    /**
     * Same argument order and fields as getBattleAchievement, sent to a different proxy method.
     */
    public NGCall<GetBattleResultResponse> getBattleResult(java.lang.String battleId ,java.lang.Long uid ) {
        GetBattleResultRequest request = new GetBattleResultRequest();
    	request.data.battleId = battleId;
    	request.data.uid = uid;
    	return (NGCall) battleService.getBattleResult(request);
    }
    /**
     * Wraps a caller-built BattlerExtRequestDTO under data.request, by reference, as fastMatch
     * does.
     */
    public NGCall<GetBattlerExtResponse> getBattlerExt(com.selberix.wegame.battle.open.dto.BattlerExtRequestDTO request) {
        GetBattlerExtRequest getBattlerExtRequest = new GetBattlerExtRequest();
    	getBattlerExtRequest.data.request = request;
    	return (NGCall) battleService.getBattlerExt(getBattlerExtRequest);
    }
    /**
     * The Page is stored by reference, so the request and the caller share one Page object.
     */
    public NGCall<GetLastMatchUserResponse> getLastMatchUser(java.lang.Long uid , Page page) {
        GetLastMatchUserRequest request = new GetLastMatchUserRequest();
    	request.data.uid = uid;
    	request.data.page = page;
    	return (NGCall) battleService.getLastMatchUser(request);
    }
    /**
     * uid and toUid are both Long, so swapping them compiles silently. The first argument goes to
     * uid and the second to toUid.
     */
    public NGCall<GetTodayResultResponse> getTodayResult(java.lang.Long uid  , java.lang.Long toUid) {
        GetTodayResultRequest request = new GetTodayResultRequest();
    	request.data.uid = uid;
    	request.data.toUid = toUid;
    	return (NGCall) battleService.getTodayResult(request);
    }
    /**
     * Same uid and gameId pair as findGameAchievementByUid, sent to a different proxy method.
     */
    public NGCall<GetUserSegmentResponse> getUserSegment(java.lang.Long uid  , Integer gameId) {
        GetUserSegmentRequest request = new GetUserSegmentRequest();
    	request.data.uid = uid;
    	request.data.gameId = gameId;
    	return (NGCall) battleService.getUserSegment(request);
    }
    /**
     * uid and toUid are both Long, and gameId and activityId are both Integer. Within either pair,
     * swapped arguments compile and reach the request swapped.
     */
    public NGCall<InviteFightResponse> inviteFight(java.lang.Long uid  , java.lang.Long toUid  , Integer gameId, Integer activityId) {
        InviteFightRequest request = new InviteFightRequest();
    	request.data.uid = uid;
    	request.data.toUid = toUid;
    	request.data.gameId = gameId;
    	request.data.activityId = activityId;
    	return (NGCall) battleService.inviteFight(request);
    }
    /**
     * joinUid and shareUid are both Long, so their order is enforced only by position: the first
     * goes to joinUid, the second to shareUid.
     */
    public NGCall<InviteShareFightResponse> inviteShareFight(java.lang.Long joinUid  , java.lang.Long shareUid  , Integer gameId) {
        InviteShareFightRequest request = new InviteShareFightRequest();
    	request.data.joinUid = joinUid;
    	request.data.shareUid = shareUid;
    	request.data.gameId = gameId;
    	return (NGCall) battleService.inviteShareFight(request);
    }
    /**
     * count is passed through as given; null, zero or negative values are not checked here.
     */
    public NGCall<ListBattleCouplerResponse> listBattleCoupler(java.lang.Integer count ) {
        ListBattleCouplerRequest request = new ListBattleCouplerRequest();
    	request.data.count = count;
    	return (NGCall) battleService.listBattleCoupler(request);
    }
    /**
     * Takes uid before battleId, the same order as quitGame and refuseFight.
     */
    public NGCall<OtherGameResponse> otherGame(java.lang.Long uid  , java.lang.String battleId) {
        OtherGameRequest request = new OtherGameRequest();
    	request.data.uid = uid;
    	request.data.battleId = battleId;
    	return (NGCall) battleService.otherGame(request);
    }
    /**
     * Same two fields as otherGame, sent to the quitGame proxy method.
     */
    public NGCall<QuitGameResponse> quitGame(java.lang.Long uid  , java.lang.String battleId) {
        QuitGameRequest request = new QuitGameRequest();
    	request.data.uid = uid;
    	request.data.battleId = battleId;
    	return (NGCall) battleService.quitGame(request);
    }
    /**
     * Same two fields as otherGame, sent to the refuseFight proxy method.
     */
    public NGCall<RefuseFightResponse> refuseFight(java.lang.Long uid  , java.lang.String battleId) {
        RefuseFightRequest request = new RefuseFightRequest();
    	request.data.uid = uid;
    	request.data.battleId = battleId;
    	return (NGCall) battleService.refuseFight(request);
    }
    /**
     * Sends gameId alone, the same shape as chapterFight and gameStart.
     */
    public NGCall<SingleFightResponse> singleFight(java.lang.Integer gameId ) {
        SingleFightRequest request = new SingleFightRequest();
    	request.data.gameId = gameId;
    	return (NGCall) battleService.singleFight(request);
    }
}
