/*
 * Declares the game-facing operations of one controller: requesting matches and battles, accepting
 * invites, starting, changing, reloading and closing games, fetching the game package and start
 * event, and managing loading and runtime statistics. Requests deliver their outcome through a
 * GameCallback or ErrorCallback, since they return void. Show type, last segment result,
 * share-invite waiting and closed state are exposed as plain getter and setter pairs.
 */
package com.selberix.wegame.core.game;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetUserSegmentResponse;
import com.selberix.wegame.game.open.dto.GamePackageDTO;

import java.util.List;

public interface GameController {

    void requestGameMatch(long gameId, int type, GameCallback callback);

    void requestBattle(long userId, long peerId, int inviteType, GameCallback callback);

    void requestShareBattle(long userId, long peerId, int inviteType, GameCallback callback);

    /**
     * Unlike the other battle requests, this one takes string ids and no callback, so callers get
     * no result back through this method.
     */
    void requestAndInviteBattle(String conversationId,  String gameId, int inviteType);

    void acceptBattle(String sessionId, GameCallback callback);

    void startGame();

    void startGame(String battleId, String sessionId);

    void startChat(long uid);

    void closeGame();

    void getGamePackageDTO(ErrorCallback<GamePackageDTO> callback);

    void getGamePackageDTONotUpdate(ErrorCallback<GamePackageDTO> callback);

    void getGameStartEvent(ErrorCallback<GameStartEvent> callback);

    void resetGame();

    void exitGame();

    void finishGameMatching();

    void changeGame(long oldGameId, long newGameId, String battleId, GameCallback callback);

    List<GameServiceHelper.FightUserInfo> getFightUserInfoList();

    GameStatics getGameStaticsObject();

    void submitRuntimeStatics();

    void startGameLoading();

    void stopGameLoading();

    void setShowType(int showType);

    int getShowType();

    void setLastSegmentResult(GetUserSegmentResponse.Result lastSegmentResult);

    GetUserSegmentResponse.Result getLastSegmentResult();

    boolean isWaitingShareInvite();

    void setWaitingShareInvite(boolean waitingShareInvite);

    void reloadGame();

    boolean isClose();

    void setClose(boolean isClose);
}
