/*
 * Runs one game session inside a WebView and connects it to the shared GameService, the voice
 * engine and the game views. onCreate must run first: readParams pulls a GameStartEvent out of the
 * launch intent, and almost every other method dereferences it. The play URL is then built, either
 * from the intent's path or from a fetched game package, and loaded after a battle id is obtained
 * for the current fight type. GameService push callbacks and voice engine callbacks are relayed to
 * the page as WindVane events under the name "MYGAME". Session state is kept in gameStartEvent, in
 * mIsLoadUrl and in the static startGameStatics and activity reference. The static openGame,
 * openSingleGame and finish methods start and end the game activity from outside.
 */
package com.selberix.wegame.business.playstation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.util.JsonUtils;
import com.selberix.library.util.NetWorkStatUtil;
import com.selberix.library.voice.VoiceEngine;
import com.selberix.library.voice.model.VoiceSession;
import com.selberix.library.voice.model.VoiceEventHandler;
import com.selberix.library.voice.model.VoiceEngineManager;
import com.selberix.library.voice.model.VoiceEventDispatcher;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.WegameApplication;
import com.selberix.wegame.core.LoginChannels;
import com.selberix.wegame.battle.open.dto.ChapterFightRespDTO;
import com.selberix.wegame.battle.open.dto.PlayerDTO;
import com.selberix.wegame.battle.open.dto.SingleFightRespDTO;
import com.selberix.wegame.business.game.ui.GameProcessService;
import com.selberix.wegame.core.game.GameCallback;
import com.selberix.wegame.core.game.GameController;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameServiceDelegate;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.core.game.GameStatics;
import com.selberix.wegame.core.game.StartGameParams;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.ChapterFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GameStartResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetUserSegmentResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.SingleFightResponse;
import com.selberix.wegame.core.game.api.service.wegame_game.BattleServiceImpl;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.core.platformadapter.windvane.WindVaneHelper;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.global.activity.OpenLiveBaseActivity;
import com.selberix.wegame.packageapp.GameOfflineConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object is the GameService delegate, the voice event handler and the game controller.
 * onCreate registers the first two roles and onDestroy removes both, so callbacks only arrive
 * between those two calls.
 */
public class GameProxy implements VoiceEventHandler, GameServiceDelegate, GameController {

    public static final String TAG = GameProxy.class.getSimpleName();
    /**
     * 启动游戏需要
     */
    private GameStartEvent gameStartEvent;

    /**
     * Set in onCreate and read only by the static finish(). The weak reference lets finish() close
     * the current game activity without keeping a destroyed activity in memory.
     */
    private static WeakReference<Activity> myGamePlayStation;

    /**
     * Static, so the static openGame can reset it before the next activity starts. loadUrl
     * replaces it with a new GameStatics on each load it actually issues. It stays null until the
     * first load with network, and callers such as stateGameStatics check for null before
     * reporting.
     */
    private static GameStatics startGameStatics;

    /**
     * 上一步更新时间
     */
    private long lastUpdateTime;
    /**
     * 启动游戏超时timer标志位
     */
    private boolean startTimeoutTimer = false;

    /**
     * Holds the URL that loadUrl will load next. resetGame sets it back to about:blank and the
     * battle paths set it from generatePlayUrl.
     */
    private String mUrl = "about:blank";
    /**
     * Becomes true only when loadUrl issued a load while the network was available. startGame and
     * onShareBattleInvite check it so they call loadUrl again only when no load has happened yet.
     */
    private boolean mIsLoadUrl = false;
    private WVUCWebView mWebView;
    private OpenLiveBaseActivity mGameActivity;

    private GameEngineView mGameEngineView;
    /**
     * Replaced with a fresh copy of the match users on each matched or accepted push.
     */
    private List<GameServiceHelper.FightUserInfo> mFightUserInfoList;
    /**
     * Written by setLastSegmentResult and by a successful loadUserSegmentResult, which overwrite
     * each other.
     */
    private GetUserSegmentResponse.Result mLastSegmentResult;

    /**
     * Only stores the two references. gameStartEvent stays null until onCreate runs readParams, so
     * controller methods called earlier would fail.
     */
    public GameProxy(@NonNull GameActivity gameActivity, @NonNull GameEngineView view) {
        mGameActivity = gameActivity;
        mGameEngineView = view;
    }

    public void onCreate(WVUCWebView webView) {
        // A launch intent without a usable GameStartEvent ends the activity here, before any
        // registration, so onDestroy has no delegate or handler to remove.
        if (!readParams(mGameActivity.getIntent())) {
            mGameActivity.finish();
            return;
        }
        mWebView = webView;
        GameService.getInstance().addDelegate(this);
        // The name "MYGAME" registered here is the target of every postEventToWebView call in this
        // class and is unregistered in onDestroy.
        WindVaneHelper.registerWebView("MYGAME", webView);

        myGamePlayStation = new WeakReference<Activity>(mGameActivity);
        worker().getDispatcher().addEventHandler(this);

        // With a path already in the params the URL can be built at once. Without one, the package
        // is fetched with caching on, and that runs initGameStartEvent, which fills in path,
        // season and game code before reloadGame reads them.
        if (!TextUtils.isEmpty(gameStartEvent.startGameParams.getPath())) {
            if (needPreloadUrl()) {
                reloadGame();
            }
            checkLoadGameInfo();

        } else {
            getGamePackageDTO(new ErrorCallback<GamePackageDTO>() {
                @Override
                public void onResult(GamePackageDTO gamePackageDTO) {
                    if (needPreloadUrl()) {
                        reloadGame();
                    }
                    checkLoadGameInfo();
                }

                @Override
                public void onError(int code, String msg) {
                    // If the package cannot be fetched, the error message is shown and the
                    // activity is closed, because there is no URL to load.
                    WGToast.makeText(mGameActivity, msg, Toast.LENGTH_SHORT).show();
                    mGameActivity.finish();
                }
            });
        }
    }

    /**
     * Starts from true and turns false in three cases. For fight type 6 it is false when the
     * params ask to show the detail view. For type 0 it is false when the season is 1. For type 4
     * it is always false. For example, type 0 with season 2 returns true and the page loads in
     * onCreate, while type 3 always returns true.
     */
    private boolean needPreloadUrl() {
        boolean needPreloadUrl = true;
        int fightType = gameStartEvent.startGameParams.getFightType();
        if (fightType == 6) {
            if (gameStartEvent.startGameParams.shouldShowDetail()) {
                needPreloadUrl = false;
            }
        } else if (fightType == 0) {
            if (gameStartEvent.startGameParams.getSeason() == 1) {
                needPreloadUrl = false;
            }
        } else if (fightType == 4) {
            needPreloadUrl = false;
        }
        return needPreloadUrl;
    }

