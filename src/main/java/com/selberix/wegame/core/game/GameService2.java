/*
 * Declares the game service: requests for game codes and for battle, room and match ids, game
 * package queries, invite and fight checks, and the recording of fights and results. Operations
 * that produce a value hand it back through an ErrorCallback rather than returning it. The
 * reporting, saving and recording methods return nothing. Two lookups return a GamePackages record
 * directly: getGameDao by game code and getCachedGameDao by battle id.
 */
package com.selberix.wegame.core.game;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.battle.open.dto.TodayOutcomeDTO;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

import java.util.List;

public interface GameService2 {
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
    int CODE_7 = 7;
    int CODE_8 = 8;

    void updateFightInvite(long sendTo, String fightId, boolean accept);

    void checkFightStatus(long convId, ErrorCallback<Boolean> onResult);

    void requestGameCode(String gameVersion, int route, ErrorCallback<String> onResult);

    void checkGameCode(String deviceId, ErrorCallback<Boolean> onResult);

    void requestBattleId(long selfId, int gameId, int fightType, int season, ErrorCallback<String> onResult);

    void requestRoomId(long selfId, int gameId, ErrorCallback<String> onResult);

    void requestMatchId(long selfId, long targetUserId, int source, ErrorCallback<String> onResult);

    /**
     * Takes both a notify flag and the full InviteFightInfo, and the outcome comes back as a
     * String through onResult.
     */
    void inviteFight(long selfId, long targetUserId, String conversationId, boolean notify, InviteFightInfo inviteFightInfo, ErrorCallback<String> onResult);

    /**
     * Paging here uses a String page token, whereas queryUserBriefs takes an int page.
     */
    void queryGamePackages(long selfId, String page, int size, int source, ErrorCallback<List<GamePackageDTO>> onResult);

    void queryGamePackagesByCode(String code, int selfId, int target, ErrorCallback<List<GamePackageDTO>> onResult);

    void release();

    void updateBattleState(long conversationId, String messageId, boolean accept);

    void checkBattle(long battleId, String gameCode, ErrorCallback<Boolean> onResult);

    void checkInvite(long convId, int gameId, ErrorCallback<Boolean> onResult);

    void checkGameDownloaded(String id, ErrorCallback<Boolean> onResult);

    com.selberix.wegame.core.game.dao.GamePackages getGameDao(String gameCode);

    void saveFightUsers(String battleId, String gameCode, int gameId, List<GameServiceHelper.FightUserInfo> matchUserInfos);

    void queryTodayOutcome(long uid, long opponentUid, ErrorCallback<TodayOutcomeDTO> todayOutComeCallback);

    void queryUserBriefs(int page, int size, ErrorCallback<List<UserBriefDTO>> callback);

    void loadGamePackage(int gameId, String battleId, ErrorCallback<GamePackageDTO> callback);

    void checkFight(long userId, String battleId, ErrorCallback<Boolean> onResult);

    /**
     * Takes eleven plain values in a fixed positional order, with ints and Strings side by side,
     * so arguments swapped by position still compile.
     */
    void reportFightStart(long selfId, long targetUserId, int gameId, String fightId, int fightType, int width, String codeVersion, String gameVersion, String gameCode, int coreRole, int showLoading);

    void saveInviteFight(InviteFightInfo inviteFightInfo);

    void recordFight(int gameId, String battleId, long conversationId);

    void recordFightResult(int sourceTarget, String ret, long loseCoin, long toD, int gameResult);

    com.selberix.wegame.core.game.dao.GamePackages getCachedGameDao(String battleId);

    void saveFightRecord(String battleId, int gameId, long clientTime);

    void removeGame(String gameCode);
}
