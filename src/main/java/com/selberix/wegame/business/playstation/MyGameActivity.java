/*
 * Hosts an H5 game in a WindVane web view and acts as the bridge between that page and the native
 * game and voice services. A caller runs startGame, which packs a GameStartEvent into an intent.
 * onCreate then reads it back, binds to GameProcessService, builds the web view, registers it
 * under the name "MYGAME" and subscribes to both GameService battle callbacks and voice engine
 * callbacks. Each callback turns its push message into JSON and posts it to the page as a
 * "WV.Event.App.*" event. The static weak reference and the static GameStatics let exitGame,
 * closeCurrentGame and startGame reach the running instance and its timing data. onDestroy undoes
 * the registrations in roughly the reverse order.
 */
package com.selberix.wegame.business.playstation;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVUIModel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.voice.VoiceEngine;
import com.selberix.library.voice.model.VoiceEventHandler;
import com.selberix.uikit.activity.AppStateManager;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.business.game.ui.GameMatchingFragment;
import com.selberix.wegame.business.game.ui.GameProcessService;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameServiceDelegate;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.core.game.GameStatics;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.windvane.WindVaneHelper;
import com.selberix.wegame.global.activity.OpenLiveBaseActivity;
import com.selberix.wegame.packageapp.GameOfflineConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both VoiceEventHandler and GameServiceDelegate, so one instance receives
 * voice-channel events and battle events, and forwards both kinds to the same web page.
 */
public class MyGameActivity extends OpenLiveBaseActivity implements VoiceEventHandler, GameServiceDelegate {
    public static final String TAG = MyGameActivity.class.getSimpleName();
    /**
     * Weak so that the static exitGame and closeCurrentGame can finish the live instance without
     * keeping a destroyed activity in memory; set in onCreate only after the parameters are read
     * successfully.
     */
    private static WeakReference<Activity> myGamePlayStation;
    private static String myBattleId;
    private static String myOpenId;
    /**
     * Static so that startGame can reset it before the next instance exists; onCreate replaces it
     * with a fresh object and stamps startTime, and the battle and loading callbacks record their
     * milestones into it.
     */
    private static GameStatics startGameStatics;
    private WVUIModel wvuiModel;
    private WVUCWebView mWebView;
    private GameStartEvent gameStartEvent;
    private Handler mMainHandler;
    private final static int UPDATE_UI_MESSAGE = 0x1024;
    private long otherUid;