    /**
     * Only fetches the package when the season is not 1 and the params have no anim info, and only
     * to load the background image. The NotUpdate variant does not write mGamePackageDTO and does
     * not change gameStartEvent. If a package is already cached, that cached object is returned at
     * once. Errors are ignored and the background is left as it is.
     */
    private void checkLoadGameInfo() {

        if (gameStartEvent.startGameParams.getSeason() != 1 && gameStartEvent.startGameParams.getAnimInfo() == null) {
            getGamePackageDTONotUpdate(new ErrorCallback<GamePackageDTO>() {
                @Override
                public void onResult(GamePackageDTO gamePackageDTO) {
                    if (gamePackageDTO != null && gamePackageDTO.gameInfo != null) {
                        mGameEngineView.loadBackground(gamePackageDTO.gameInfo.backgroundUrl);
                    }

                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    /**
     * Picks a URL-loading path from the fight type. Type 0 reuses the existing battle unless the
     * params or GameService lack a battle id, in which case it requests a single-fight battle.
     * Type 4 always requests a chapter battle. Type 3 requests a multiplayer start. Type 6 only
     * reopens the service. Each asynchronous branch loads the page from its own success callback.
     * A failure shows the message and closes the game.
     */
    @Override
    public void reloadGame() {
        if (gameStartEvent.startGameParams.getFightType() == 0) {
            if (TextUtils.isEmpty(gameStartEvent.startGameParams.getBattleId()) || TextUtils.isEmpty(GameService.getInstance().getBattleId())) {
                initSingleGameBattleId(new ErrorCallback<SingleFightRespDTO>() {
                    @Override
                    public void onResult(SingleFightRespDTO result) {
                        // setClosed(false) runs before the ids are stored, so isClose already
                        // reports an open game when the page starts loading.
                        GameService.getInstance().setClosed(false);
                        GameService.getInstance().setBattleId(result.battleId);
                        // The id is copied into the params as well, so a later reloadGame sees
                        // both ids set and loads directly instead of requesting a new battle.
                        gameStartEvent.startGameParams.setBattleId(result.battleId);
                        GameService.getInstance().setOpenId(result.openId);
                        mUrl = generatePlayUrl();
                        loadUrl();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        WGToast.makeText(mGameActivity, msg, Toast.LENGTH_SHORT).show();
                        closeGame();
                    }
                });
                // Returns so the page is not loaded before the battle id arrives. A failure here
                // shows the message and closes the game.
                return;
            }
        } else if (gameStartEvent.startGameParams.getFightType() == 4) {
            initChapterGameBattleId(new ErrorCallback<ChapterFightRespDTO>() {
                @Override
                public void onResult(ChapterFightRespDTO result) {
                    GameService.getInstance().setClosed(false);
                    GameService.getInstance().setBattleId(result.battleId);
                    GameService.getInstance().setOpenId(result.openId);
                    // The chapter configuration and total achievement count are kept as
                    // GameService extras, under the keys shown, for readers of those extras.
                    GameService.getInstance().putExtra("configuration", result.configuration);
                    GameService.getInstance().putExtra("totalAchiviment", Integer.valueOf(result.totalAchiviment));
                    mUrl = generatePlayUrl();
                    loadUrl();
                }

                @Override
                public void onError(int code, String msg) {
                    WGToast.makeText(mGameActivity, msg, Toast.LENGTH_SHORT).show();
                    closeGame();
                }
            });
            // Returns so the page loads only from the chapter callback, after the battle id and
            // extras are stored.
            return;
        } else if (gameStartEvent.startGameParams.getFightType() == 3) {
            initMultiGame(gameStartEvent.startGameParams.getGameId(), new ErrorCallback<PlayerDTO>() {
                @Override
                public void onResult(PlayerDTO result) {
                    GameService.getInstance().setClosed(false);
                    // A multiplayer start has no battle id yet, so any id left from an earlier
                    // battle is cleared.
                    GameService.getInstance().setBattleId(null);
                    GameService.getInstance().setOpenId(result.openId);
                    mUrl = generatePlayUrl();
                    loadUrl();
                }

                @Override
                public void onError(int code, String msg) {
                    WGToast.makeText(mGameActivity, msg, Toast.LENGTH_SHORT).show();
                    closeGame();
                }
            });
            // Returns so the page loads only after the multiplayer start has stored the open id.
            return;
        } else if (gameStartEvent.startGameParams.getFightType() == 6) {
            // Type 6 requests no battle. It only marks the service open and falls through to the
            // direct load below.
            GameService.getInstance().setClosed(false);
        }
        // Reached for type 0 when both battle ids are already set, for type 6, and for any fight
        // type not tested above.
        mUrl = generatePlayUrl();
        loadUrl();
        Logger.error("WeGameCore >> reloadGame");
    }

    /**
     * Appends the GameService scene id as a query parameter and picks the separator from whether
     * the path already has a query. For example, path "game.html?a=1" with scene id "s7" gives
     * "game.html?a=1&sceneId=s7", and path "game.html" gives "game.html?sceneId=s7". An empty
     * scene id leaves the path unchanged.
     */
    private String generatePlayUrl() {
        String sceneId = GameService.getInstance().getSceneId();
        String url = gameStartEvent.startGameParams.getPath();
        if (!TextUtils.isEmpty(sceneId)) {
            if (url.contains("?")) {
                url += "&sceneId=" + sceneId;
            } else {
                url += "?sceneId=" + sceneId;
            }
        }

        return url;
    }

    /**
     * Loads only when the network is available. Otherwise nothing is loaded, mIsLoadUrl is cleared
     * and startGameStatics keeps its old value. Every load that is issued, including the
     * about:blank load from resetGame, starts a new GameStatics with the current time as its
     * start.
     */
    private void loadUrl() {
        if (NetWorkStatUtil.isNetworkAvailable(mGameActivity)) {
            mWebView.loadUrl(mUrl);
            startGameStatics = new GameStatics();
            startGameStatics.startTime = System.currentTimeMillis();
            mIsLoadUrl = true;
        } else {
            mIsLoadUrl = false;
        }
    }

    /**
     * Clears the page by loading about:blank through loadUrl. Because of that, it also restarts
     * startGameStatics and sets mIsLoadUrl when the device is online.
     */
    @Override
    public void resetGame() {
        Logger.error("WeGameCore >> resetGame");
        mUrl = "about:blank";
        loadUrl();
    }

    /**
     * While a battle is running, the back key is handed to the page as an event and the return
     * value true marks it as consumed. Otherwise the voice channel is left for quick-match
     * sessions and false lets the activity handle back as usual. Exceptions from quitCall are
     * swallowed so that back still works.
     */
    public boolean onBackPressed() {
        Log.i("GameActivity", "onBackPressed");
        if (GameService.getInstance().isBattling()) {
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onBackPressed", "");
            return true;
        } else {
            try {
                quitCall();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Acts only for quick-match events. It leaves the channel named by the room id, then logs
     * exit_channel with the engine's room user count and microphone state, both read after
     * leaving.
     */
    public void quitCall() {
        if (gameStartEvent.isGameQuickMatch) {
            worker().getEngine().leaveChannel(gameStartEvent.startGameParams.getRoomId());
            AcLogger.newEvent("exit_channel").put("pos", "0").put("num", String.valueOf(worker().getEngine().getRoomUsers())).put("state", worker().getEngine().getMicrophoneMute() ? "off" : "on").commit();
        }
    }


    /**
     * When the params have no path, the event is completed from the package before it is returned.
     * A cached package is applied again through initGameStartEvent. Otherwise a caching fetch
     * applies it and then the callback gets the event. When a path exists, the event is returned
     * at once and unchanged.
     */
    @Override
    public void getGameStartEvent(final ErrorCallback<GameStartEvent> callback) {
        if (TextUtils.isEmpty(gameStartEvent.startGameParams.getPath())) {
            if (mGamePackageDTO != null) {
                initGameStartEvent();
                callback.onResult(gameStartEvent);
            } else {
                getGamePackageDTO(new ErrorCallback<GamePackageDTO>() {
                    @Override
                    public void onResult(GamePackageDTO gamePackageDTO) {
                        callback.onResult(gameStartEvent);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
            }
        } else {
            callback.onResult(gameStartEvent);
        }
    }

    /**
     * Cache for the game package. Only getGamePackageDTO fills it, through cacheResult true, and
     * nothing in this class clears it.
     */
    private GamePackageDTO mGamePackageDTO;

    @Override
    public void getGamePackageDTO(ErrorCallback<GamePackageDTO> callback) {
        getGamePackageDTOImpl(true, callback);
    }

    /**
     * Returns the cached package immediately when there is one, whichever mode the caller uses.
     * Otherwise it requests the package for the current game id with channel "yx". If cacheResult
     * is true it stores the result and rewrites gameStartEvent from it before calling back. A
     * non-caching call leaves the cache empty, so the next call requests again.
     */
    private void getGamePackageDTOImpl(final boolean cacheResult, final ErrorCallback<GamePackageDTO> callback) {
        if (mGamePackageDTO == null) {
            GameService.getInstance().requestGamePackage(gameStartEvent.startGameParams.getGameId(), "yx", new ErrorCallback<GamePackageDTO>() {
                @Override
                public void onResult(GamePackageDTO gamePackageDTO) {
                    if (cacheResult) {
                        mGamePackageDTO = gamePackageDTO;
                        initGameStartEvent();
                    }
                    callback.onResult(gamePackageDTO);
                }

                @Override
                public void onError(int code, String msg) {
                    Log.e(TAG, msg);
                    callback.onError(code, msg);
                }
            });
        } else {
            callback.onResult(mGamePackageDTO);
        }

    }

    @Override
    public void getGamePackageDTONotUpdate(ErrorCallback<GamePackageDTO> callback) {
        getGamePackageDTOImpl(false, callback);
    }

    /**
     * Reports the current statistics right away through stateGameStatics, without changing them.
     */
    @Override
    public void submitRuntimeStatics() {
        stateGameStatics();
    }

    @Override
    public void finishGameMatching() {
        mGameEngineView.hideMatchView();
    }

    /**
     * Clearing startTimeoutTimer stops a running checkTimeOut loop on its next tick. If the detail
     * view is already hidden, the service closes the game. Otherwise the detail view is hidden,
     * the engine view finishes and the service only exits the battle.
     */
    @Override
    public void closeGame() {
        startTimeoutTimer = false;
        if (mGameEngineView.isDetailHidden()) {
            GameService.getInstance().closeGame();
        } else {
            mGameEngineView.hideGameDetailView();
            mGameEngineView.finish();
            GameService.getInstance().exitBattle();
        }
    }


    /**
     * Unlike closeGame, this skips the detail-view check and leaves the timeout flag as it is.
     */
    @Override
    public void exitGame() {
        GameService.getInstance().closeGame();
    }

    /**
     * Sends the quit request without waiting for it. The result is ignored and errors are only
     * logged. The on_game_quite event is dispatched at once, whatever the outcome of the request.
     */
    public void quiteGame(long conversationId, String battleId) {
        GameService.getInstance().quitGame(conversationId, battleId, new ErrorCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {

            }

            @Override
            public void onError(int code, String msg) {
                TaoLog.e("JSBridgeWeGame", msg);
            }
        });

        GameService.getInstance().dispatchEvent("on_game_quite", "");
    }

    /**
     * Clears the engine view's finish permission before the game chat opens.
     */
    @Override
    public void startChat(long conversationId) {
        if (mGameEngineView != null) {
            mGameEngineView.setCanFinish(false);
        }
        GameService.getInstance().startGameChat(conversationId, false, false);
    }

    /**
     * Takes the current time as the base for the timeout and starts the once-a-second polling in
     * checkTimeOut.
     */
    @Override
    public void startGameLoading() {
        lastUpdateTime = System.currentTimeMillis();
        startTimeoutTimer = true;
        checkTimeOut();
    }

    /**
     * Refreshing lastUpdateTime here matters: the next scheduled check then sees a small elapsed
     * time, skips the timeout branch and stops on the cleared flag.
     */
    @Override
    public void stopGameLoading() {
        lastUpdateTime = System.currentTimeMillis();
        startTimeoutTimer = false;
    }

    /**
     * Polls once a second and times out when 15000 ms pass with no update of lastUpdateTime.
     * Non-ready progress pushes in onGameLoadingProgress refresh that time, so the limit counts
     * from the last progress message. For example, loading starts at 0 s and the last progress
     * arrives at 10 s; the check at about 25 s then times out. The timeout branch is tested before
     * the flag, so a stale time leads to a timeout even just before stopping.
     */
    private void checkTimeOut() {
        if (System.currentTimeMillis() - lastUpdateTime >= 15000) {
            Logger.debug("WeGameCore Timeout");
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    WGToast.makeText(mGameActivity, "游戏加载超时").show();
                }
            });
            // A timeout marks the statistics, reports them and closes the game. closeGame also
            // clears the flag, so no further check is scheduled.
            startGameStatics.timeoutEntryGame();
            stateGameStatics();
            closeGame();
        } else {
            if (!startTimeoutTimer) {
                Logger.debug("WeGameCore Timeout timer stopped");
                return;
            }
            ThreadHelper.schedule(1000L, new Runnable() {
                @Override
                public void run() {
                    checkTimeOut();
                }
            });
        }
    }

    /**
     * Maps the invite result onto the game callback: success starts the game and any error ends
     * it. The again_game_result log is written right after the request is sent, with the battle id
     * current at that moment, not after the result arrives.
     */
    @Override
    public void requestBattle(long targetId, long uid, int gameId, final GameCallback callback) {
        GameService.getInstance().inviteFightByGameId(targetId, uid, gameId, new ErrorCallback<String>() {
            @Override
            public void onResult(String s) {
                callback.onGameStart();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onGameEnd();
            }
        });
        AcLogger.newEvent("again_game_result").put("battleid", GameService.getInstance().getBattleId())
                .put("wegameid", String.valueOf(GameService.getInstance().getGameId())).commit();
    }

    /**
     * Answers a shared invite. Success maps to onGameStart and error to onGameEnd, and no event is
     * logged.
     */
    @Override
    public void requestShareBattle(long conversationId, long openId, int gameId,
                                   final GameCallback callback) {
        GameService.getInstance().respondInvite(conversationId, openId, gameId, new ErrorCallback<String>() {
            @Override
            public void onResult(String s) {
                callback.onGameStart();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onGameEnd();
            }
        });
    }

    /**
     * Unlike the invite methods, a failed accept passes the server message to onGameError. The
     * accept_game_result log is written right after the request is sent.
     */
    @Override
    public void acceptBattle(String battleId, final GameCallback callback) {
        GameService.getInstance().acceptBattle(battleId, new ErrorCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean1) {
                callback.onGameStart();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onGameError(msg);
            }
        });
        AcLogger.newEvent("accept_game_result").put("battleid", battleId).put("wegameid", String.valueOf(GameService.getInstance().getGameId())).commit();
    }

    /**
     * Opens the conversation chat and asks the service to switch games. Switch errors are only
     * logged. The game is closed 500 ms later whatever the switch result is, and the engine view
     * has already been told it may not finish.
     */
    @Override
    public void changeGame(long targetId, long conversationId, String battleId, final GameCallback callback) {
        if (mGameEngineView != null) {
            mGameEngineView.setCanFinish(false);
        }
        GameService.getInstance().startGameChat(conversationId, false, true);
        GameService.getInstance().switchToOtherGame(targetId, battleId, new ErrorCallback<Boolean>() {
            @Override
            public void onResult(Boolean o) {

            }

            @Override
            public void onError(int code, String msg) {
                TaoLog.e("JSBridgeWeGame", msg);
            }
        });
        ThreadHelper.postDelayed(500L, new Runnable() {
            @Override
            public void run() {
                GameService.getInstance().closeGame();
            }
        });
    }

    /**
     * Fetches the package for the chosen game with an empty channel name. On success the current
     * game is closed and a new one is started from the package data. The scene id is read before
     * closeGame and passed into startGame, so the new game gets the value that was current before
     * closing. A failed fetch ends the game through the callback.
     */
    @Override
    public void requestGameMatch(final long openId, final int gameId, final GameCallback callback) {
        AcLogger.newEvent("match_game_result").put("gameId", String.valueOf(gameId)).put("wegameid", String.valueOf(GameService.getInstance().getGameId())).commit();
        GameService.getInstance().requestGamePackage(gameId, "", new ErrorCallback<GamePackageDTO>() {
            @Override
            public void onResult(GamePackageDTO gamePackageDTO) {
                callback.onGameStart();
                final String sceneId = GameService.getInstance().getSceneId();
                GameService.getInstance().closeGame();
                GameService.getInstance().startGame(openId, 0L, gameId, gamePackageDTO.gameInfo.gameCode, gamePackageDTO.gameInfo.gameDirection, 0, gamePackageDTO.gameInfo.playUrl, "", "", gamePackageDTO.gameInfo.season, gamePackageDTO.gameInfo.fightType, sceneId);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onGameEnd();
            }
        });
    }

    @Override
    public GameStatics getGameStaticsObject() {
        return startGameStatics;
    }


    /**
     * Stops the timeout loop first, then undoes the onCreate registrations. The voice channel is
     * left only when the engine reports a joined room. All steps share one try block, so an
     * exception stops the rest of the steps but does not reach the activity.
     */
    public void onDestroy() {
        stopGameLoading();
        try {
            worker().getDispatcher().removeEventHandler(this);
            if (worker().getEngine().isJoinedRoom()) {
                quitCall();
            }
            GameService.getInstance().setState(GameService.GameServiceState.NONE);
            GameService.getInstance().exitBattle();
            GameService.getInstance().removeDelegate(this);
            WindVaneHelper.unregisterWebView("MYGAME");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs mGamePackageDTO with both gameInfo and packageInfo set. isPortrait is false only when
     * gameDirection is 2. isOffline is the inverse of forceOnline, and the event is always marked as
     * quick match and not preload.
     */
    private void initGameStartEvent() {
        boolean isPortrait = mGamePackageDTO.gameInfo.gameDirection != 2;
        gameStartEvent.startGameParams.setPath(mGamePackageDTO.gameInfo.playUrl);
        gameStartEvent.startGameParams.setForceOnline(mGamePackageDTO.packageInfo.forceOnline ? 1 : 0);
        gameStartEvent.startGameParams.setGameCode(mGamePackageDTO.gameInfo.gameCode);
        gameStartEvent.startGameParams.setSeason(mGamePackageDTO.gameInfo.season);
        gameStartEvent.isPortrait = isPortrait;
        gameStartEvent.isOffline = !mGamePackageDTO.packageInfo.forceOnline;
        gameStartEvent.isPreloadGame = false;
        gameStartEvent.isGameQuickMatch = true;

        // The value written here is also read in readParams and in finish, where a current game
        // code together with a non-zero value causes a game_offline_filter log.
        if (gameStartEvent.isOffline) {
            WVCommonConfig.commonConfig.d = 0;
        } else {
            WVCommonConfig.commonConfig.d = 2;
        }
    }

    /**
     * Requests a single-fight battle for the current game id, with results delivered on the UI
     * thread. A response without a value goes to MasoResultHelper.handleServerBusy instead of
     * onResult. Unlike the chapter and multiplayer requests, this one makes no checkNetworkCall
     * and sets no cache control.
     */
    private void initSingleGameBattleId(final ErrorCallback<SingleFightRespDTO> callback) {
        BattleServiceImpl.INSTANCE.singleFight(gameStartEvent.startGameParams.getGameId()).asynExecCallbackOnUI(new NGStateCallback<SingleFightResponse>() {
            @Override
            public void onSuccess(Call<SingleFightResponse> call, SingleFightResponse response) {
                SingleFightResponse.Result result = response.result;
                SingleFightRespDTO value = result.value;
                if (value == null) {
                    MasoResultHelper.handleServerBusy(callback);
                } else {
                    callback.onResult(value);
                }
            }

            @Override
            public void onFailure(Call<SingleFightResponse> call, @NonNull NGState ngState) {
                callback.onError(ngState.code, ngState.msg);
            }
        });
    }

    private void initChapterGameBattleId(final ErrorCallback<ChapterFightRespDTO> callback) {
        int gameId = gameStartEvent.startGameParams.getGameId();
        NGCall<ChapterFightResponse> call = BattleServiceImpl.INSTANCE.chapterFight(gameId);
        // When checkNetworkCall returns false the request is not sent and nothing further is
        // called here.
        if (!MasoResultHelper.checkNetworkCall(call, callback)) {
            return;
        }
        // The call is set to FORCE_NET cache control before it runs. A null value goes to
        // handleServerBusy, and the callback is null-checked before onResult and onError.
        call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
        call.asynExecCallbackOnUI(new NGStateCallback<ChapterFightResponse>() {
            @Override
            public void onSuccess(Call<ChapterFightResponse> call, ChapterFightResponse response) {
                ChapterFightResponse.Result result = response.result;
                ChapterFightRespDTO value = result.value;
                if (value == null) {
                    MasoResultHelper.handleServerBusy(callback);
                } else {
                    if (callback != null) {
                        callback.onResult(value);
                    }
                }
            }

            @Override
            public void onFailure(Call<ChapterFightResponse> call, @NonNull NGState ngState) {
                if (callback != null) {
                    callback.onError(ngState.code, ngState.msg);
                }
            }
        });
    }

    /**
     * Same pattern as initChapterGameBattleId: the checkNetworkCall gate, FORCE_NET cache control
     * and the server-busy path for a null value. The only difference is that it starts a
     * multiplayer game for the given id and delivers the player data.
     */
    private void initMultiGame(int gameId, final ErrorCallback<PlayerDTO> callback) {
        NGCall<GameStartResponse> call = BattleServiceImpl.INSTANCE.gameStart(gameId);
        if (!MasoResultHelper.checkNetworkCall(call, callback)) {
            return;
        }
        call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
        call.asynExecCallbackOnUI(new NGStateCallback<GameStartResponse>() {
            @Override
            public void onSuccess(Call<GameStartResponse> call, GameStartResponse response) {

                GameStartResponse.Result result = response.result;
                PlayerDTO value = result.value;
                if (value == null) {
                    MasoResultHelper.handleServerBusy(callback);
                } else {
                    if (callback != null) {
                        callback.onResult(value);
                    }
                }
            }

            @Override
            public void onFailure(Call<GameStartResponse> call, @NonNull NGState ngState) {
                if (callback != null) {
                    callback.onError(ngState.code, ngState.msg);
                }
            }
        });
    }

    /**
     * Does nothing until the voice engine is ready. With both a room id and a channel key in the
     * params, it joins directly using the own id as uid. Otherwise it asks GameService for the
     * room's channel key with argument 1. A non-empty key is stored in the params, so the next
     * call takes the direct path, and then the channel is joined. An empty key does nothing.
     */
    public void joinChannel() {
        if (worker().getEngine().isEngineReady()) {

            final String channelName = gameStartEvent.startGameParams.getRoomId();
            final long openId = gameStartEvent.startGameParams.getSelfId();
            String channelId = gameStartEvent.startGameParams.getChannelKey();
            if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(channelId)) {
                worker().joinChannel(channelId, channelName, (int) openId, 2);
                AcLogger.newEvent("entry_channel").put("pos", "0").put("num", String.valueOf(GameService.getInstance().getRoomUserCount())).put("status", GameService.getInstance().isMicrophoneOn() ? "on" : "off").commit();
            } else {
                try {
                    GameService.getInstance().requestGameInfo(channelName, 1, new ErrorCallback<String>() {
                        @Override
                        public void onResult(String channelKey) {
                            if (!TextUtils.isEmpty(channelKey)) {
                                gameStartEvent.startGameParams.setChannelKey(channelKey);
                                worker().joinChannel(channelKey, channelName, (int) openId, 2);
                                AcLogger.newEvent("entry_channel").put("pos", "0").put("num", String.valueOf(worker().getEngine().getRoomUsers())).put("state", worker().getEngine().getMicrophoneMute() ? "off" : "on").commit();
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            WGToast.makeText(mGameActivity, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Joins voice only when the activity's RECORD_AUDIO check passes with argument 2. Otherwise it
     * shows the microphone permission toast and joins nothing.
     */
    private void openVoiceChannel() {
        if (!mGameActivity.checkSelfPermission("android.permission.RECORD_AUDIO", 2)) {
            WGToast.makeText(mGameActivity, R.string.mic_permission_content, Toast.LENGTH_SHORT).show();
        } else {
            joinChannel();
        }
    }

    /**
     * For fight type 0 the page is first cleared and the battle exited. Then the end view is shown
     * unless a detail view is active, and in that case the battle is exited instead. For type 0
     * with a detail view, exitBattle is therefore called twice.
     */
    @Override
    public void onH5NotifyGameOver(String battleId) {
        if (gameStartEvent.startGameParams.getFightType() == 0) {
            resetGame();
            GameService.getInstance().exitBattle();
        }
        if (!GameService.getInstance().isShowGameDetail()) {
            mGameEngineView.showGameEndView(battleId, false);
        } else {
            GameService.getInstance().exitBattle();
        }
    }

    @Override
    public void onBattleRefused(GameServiceHelper.PushMessageFightRefuse message) {

    }

    /**
     * Ignored while a detail view is shown. Otherwise it saves the match users and posts
     * ResponseBattle to the page with battleId, localUid when logged in, response 1, responseId,
     * the open id of the user whose uid equals the local uid, and the full user list. It then
     * takes the push's channel id as the room id, clears the share-invite wait and opens voice.
     * Any exception is printed and ends the handling.
     */
    @Override
    public void onBattleMatched(GameServiceHelper.PushMessageFightMatched message) {
        Logger.debug("WeGameCore onBattleMatched");
        if (GameService.getInstance().isShowGameDetail()) {
            return;
        }
        try {
            startGameStatics.successPushMatch();
            mFightUserInfoList = new ArrayList<>();
            mFightUserInfoList.addAll(message.matchUserInfos);
            JSONObject object = new JSONObject();
            object.put("battleId", message.fightMsg.battleId);
            // Stays 0 when nobody is logged in. The openId key is then added only if some match
            // user has uid 0.
            long openId = 0L;
            if (AccountHelper.getLoginInfo() != null) {
                openId = AccountHelper.getLoginInfo().uid;
                object.put("localUid", openId);
            }
            object.put("response", 1);
            object.put("responseId", message.responseId);

            List<GameServiceHelper.FightUserInfo> userInfos = message.matchUserInfos;
            for (GameServiceHelper.FightUserInfo userInfo : userInfos) {
                if (userInfo.uid == openId) {
                    object.put("openId", userInfo.openId);
                    break;
                }
            }
            // The user list is serialized with fastjson and parsed again as an org.json array, so
            // the page receives a nested array and not a quoted string.
            String infos = JSON.toJSONString(message.matchUserInfos);
            object.put("matchUserInfos", new JSONArray(infos));
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.ResponseBattle", object.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.ResponseBattle,data:" + object.toString());
            List<Long> openIds = new ArrayList<>();
            for (GameServiceHelper.FightUserInfo userInfo : userInfos) {
                if (userInfo.uid != openId) {
                    openIds.add(userInfo.uid);
                }
            }

            // The room id must be set before openVoiceChannel, because joinChannel reads it as the
            // channel name.
            gameStartEvent.startGameParams.setRoomId(message.channelId);
            setWaitingShareInvite(false);
            openVoiceChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same ResponseBattle payload as onBattleMatched but without the response and
     * responseId keys. It does not check the detail view and does not open a voice channel. It
     * only saves the users and clears the share-invite wait.
     */
    @Override
    public void onBattleAccepted(GameServiceHelper.PushMessageFight message) {
        Logger.debug("WeGameCore onBattleAccepted");
        try {
            JSONObject object = new JSONObject();
            object.put("battleId", message.fightMsg.battleId);
            long openId = 0L;
            if (AccountHelper.getLoginInfo() != null) {
                openId = AccountHelper.getLoginInfo().uid;
                object.put("localUid", openId);
            }
            mFightUserInfoList = new ArrayList<>();
            mFightUserInfoList.addAll(message.matchUserInfos);

            List<GameServiceHelper.FightUserInfo> userInfos = message.matchUserInfos;
            for (GameServiceHelper.FightUserInfo userInfo : userInfos) {
                if (userInfo.uid == openId) {
                    object.put("openId", userInfo.openId);
                    break;
                }
            }

            String infos = JSON.toJSONString(message.matchUserInfos);
            object.put("matchUserInfos", new JSONArray(infos));
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.ResponseBattle", object.toString());
            AcLogger.mark("yxz");
            Logger.debug("WeGameCore WV.Event.App.Game.ResponseBattle");
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.ResponseBattle,data:" + object.toString());
            setWaitingShareInvite(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the page that the battle was killed: payload with response 0, the battle id, the
     * nullifier and localUid when logged in. It then shows the end view unless a detail view is
     * active.
     */
    @Override
    public void onBattleCanceled(GameServiceHelper.PushMessageFightCancel message) {
        try {
            JSONObject object = new JSONObject();
            object.put("battleId", message.battleId);
            if (AccountHelper.getLoginInfo() != null) {
                object.put("localUid", AccountHelper.getLoginInfo().uid);
            }
            object.put("nullifier", message.nullifier);
            object.put("response", 0);

            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onKillBattle", object.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.onKillBattle,data:" + object.toString());
            if (!GameService.getInstance().isShowGameDetail()) {
                mGameEngineView.showGameEndView(message.battleId, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBattleInvite(GameServiceHelper.PushMessageFightInvite message) {
    }

    /**
     * Null messages are dropped. After the pre-entry log, it proceeds only while a detail view is
     * active, which is the opposite of onBattleMatched. It stores the battle id, reopens the
     * service and accepts the battle. On success it loads the page if no load has happened yet,
     * swaps the detail and match views for the loading view, sets show type 2 and resets the
     * service state. Errors only show a toast.
     */
    @Override
    public void onShareBattleInvite(final GameServiceHelper.PushMessageFightInvite message) {
        if (message == null) {
            return;
        } else {
            AcLogger.newEvent("share_entrygame_before").withDefaults().put("wegameid", String.valueOf(message.gameId)).commit();
            if (!GameService.getInstance().isShowGameDetail()) {
                Logger.warn("GameProxy >> abort onShareBattleInvite because there is no activated game detail view.");
                return;
            }
            gameStartEvent.startGameParams.setBattleId(message.battleId);
            GameService.getInstance().setClosed(false);
            GameService.getInstance().acceptBattle(message.battleId, new ErrorCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    if (!mIsLoadUrl) {
                        loadUrl();
                    }
                    mGameEngineView.hideGameDetailView();
                    mGameEngineView.hideMatchView();
                    mGameEngineView.hideBackground();
                    mGameEngineView.showLoadingView();
                    setShowType(2);
                    GameService.getInstance().setState(GameService.GameServiceState.NONE);
                    AcLogger.newEvent("share_entrygame").withDefaults().put("wegameid", String.valueOf(message.gameId)).commit();
                    AcLogger.mark("yxz");
                }

                @Override
                public void onError(int code, String msg) {
                    WGToast.makeText(mGameActivity, "游戏加载错误").show();

                }
            });
        }

    }

    /**
     * A ready message completes the entry statistics, reports them and hides background and
     * loading unless the game is already closed. Any other message refreshes lastUpdateTime, which
     * keeps checkTimeOut from firing, and counts as load progress in the statistics.
     */
    @Override
    public void onGameLoadingProgress(GameServiceHelper.GameLoadingProgress message) {
        Log.d("GameLoadingProgress", "ready:" + message.ready + ",progress:" + JSON.toJSONString(message.userProgressList));
        if (message.ready) {
            startGameStatics.successEntryGame();
            stateGameStatics();
            if (!isClose()) {
                mGameEngineView.hideBackground();
                mGameEngineView.hideLoadingView();
            }

        } else {
            lastUpdateTime = System.currentTimeMillis();
            startGameStatics.receiveGameLoadProgress();
        }
    }

    /**
     * Reports the seven duration fields of the current statistics, d1 to d7, with the return code
     * and both progress values. type is "0" for quick match and "1" otherwise, and offline is "1"
     * or "0". getGameStaticsObject returns startGameStatics, so the null check covers the field
     * the fields are read from. Reporting errors are printed and ignored.
     */
    private void stateGameStatics() {
        GameStatics statics = getGameStaticsObject();
        try {
            if (statics != null) {
                AcLogger.newEvent("game_match_path")
                        .put("d1", String.valueOf(startGameStatics.getMatchPreDuration()))
                        .put("d2", String.valueOf(startGameStatics.getMatchDuration()))
                        .put("d3", String.valueOf(startGameStatics.getPushMatchedDuration()))
                        .put("d4", String.valueOf(startGameStatics.getGamePreloadProgressDuration()))
                        .put("d5", String.valueOf(startGameStatics.getGameLoadDuration()))
                        .put("d6", String.valueOf(startGameStatics.getGamePreLoadDuration()))
                        .put("d7", String.valueOf(startGameStatics.getGameMatchPointDuration()))
                        .put("code", String.valueOf(startGameStatics.retCode))
                        .put("type", gameStartEvent.isGameQuickMatch ? "0" : "1")
                        .put("offline", gameStartEvent.isOffline ? "1" : "0")
                        .put("wegameid", String.valueOf(gameStartEvent.startGameParams.getGameId()))
                        .put("myprogress", String.valueOf(startGameStatics.myProgress))
                        .put("matchprogress", String.valueOf(startGameStatics.matchProgress))
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tells the page that the battle has finished by posting onFinishGame with the battle id. JSON
     * errors are printed.
     */
    @Override
    public void onGameFinish(String battleId) {
        try {
            JSONObject object = new JSONObject();
            object.put("battleId", battleId);
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onFinishGame", object.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.onFinishGame,data:" + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQuickMatch(GameServiceHelper.PushMessageQuickMatched message) {

    }

    @Override
    public void onOtherChangeGame(String battleId, long uid) {
    }

    /**
     * Reads exitCode and battleId from the JSON string. Empty or invalid JSON leaves both empty,
     * which leads to the non-button branch without a toast. For example,
     * {"exitCode":"GAME_ERROR","battleId":"b1"} exits the battle, shows the load-error toast,
     * closes the game and, for quick match, reloads.
     */
    @Override
    public void onGameLoadingQuite(String jsonStr) {
        String errorCode = "";
        String battleId = "";
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                errorCode = jsonObject.optString("exitCode");
                battleId = jsonObject.optString("battleId");
            } catch (JSONException e) {
                Logger.warn(e);
            }
        }
        // Exit-button handling depends on fight type and season. Type 0 clears the page, exits the
        // battle and shows the end view with true. Season 1 with type 1 only shows the end view.
        // Every other case exits the battle, clears the page and closes.
        if ("EXIT_BUTTON".equals(errorCode)) {
            int fightType = gameStartEvent.startGameParams.getFightType();
            if (fightType == 0) {
                resetGame();
                GameService.getInstance().exitBattle();
                mGameEngineView.showGameEndView(battleId, true);
            } else if (gameStartEvent.startGameParams.getSeason() == 1 && fightType == 1) {
                mGameEngineView.showGameEndView(battleId, true);

            } else {
                GameService.getInstance().exitBattle();
                resetGame();
                closeGame();
            }
        } else {
            // Every other exit code exits the battle. The five known codes each post a specific
            // toast, and an unknown code posts none.
            GameService.getInstance().exitBattle();

            if ("GET_RESULT_ERROR".equals(errorCode)) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        WGToast.makeText(mGameActivity, "读取游戏结果出错").show();
                    }
                });
            } else if ("OTHER_EXIT_GAME".equals(errorCode)) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        WGToast.makeText(mGameActivity, "对方已经退出游戏").show();
                    }
                });
            } else if ("OTHER_CHANGE_GAME".equals(errorCode)) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        WGToast.makeText(mGameActivity, "对方已经换了游戏").show();
                    }
                });
            } else if ("GAME_ERROR".equals(errorCode)) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        WGToast.makeText(mGameActivity, "游戏加载错误").show();
                    }
                });
            } else if ("LOAD_TIMEOUT_ERROR".equals(errorCode)) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        WGToast.makeText(mGameActivity, "游戏加载超时").show();
                    }
                });
            }
            // Closing happens for every non-button exit. Quick-match sessions then blank the page
            // and call reloadGame to start loading the game again.
            closeGame();
            if (gameStartEvent.isGameQuickMatch) {
                resetGame();
                reloadGame();
            }
        }
    }

    /**
     * Acts only when the quit belongs to the battle that GameService currently holds. The page
     * then receives onKillBattle with the other uid, the battle id and localUid when logged in.
     * Exceptions are printed.
     */
    @Override
    public void onOtherQuitGame(String battleId, long uid) {
        try {
            if (GameService.getInstance().getBattleId().equals(battleId)) {
                JSONObject object = new JSONObject();
                object.put("otherUid", uid);
                object.put("battleId", battleId);
                if (AccountHelper.getLoginInfo() != null) {
                    object.put("localUid", AccountHelper.getLoginInfo().uid);
                }
                WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onKillBattle", object.toString());
                TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.onQuitGame,data:" + object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page gets onExitConversation with only otherUid in the payload. The battleId and isDuel
     * arguments are not included.
     */
    @Override
    public void onExitConversation(long uid, String battleId, boolean isDuel) {
        try {
            JSONObject object = new JSONObject();
            object.put("otherUid", uid);
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onExitConversation", object.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.onExitConversation,data:" + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles replies from the game process service, which reach it through mMessenger. Message
     * 1001 applies the orientation, 1002 is accepted and does nothing, and any other message goes
     * to the default Handler.
     */
    class OrientationHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    onChangeOrientation();
                    break;
                case 1002:

                    break;
                default:
                    super.handleMessage(msg);

            }
        }
    }

    /**
     * Only switches to landscape, and only when the event is not portrait. A portrait event leaves
     * the current orientation as it is.
     */
    private void onChangeOrientation() {
        if (gameStartEvent != null) {
            if (!gameStartEvent.isPortrait) {
                mGameActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Returns false when the intent, its EXTRA_BUNDLE, the extra_data event or the event's params
     * is missing. onCreate then finishes the activity. On success, a game code still set from the
     * previous game is logged under game_offline_filter before setCurrentGame replaces it. The
     * replacement only happens when the new params carry a game code.
     */
    private boolean readParams(Intent intent) {
        boolean ret = true;
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("EXTRA_BUNDLE");
            if (bundle != null) {
                gameStartEvent = bundle.getParcelable("extra_data");
                if (gameStartEvent == null) {
                    Log.d(TAG, "processIntent GameStartEvent is null");
                    ret = false;
                } else if (gameStartEvent.startGameParams == null) {
                    Log.d(TAG, "processIntent GameStartEvent.params is null");
                    ret = false;
                } else {
                    if (!TextUtils.isEmpty(GameOfflineConfig.currentGameCode) && WVCommonConfig.commonConfig.d != 0) {
                        AcLogger.newEvent("game_offline_filter").put("wegameid", String.valueOf(GameOfflineConfig.currentGameId)).put("finish", String.valueOf(GameOfflineConfig.finished)).put("fallback", String.valueOf(GameOfflineConfig.fallback)).commit();
                    }
                    if (!TextUtils.isEmpty(gameStartEvent.startGameParams.getGameCode())) {
                        GameOfflineConfig.setCurrentGame(gameStartEvent.startGameParams.getGameCode(), gameStartEvent.startGameParams.getGameId());
                    }
                }
            } else {
                ret = false;
                Log.d(TAG, "processIntent bundle is null");
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Loads the page if no load has happened yet, hides the detail and match views and resets the
     * service state. Quick-match sessions then show the match view through startMatch. Others go
     * straight to the loading view.
     */
    @Override
    public void startGame() {
        if (!mIsLoadUrl) {
            loadUrl();
        }

        mGameEngineView.hideGameDetailView();
        mGameEngineView.hideMatchView();
        GameService.getInstance().setState(GameService.GameServiceState.NONE);
        if (gameStartEvent.isGameQuickMatch) {
            startMatch(gameStartEvent);
        } else {
            mGameEngineView.hideBackground();
            mGameEngineView.showLoadingView();
            AcLogger.mark("yxz");
        }
    }

    /**
     * Stores the battle id on both the service and the params before reloadGame. For fight type 0
     * both ids are then present and the page loads directly. conversationId is stored as the
     * service's open id.
     */
    @Override
    public void startGame(String battleId, String conversationId) {
        GameService.getInstance().setClosed(false);
        GameService.getInstance().setBattleId(battleId);
        GameService.getInstance().setOpenId(conversationId);
        GameService.getInstance().setState(GameService.GameServiceState.NONE);
        gameStartEvent.startGameParams.setBattleId(battleId);
        reloadGame();
        mGameEngineView.hideBackground();
        mGameEngineView.showLoadingView();
    }

    /**
     * Stamps the request time on the event's own statistics and fills a MatchEvent. A login gender
     * of 2 becomes 1 and any other value becomes 2. Ages run from 0 to 50 and the season comes
     * from the params. The match view receives the event itself, and AccountHelper.getLoginInfo()
     * must not be null here.
     */
    public void startMatch(GameStartEvent event) {
        event.startGameStatics.requestMatchTime = System.currentTimeMillis();
        MatchEvent matchEvent = new MatchEvent();
        matchEvent.isGameMatch = true;
        matchEvent.gameId = event.startGameParams.getGameId();
        matchEvent.uid = AccountHelper.getLoginInfo().uid;
        matchEvent.gender = AccountHelper.getLoginInfo().gender == 2 ? 1 : 2;
        matchEvent.ageFrom = 0;
        matchEvent.ageTo = 50;
        matchEvent.season = event.startGameParams.getSeason();

        Bundle bundle = new Bundle();
        bundle.putParcelable("start_game_event", matchEvent);
        bundle.putParcelable("extra_data", event);

        mGameEngineView.showMatchView(event);
    }

    /**
     * Lets the window lay out over the whole screen without limits and makes the volume keys
     * control the voice-call stream.
     */
    private void optional() {
        mGameActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        mGameActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mGameActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * These accessors read the voice engine manager from WegameApplication again on every call.
     * The activity's application must be a WegameApplication, or the cast fails.
     */
    protected VoiceEngine rtcEngine() {
        return ((WegameApplication) mGameActivity.getApplication()).getVoiceEngine().getEngine();
    }

    protected final VoiceEngineManager worker() {
        return ((WegameApplication) mGameActivity.getApplication()).getVoiceEngine();
    }

    protected final VoiceSession config() {
        return ((WegameApplication) mGameActivity.getApplication()).getVoiceEngine().getConfig();
    }

    protected final VoiceEventDispatcher event() {
        return ((WegameApplication) mGameActivity.getApplication()).getVoiceEngine().getDispatcher();
    }


    /**
     * Tells the page which uid joined the voice channel by posting JoinedChannel. The elapsed
     * value is not sent.
     */
    @Override
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
        try {
            JSONObject object = new JSONObject();
            object.put("uid", uid);

            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Voice.JoinedChannel", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts LeavedChannel with the uid. The offline reason is not sent.
     */
    @Override
    public void onUserOffline(String uid, int reason) {
        try {
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Voice.LeavedChannel", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtraCallback(int type, Object... data) {

    }

    /**
     * Only logs the refreshed token and does not pass it to the page.
     */
    @Override
    public void onChannelTokenChanged(String newToken) {
        Log.d("VoiceEngine", "access token was refreshed with " + newToken);
    }

    /**
     * Sends MuteMicrophone or OpenMicrophone to the page, chosen by muted, with the uid as the
     * only payload.
     */
    @Override
    public void onUserMuteAudio(String uid, boolean muted) {
        try {
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            if (muted) {
                WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Voice.MuteMicrophone", object.toString());
            } else {
                WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Voice.OpenMicrophone", object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束游戏
     */
    public static void finish() {
        // Does nothing if no game activity is alive. Otherwise it clears the scene id, exits the
        // battle and finishes the activity. It logs the offline filter under the same condition
        // readParams uses, then resets the current game to an empty code and id 0.
        if (myGamePlayStation != null && myGamePlayStation.get() != null) {
            GameService.getInstance().setSceneId("");
            GameService.getInstance().exitBattle();
            myGamePlayStation.get().finish();
            if (!TextUtils.isEmpty(GameOfflineConfig.currentGameCode) && WVCommonConfig.commonConfig.d != 0) {
                AcLogger.newEvent("game_offline_filter").put("wegameid", String.valueOf(GameOfflineConfig.currentGameId)).put("finish", String.valueOf(GameOfflineConfig.finished)).put("fallback", String.valueOf(GameOfflineConfig.fallback)).commit();
            }
            GameOfflineConfig.setCurrentGame("", 0);
        }
    }

    /**
     * Starts with an empty path and season 1. onCreate therefore fetches the package, and
     * initGameStartEvent replaces the season and path with the package's values.
     */
    public static void openGame(Context context, int gameId, int fightType) {
        StartGameParams startGameParams = new StartGameParams(gameId, "", AccountHelper.getLoginInfo().uid);
        startGameParams.setFightType(fightType);
        startGameParams.setSeason(1);
        openGame(new GameStartEvent(context, startGameParams, true));
    }

    /**
     * Same as the fight-type overload with type 0, except that the season stays at its
     * StartGameParams default and is later set from the package.
     */
    public static void openSingleGame(Context context, int gameId) {
        StartGameParams startGameParams = new StartGameParams(gameId, "", AccountHelper.getLoginInfo().uid);
        startGameParams.setFightType(0);
        openGame(new GameStartEvent(context, startGameParams, true));
    }

    public static void openSingleGame(GameStartEvent gameStartEvent) {
        openGame(gameStartEvent);
    }

    /**
     * Does not start an activity itself. It hands the event's data and the given battle and open
     * ids to GameService.startGameWithBattleId, passing direction 2 when the event is portrait and
     * 1 otherwise.
     */
    public static void openSingleGame(GameStartEvent gameStartEvent, String battleId, String openId) {
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        StartGameParams startGameParams = gameStartEvent.startGameParams;
        GameService.getInstance().startGameWithBattleId(loginInfo.uid, 0L, startGameParams.getGameId(), startGameParams.getGameCode(), gameStartEvent.isPortrait ? 2 : 1, 2, startGameParams.getPath(), battleId, "", startGameParams.getSeason(), startGameParams.getFightType(), openId, "yx");
    }

    /**
     * Rejects, with only a log, a null event, context or params. It marks the event as preloaded
     * and resets the previous session's static statistics. The event travels as extra_data inside
     * EXTRA_BUNDLE, which is where readParams looks. A context that is not an Activity gets
     * NEW_TASK and CLEAR_TOP, because startActivity from it needs a new task.
     */
    public static void openGame(GameStartEvent gameStartEvent) {
        if (gameStartEvent != null) {
            if (gameStartEvent.context != null) {
                if (gameStartEvent.startGameParams != null) {
                    gameStartEvent.isPreloadGame = true;
                    if (startGameStatics != null) {
                        startGameStatics.reset();
                    }
                    Intent intent = new Intent(gameStartEvent.context, GameActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_data", gameStartEvent);
                    intent.putExtra("EXTRA_BUNDLE", bundle);
                    intent.putExtra("EXTRA_PATH", gameStartEvent.startGameParams.getPath());
                    if (gameStartEvent.context instanceof Activity) {
                        gameStartEvent.context.startActivity(intent);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        gameStartEvent.context.startActivity(intent);
                    }
                } else {
                    Log.d(TAG, "startActivity but event.params is null");
                }
            } else {
                Log.d(TAG, "startActivity but event.context is null");
            }
        } else {
            Log.d(TAG, "startActivity but event is null");
        }
    }

    // Need to keep track of when the service is bound.
    boolean mIsBound;
    // Used to receive messages from the Service.
    final Messenger mMessenger = new Messenger(new OrientationHandler());
    // Messenger for communicating with the service.
    Messenger mService = null;
    /**
     * Class for interacting with the main interface of the service.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Registers with the service by sending message 1 with replyTo set to mMessenger, so
            // the service's replies reach OrientationHandler. A send failure is ignored.
            mService = new Messenger(service);
            try {
                // Register this client with the service.
                Message msg = Message.obtain(null, 1);
                msg.replyTo = mMessenger;
                mService.send(msg);
            } catch (RemoteException e) {
                // The service has crashed; it will be disconnected soon.
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Dropping the Messenger makes doUnbindService skip the unregister message after the
            // service has gone away.
            mService = null;

        }
    };

    /**
     * mIsBound is set right after bindService, without looking at its return value. It only guards
     * doUnbindService.
     */
    void doBindService() {
        // Establish a connection with the service.
        mGameActivity.bindService(new Intent(mGameActivity,
                GameProcessService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    /**
     * Sends message 2 with the same replyTo before unbinding, and only while a service Messenger
     * exists. The connection is released and the flag cleared in any case, provided a bind was
     * recorded.
     */
    void doUnbindService() {
        if (mIsBound) {
            // If we have received the service, and hence registered with
            // it, then now is the time to unregister.
            if (mService != null) {
                try {
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = mMessenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service
                    // has crashed.
                }
            }
            // Detach our existing connection.
            mGameActivity.unbindService(mConnection);
            mIsBound = false;
        }
    }

    /**
     * Builds the event from the package fetched for the given login channel. The game id comes
     * from the package's packageInfo, and the path, season and code from its gameInfo. A
     * gameDirection of 2 means not portrait. The event is marked quick match, preload and offline
     * and gets fresh statistics. Fight type 0 goes through openSingleGame(event), which just calls
     * openGame. Fetch errors are ignored.
     */
    public static void openGame(final Context context, int gameId, LoginChannels channel) {
        GameService gameService = GameService.getInstance();
        gameService.requestGamePackage(gameId, channel.toString(), new ErrorCallback<GamePackageDTO>() {
            @Override
            public void onResult(GamePackageDTO gamePackageDTO) {
                boolean isPortrait = gamePackageDTO.gameInfo.gameDirection != 2;
                StartGameParams startGameParams = new StartGameParams(gamePackageDTO.packageInfo.gameId, gamePackageDTO.gameInfo.playUrl, AccountHelper.getLoginInfo().uid);
                startGameParams.setSeason(gamePackageDTO.gameInfo.season);
                startGameParams.setGameCode(gamePackageDTO.gameInfo.gameCode);
                GameStartEvent gameStartEvent = new GameStartEvent(context, startGameParams, isPortrait);
                gameStartEvent.startGameStatics = new GameStatics();
                gameStartEvent.isGameQuickMatch = true;
                gameStartEvent.isPreloadGame = true;
                gameStartEvent.isOffline = true;
                if (gamePackageDTO.gameInfo.fightType == 0) {
                    openSingleGame(gameStartEvent);
                } else {
                    openGame(gameStartEvent);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Returns GameService's current fight users, not mFightUserInfoList.
     */
    @Override
    public List<GameServiceHelper.FightUserInfo> getFightUserInfoList() {
        return GameService.getInstance().getFightUsers();
    }

    /**
     * Wraps the battle id, game code and game id with the current fight users into a fight push
     * object. The object is dispatched as the "fight" event in JSON.
     */
    @Override
    public void requestAndInviteBattle(String battleId, String gameCode, int gameId) {
        GameServiceHelper.PushMessageFight fight = new GameServiceHelper.PushMessageFight();
        GameServiceHelper.FightMsg fightMsg = new GameServiceHelper.FightMsg();
        fightMsg.battleId = battleId;
        fightMsg.gameCode = gameCode;
        fightMsg.gameId = gameId;
        fight.fightMsg = fightMsg;
        fight.matchUserInfos = getFightUserInfoList();
        GameService.getInstance().dispatchEvent("fight", JsonUtils.toJson(fight));
    }

    @Override
    public GetUserSegmentResponse.Result getLastSegmentResult() {
        return mLastSegmentResult;
    }

    @Override
    public void setLastSegmentResult(GetUserSegmentResponse.Result result) {
        mLastSegmentResult = result;
    }

    /**
     * A successful response replaces mLastSegmentResult. A failure keeps the previous value.
     */
    public void loadUserSegmentResult(long uid, int gameId) {
        BattleServiceImpl.INSTANCE.getUserSegment(uid, gameId).asynExecCallbackOnUI(new NGStateCallback<GetUserSegmentResponse>() {
            @Override
            public void onSuccess(Call<GetUserSegmentResponse> call, GetUserSegmentResponse response) {
                mLastSegmentResult = response.result;
            }

            @Override
            public void onFailure(Call<GetUserSegmentResponse> call, @NonNull NGState ngState) {

            }
        });
    }

    /**
     * Both close accessors synchronize on this proxy and delegate to GameService's closed flag,
     * which reloadGame, startGame and onShareBattleInvite also clear directly.
     */
    @Override
    public synchronized void setClose(boolean closed) {
        GameService.getInstance().setClosed(closed);
    }

    @Override
    public synchronized boolean isClose() {
        return GameService.getInstance().isClosed();
    }

    private int mShowType;

    /**
     * Besides this setter, the show type is written only in onShareBattleInvite, which sets 2
     * after accepting.
     */
    @Override
    public void setShowType(int showType) {
        mShowType = showType;
    }

    @Override
    public int getShowType() {
        return mShowType;
    }

    private boolean mWaitingShareInvite;

    /**
     * Besides this setter, the flag is cleared by the matched and accepted battle pushes.
     */
    @Override
    public void setWaitingShareInvite(boolean waiting) {
        mWaitingShareInvite = waiting;
    }

    @Override
    public boolean isWaitingShareInvite() {
        return mWaitingShareInvite;
    }
}