    // audio options
    private volatile boolean mAudioMuted = false;
    /**
     * Flipped by both onVoiceMuteClicked and onSwitchSpeakerClicked, so the two buttons share one
     * state.
     */
    private volatile boolean mMicrphoneMuted = false;
    private volatile int mAudioRouting = -1; // Default
    // cached channel messages
    private StringBuffer mMessageCache = new StringBuffer();
    /**
     * Counts back presses made while a battle is running; it only ever grows within one instance.
     */
    private int onBackPressCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate with zero resources so the activity appears without an
        // enter animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // When the intent lacks the bundle, the event or its startGameParams, nothing below runs
        // and the activity finishes at once, so no listener is left registered.
        if (readParams(getIntent())) {
            doBindService();
            // Registers this activity for battle callbacks; the matching removeDelegate call is in
            // onDestroy, and a delegate left registered would keep receiving pushes after the
            // activity is gone.
            GameService.getInstance().addDelegate(this);
            // Built from the application context rather than from the activity.
            mWebView = PlayStationProcessService.createWebView(getApplication());
            wvuiModel = new WVUIModel(this, mWebView);
            View loadingView = this.getLayoutInflater().inflate(R.layout.layout_my_game_state_loading, null);
            View errView = this.getLayoutInflater().inflate(R.layout.layout_ag_list_view_template_state_error, null);
            // The loading and error layouts are inflated without a parent and handed to the UI
            // model, which then shows the loading view until the page reports otherwise.
            wvuiModel.setLoadingView(loadingView);
            wvuiModel.setErrorView(errView);
            wvuiModel.enableShowLoading();
            wvuiModel.showLoadingView();
            mWebView.setWvUIModel(wvuiModel);
            mWebView.showLoadingView();
            // The web view itself is the whole content view, so no layout file is involved.
            setContentView(mWebView);
            mWebView.loadUrl(gameStartEvent.startGameParams.getPath());
            // Every postEventToWebView call in this class targets the name "MYGAME", so this
            // registration must happen before any push can arrive and must match the name
            // unregistered in onDestroy.
            WindVaneHelper.registerWebView("MYGAME", mWebView);
            myGamePlayStation = new WeakReference<Activity>(MyGameActivity.this);
            // Subscribes to voice engine events such as join, offline and mute; removed again in
            // onDestroy.
            worker().getEventHandler().addEventHandler(this);
            AppStateManager.getInstance().onActivityStarted(this);
            // A fresh statistics object per launch, so the durations logged later in
            // stateGameStatics are measured from this onCreate.
            startGameStatics = new GameStatics();
            startGameStatics.startTime = System.currentTimeMillis();
            // A quick-match launch opens the matching page at once; any other launch only logs a
            // page view.
            if (gameStartEvent.isGameQuickMatch) {
                startMatch(gameStartEvent);
            } else {
                AcLogger.logPage("yxz");
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart is reported to AppStateManager as "resumed", onStop as "paused", onCreate as
        // "started" and onDestroy as "stopped", so the manager sees this activity's visibility,
        // not its exact lifecycle names.
        AppStateManager.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onStop() {
        AppStateManager.getInstance().onActivityPaused(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the web view first, so that intents launched from the page get their
        // results back.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            // The web view is paused before the activity, and on resume it is resumed before the
            // activity.
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        // During a battle the back key does not leave the screen; the page receives an
        // onBackPressed event and decides what to do.
        if (GameService.getInstance().isBattling()) {
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onBackPressed", "");
            onBackPressCounter++;
        } else {
            // quitCall is guarded so that a failure in the voice engine still lets
            // super.onBackPressed close the activity.
            try {
                quitCall();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
    }

    private void quitCall() {
        // Only quick-match launches leave the voice channel here; the exit event records the room
        // user count and reports "off" when the microphone is muted.
        if (gameStartEvent.isGameQuickMatch) {
            worker().getRtcEngine().leaveChannel(gameStartEvent.startGameParams.getRoomId());
            AcLogger.newEvent("exit_channel").put("pos", "0").put("num", String.valueOf(worker().getRtcEngine().getRoomUsers())).put("state", worker().getRtcEngine().getMicrophoneMute() ? "off" : "on").commit();
        }
    }

    @Override
    protected void onDestroy() {

        // Web view teardown has its own try block so that an exception there cannot skip the
        // listener removal and the service unbinding that follow.
        try {
            if (mWebView != null) {
                mWebView.hideLoadingView();
                mWebView.coreDestroy();
            }
            if (wvuiModel != null) {
                wvuiModel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            worker().getEventHandler().removeEventHandler(this);

            // The call is left only if the engine reports a joined room, so that leaving is not
            // attempted twice.
            if (worker().getRtcEngine().isJoinedRoom()) {
                quitCall();
            }
            GameService.getInstance().removeDelegate(this);

            WindVaneHelper.unregisterWebView("MYGAME");
            doUnbindService();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reported to AppStateManager outside both try blocks, so it runs even if cleanup threw.
        AppStateManager.getInstance().onActivityStopped(this);


        super.onDestroy();
    }

    /**
     * Checks a permission and requests it if it has not been granted yet.
     */
    @Override
    public boolean checkSelfPermission(String permission, int requestCode) {
        // Returns true only when the permission is already granted; otherwise it starts an
        // asynchronous request and returns false at once, so the caller must not proceed in the
        // same call.
        Log.i(TAG, "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }

        return true;
    }

    @Override
    public void joinChannel() {
        // When the engine is not ready, the method does nothing and gives no feedback.
        if (worker().getRtcEngine().isEngineReady()) {
            final String roomId = gameStartEvent.startGameParams.getRoomId();
            final long selfId = gameStartEvent.startGameParams.getSelfId();
            final String channelKey = gameStartEvent.startGameParams.getChannelKey();
            // With both the room id and the channel key present, the channel is joined directly;
            // with either one empty, the key is fetched from GameService first.
            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(channelKey)) {
                worker().joinChannel(channelKey, roomId, (int) selfId, 2);
                AcLogger.newEvent("entry_channel").put("pos", "0").put("num", String.valueOf(GameService
                        .getInstance()
                        .getRoomUserCount())).put("status", GameService
                        .getInstance()
                        .isMicrophoneOn() ? "on" : "off").commit();
            } else {
                try {
                    // On success the fetched key is stored back into startGameParams, so a later
                    // joinChannel takes the direct branch; an empty result joins nothing, and an
                    // error only shows the server message as a toast.
                    GameService.getInstance().requestGameInfo(roomId, 1, new ErrorCallback<String>() {
                        @Override
                        public void onResult(String data) {
                            if (!TextUtils.isEmpty(data)) {
                                gameStartEvent.startGameParams.setChannelKey(data);
                                worker().joinChannel(data, roomId, (int) selfId, 2);
                                AcLogger.newEvent("entry_channel").put("pos", "0").put("num", String.valueOf
                                        (worker().getRtcEngine().getRoomUsers())).put("state", worker().getRtcEngine().getMicrophoneMute() ? "off" : "on").commit();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            WGToast.makeText(MyGameActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openVoiceChannel() {
        // When the microphone permission is missing, the user sees a toast and the join is
        // skipped; the join is not retried in this method once the permission is granted.
        if (!checkSelfPermission(Manifest.permission.RECORD_AUDIO, 2)) {
            WGToast.makeText(this, R.string.mic_permission_content, Toast.LENGTH_SHORT).show();
            return;
        }
        joinChannel();
    }

    @Override
    public void onBattleRefused(GameServiceHelper.PushMessageFightRefuse message) {
        // Sends response 0 together with the refuser; localUid is included only when someone is
        // logged in.
        myBattleId = message.battleId;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("battleId", message.battleId);
            if (AccountHelper.getLoginInfo() != null) {
                jsonObject.put("localUid", AccountHelper.getLoginInfo().uid);
            }
            jsonObject.put("response", 0);
            jsonObject.put("refuser", message.refuser);
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onBattleRefused", jsonObject.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.onBattleRefused,data:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBattleMatched(GameServiceHelper.PushMessageFightMatched message) {
        try {
            // The matched milestone is recorded before the payload is built, so a JSON failure
            // below does not lose the timing.
            startGameStatics.successPushMatch();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("battleId", message.fightMsg.battleId);
            long uid = AccountHelper.getLoginInfo().uid;
            if (AccountHelper.getLoginInfo() != null) {
                jsonObject.put("localUid", uid);
            }
            jsonObject.put("response", 1);
            jsonObject.put("responseId", message.responseId);
            // The local user's openId is taken from the first entry whose uid equals the logged-in
            // uid; if no entry matches, the payload has no openId key.
            for (GameServiceHelper.FightUserInfo user : message.matchUserInfos) {
                if (user.uid == uid) {
                    jsonObject.put("openId", user.openId);
                    break;
                }
            }
            // The list is serialized with fastjson and then re-parsed with org.json, so that it is
            // embedded as a real JSON array rather than as a quoted string.
            String userListString = JSON.toJSONString(message.matchUserInfos);
            JSONArray userListJSON = new JSONArray(userListString);
            jsonObject.put("matchUserInfos", userListJSON);

            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.ResponseBattle", jsonObject.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.ResponseBattle,data:" + jsonObject.toString());
            List<Long> list = new ArrayList<Long>();
            for (GameServiceHelper.FightUserInfo user : message.matchUserInfos) {
                if (user.uid != uid) {
                    list.add(user.uid);
                }
            }
            // The matched channelId replaces the room id before openVoiceChannel runs, because
            // joinChannel reads the room id from startGameParams.
            gameStartEvent.startGameParams.setRoomId(message.channelId);
            openVoiceChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBattleAccepted(GameServiceHelper.PushMessageFight message) {
        // Builds the same payload and event name as onBattleMatched, but without the response
        // fields, and logs a page view instead of joining voice.
        myBattleId = message.fightMsg.battleId;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("battleId", message.fightMsg.battleId);
            long uid = AccountHelper.getLoginInfo().uid;
            if (AccountHelper.getLoginInfo() != null) {
                jsonObject.put("localUid", uid);
            }
            for (GameServiceHelper.FightUserInfo user : message.matchUserInfos) {
                if (user.uid == uid) {
                    jsonObject.put("openId", user.openId);
                    break;
                }
            }
            String userListString = JSON.toJSONString(message.matchUserInfos);
            JSONArray userListJSON = new JSONArray(userListString);
            jsonObject.put("matchUserInfos", userListJSON);

            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.ResponseBattle", jsonObject.toString());
            AcLogger.logPage("yxz");
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.ResponseBattle,data:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startMatch(GameStartEvent event) {
        // Stamps the request time that the match-duration statistics are measured from.
        startGameStatics.requestMatchTime = System.currentTimeMillis();
        MatchEvent matchEvent = new MatchEvent();
        matchEvent.isGameMatch = true;
        matchEvent.gameId = event.startGameParams.getGameId();
        matchEvent.uid = AccountHelper.getLoginInfo().uid;
        // Maps the logged-in gender to the match gender: a gender of 2 gives 1, and any other
        // value (0, 1, …) gives 2.
        matchEvent.gender = (AccountHelper.getLoginInfo().gender == 2) ? 1 : 2;
        // The age range is fixed at 0 to 50 for every match request.
        matchEvent.ageFrom = 0;
        matchEvent.ageTo = 50;
        matchEvent.season = event.startGameParams.getSeason();

        // The matching page receives the MatchEvent under "start_game_event" and the original
        // GameStartEvent under "extra_data".
        Bundle bundle = new Bundle();
        bundle.putParcelable("start_game_event", matchEvent);
        bundle.putParcelable("extra_data", event);
        Navigation.startPage(GameMatchingFragment.class.getName(), bundle);
    }

    /**
     * Forwarded to the page as onKillBattle with response 0 and the nullifier; localUid is added
     * only when logged in.
     */
    @Override
    public void onBattleCanceled(GameServiceHelper.PushMessageFightCancel message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("battleId", message.battleId);
            if (AccountHelper.getLoginInfo() != null) {
                jsonObject.put("localUid", AccountHelper.getLoginInfo().uid);
            }
            jsonObject.put("nullifier", message.nullifier);
            jsonObject.put("response", 0);

            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onKillBattle", jsonObject.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.onKillBattle,data:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBattleInvite(GameServiceHelper.PushMessageFightInvite message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("battleId", message.battleId);
            jsonObject.put("gameId", message.gameId);
            jsonObject.put("gameName", message.gameName);
            jsonObject.put("iconUrl", message.iconUrl);

            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.RequestBattle", jsonObject.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.RequestBattle,data:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareBattleInvite(GameServiceHelper.PushMessageFightInvite fightInvite) {

    }

    @Override
    public void onGameLoadingProgress(GameServiceHelper.GameLoadingProgress progress) {
        Log.d("GameLoadingProgress", "ready:" + progress.ready + ",progress:" + JSON.toJSONString(progress.userProgressList));
        // When every player is ready, the entry milestone is recorded and the whole path is logged
        // once; earlier progress reports only update the load-progress timing.
        if (progress.ready) {
            startGameStatics.successEntryGame();
            stateGameStatics();
        } else {
            startGameStatics.receiveGameLoadProgress();
        }
    }

    /**
     * Logs the seven measured durations d1–d7 together with the offline-package flags, with type
     * "0" for quick match and "1" otherwise; any exception, for example from a null launch event,
     * is swallowed so that logging cannot break the game.
     */
    private void stateGameStatics() {
        GameStatics statics = startGameStatics;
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
                        .put("filter", String.valueOf(GameOfflineConfig.filter))
                        .put("memory", String.valueOf(GameOfflineConfig.memory))
                        .put("fallback", String.valueOf(GameOfflineConfig.fallback))
                        .put("disk", String.valueOf(GameOfflineConfig.disk))
                        .put("finish", String.valueOf(GameOfflineConfig.finished))
                        .put("code", String.valueOf(startGameStatics.retCode))
                        .put("type", gameStartEvent.isGameQuickMatch? "0" : "1")
                        .put("offline", gameStartEvent.isOffline? "1" : "0")
                        .put("wegameid", String.valueOf(gameStartEvent.startGameParams.getGameId()))
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
       }
    }

    @Override
    public void onGameFinish(final String battleId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("battleId", battleId);
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onFinishGame", jsonObject.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.onFinishGame,data:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQuickMatch(GameServiceHelper.PushMessageQuickMatched message) {}

    @Override
    public void onOtherChangeGame(final String battleId, long otheruid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("otherUid", otheruid);
            jsonObject.put("battleId", battleId);
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onChangeGame", jsonObject.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.onChangeGame,data:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGameLoadingQuite(final String battleId) {

    }

    @Override
    public void onH5NotifyGameOver(String battleId) {

    }

    @Override
    public void onOtherQuitGame(final String battleId, long otheruid) {
        try {
            // Only events for GameService's current battle reach the page; quit events for any
            // other battle id are dropped.
            if (GameService.getInstance().getBattleId().equals(battleId)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("otherUid", otheruid);
                jsonObject.put("battleId", battleId);
                WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onQuitGame", jsonObject.toString());
                TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.onQuitGame,data:" + jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExitConversation(final long otherUid, String battleId, boolean relaease) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("otherUid", otherUid);
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.onExitConversation", jsonObject.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.onExitConversation,data:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not an interface override; it posts the same ResponseBattle event as the match callbacks,
     * but with a flat payload, and the openId argument is not included.
     */
    public void onAccept(String battleId, int gameId, String gameVersion, long otherUid, String nickName, String openId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("battleId", battleId);
            jsonObject.put("gameVersion", gameVersion);
            jsonObject.put("gameId", gameId);
            jsonObject.put("otherUid", otherUid);
            jsonObject.put("nickName", nickName);
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.ResponseBattle", jsonObject.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.ResponseBattle,data:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts "KillBattle", which is a different event name from the "onKillBattle" used by
     * onBattleCanceled.
     */
    public void onBattleCancel(final String battleId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("battleId", battleId);
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Game.KillBattle", jsonObject.toString());
            TaoLog.d(TAG, "JSBridgeHelper.postNotificationToJS WV.Event.App.Game.KillBattle,data:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onChangeOrientation() {
        // Only non-portrait games are forced to landscape; portrait games keep their current
        // orientation. This runs when the bound service sends message 1001.
        if (gameStartEvent != null && !gameStartEvent.isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Returns true only when the intent carries EXTRA_BUNDLE, the bundle holds a GameStartEvent
     * under "extra_data", and that event has startGameParams; on success it also makes this game
     * the current offline game.
     */
    private boolean readParams(Intent intent) {
        if (null != intent) {
            final Bundle bundle = intent.getBundleExtra("EXTRA_BUNDLE");
            if (null != bundle) {
                gameStartEvent = bundle.getParcelable("extra_data");
                if (null == gameStartEvent) {
                    Log.d(TAG, "processIntent GameStartEvent is null");
                    return false;
                }
                if (null == gameStartEvent.startGameParams) {
                    Log.d(TAG, "processIntent GameStartEvent.params is null");
                    return false;
                }
                // Before the current game is switched, the previous game's offline-filter result
                // is logged, but only if a game code is set and commonConfig.d is non-zero.
                if (!TextUtils.isEmpty(GameOfflineConfig.currentGameCode) && WVCommonConfig.commonConfig.d != 0) {
                    AcLogger.newEvent("game_offline_filter").put("wegameid", String.valueOf(GameOfflineConfig.currentGameId)).put("finish", String.valueOf(GameOfflineConfig.finished)).put("fallback", String.valueOf(GameOfflineConfig.fallback)).commit();
                }
                GameOfflineConfig.setCurrentGame(gameStartEvent.startGameParams.getGameCode(), gameStartEvent.startGameParams.getGameId());
            } else {
                Log.d(TAG, "processIntent bundle is null");
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Each null check only logs and returns, so the caller gets no error. isPreloadGame is set to
     * true on the caller's event object before it is parcelled.
     */
    public static void startGame(GameStartEvent event, String path) {
        if (null != event) {
            if (null != event.context) {
                if (null != event.startGameParams) {
                    final Intent intent = new Intent(event.context, MyGameActivity.class);
                    event.isPreloadGame = true;
                    // Clears the previous launch's statistics; onCreate of the new instance
                    // replaces the object anyway.
                    if (startGameStatics != null) {
                        startGameStatics.reset();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_data", event);
                    intent.putExtra("EXTRA_BUNDLE", bundle);
                    intent.putExtra("EXTRA_PATH", path);
                    // A non-activity context has no task to launch into, so NEW_TASK is required
                    // there; CLEAR_TOP also removes any activities stacked above an existing
                    // instance.
                    if (event.context instanceof Activity) {
                        event.context.startActivity(intent);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        event.context.startActivity(intent);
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

    /**
     * Does nothing when no live instance exists. Otherwise it clears the scene id, exits the
     * battle on GameService, finishes the activity, logs the offline filter and resets the current
     * game to "" and 0.
     */
    public static void exitGame() {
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
     * Same as exitGame but without touching GameService, so the battle state is left as it is.
     */
    public static void closeCurrentGame() {
        if (myGamePlayStation != null && myGamePlayStation.get() != null) {
            myGamePlayStation.get().finish();
            if (!TextUtils.isEmpty(GameOfflineConfig.currentGameCode) && WVCommonConfig.commonConfig.d != 0) {
                AcLogger.newEvent("game_offline_filter").put("wegameid", String.valueOf(GameOfflineConfig.currentGameId)).put("finish", String.valueOf(GameOfflineConfig.finished)).put("fallback", String.valueOf(GameOfflineConfig.fallback)).commit();
            }
            GameOfflineConfig.setCurrentGame("", 0);
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity's fields are
     * initialised, so it runs on the looper of the thread that builds the activity. Message 1001
     * triggers the orientation check, 1002 is consumed without action, and any other code goes to
     * the default handler.
     */
    class ServiceMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    onChangeOrientation();
                    break;
                case 1002:
                    // handled without any action
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Passed to the service as replyTo, which is the only way the service can send messages back
     * to this activity.
     */
    final Messenger mMessenger = new Messenger(new ServiceMessageHandler());
    Messenger mService = null;
    boolean mIsBound;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is wrapped in a Messenger; mService stays null until this point, so
            // doUnbindService skips the unregister message if the connection never arrived.
            mService = new Messenger(service);
            try {
                // register this client with the service
                Message msg = Message.obtain(null, 1);
                msg.replyTo = mMessenger;
                mService.send(msg);
            } catch (RemoteException e) {
                // In this case the service has crashed before we could even do anything with it
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            /*
             * This is called when the connection with the service has been
             * unexpectedly disconnected -- that is, its process crashed.
             */
            mService = null;
        }
    };

    void doBindService() {
        // BIND_AUTO_CREATE starts the service if it is not running. mIsBound is set right away,
        // before the connection callback, so doUnbindService unbinds even when the connection has
        // not arrived yet.
        bindService(new Intent(this, GameProcessService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    void doUnbindService() {
        if (mIsBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (mService != null) {
                try {
                    // Sends message 2 with the same replyTo, matching the registration message
                    // sent on connect.
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = mMessenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }
            // Detach our existing connection.
            unbindService(mConnection);
            // Reset so that a second call does nothing instead of unbinding twice.
            mIsBound = false;
        }
    }

    /**
     * Lets the window draw under system bars and beyond the screen limits, and makes the volume
     * keys control the voice-call stream.
     */
    private void optional() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    public void onVoiceMuteClicked(View view) {
        Log.i(TAG, "onVoiceMuteClicked " + view + " audio_status: " + mAudioMuted);
        VoiceEngine rtc = rtcEngine();
        // One toggle mutes or unmutes both the speaker and the microphone, and the button is
        // tinted while muted.
        mAudioMuted = !mAudioMuted;
        rtc.setSpeakerMute(mAudioMuted);
        rtc.setMicrophoneMute(mAudioMuted);
        ImageView iv = (ImageView) view;
        if (mAudioMuted) {
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        } else {
            iv.clearColorFilter();
        }
    }

    public void onEndCallClicked(View view) {
        Log.i(TAG, "onEndCallClicked " + view);
        // Leaves the channel before finishing; quitCall only leaves for quick-match launches.
        quitCall();
        finish();
    }

    public void onSwitchSpeakerClicked(View view) {
        Log.i(TAG, "onSwitchSpeakerClicked " + view + " " + mAudioMuted + " " + mAudioRouting);
        VoiceEngine rtc = rtcEngine();
        // Flips the same mAudioMuted flag as onVoiceMuteClicked but changes only the microphone,
        // so the tint shows the shared flag rather than a separate speaker state.
        mAudioMuted = !mAudioMuted;
        rtc.setMicrophoneMute(mAudioMuted);
        ImageView iv = (ImageView) view;
        if (mAudioMuted) {
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        } else {
            iv.clearColorFilter();
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Voice.JoinedChannel", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserOffline(String uid, int reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Voice.LeavedChannel", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtraCallback(int type, Object... data) {

    }

    @Override
    public void onChannelTokenChanged(String token) {
        Log.d("VoiceEngine", "access token was refreshed with " + token);
    }

    @Override
    public void onUserMuteAudio(String uid, boolean muted) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            // The muted flag picks between MuteMicrophone and OpenMicrophone events, both carrying
            // the same uid payload.
            if (muted) {
                WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Voice.MuteMicrophone", jsonObject.toString());
            } else {
                WindVaneHelper.postEventToWebView("MYGAME", "WV.Event.App.Voice.OpenMicrophone", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
