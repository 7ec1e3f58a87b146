/*
 * Singleton that holds the current game session (game id, battle id, the player's openId, scene
 * and conversation ids, fight users and free-form extras) and routes calls between web callers,
 * the GameService2 backend, the voice engine and push channels. init must run before getInstance
 * returns anything. The constructor subscribes one PacketFilter to the game and im channels, and
 * every received message goes through dispatchEvent to the registered delegates, starting with the
 * inner BattleEventHandler, which records battle events through gameApi. initBattle fills the
 * battle state, answers a waiting WindVane callback and may launch the game through startGame.
 * exitBattle, closeGame, switchToOtherGame and quitGame each clear openId, battleId and extras
 * through resetGameState.
 */
package com.selberix.wegame.core.game;

import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.voice.VoiceEngine;
import com.selberix.library.voice.VoiceEventListener;
import com.selberix.wegame.battle.open.dto.TodayOutcomeDTO;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.channel.message.PacketFilter;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.dao.GamePackages;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * 游戏服务实现类
 */
public class GameService {

    /**
     * Values for inviteMode, read by inviteFight to pick the auto flag: ASK checks whether IM has
     * the current conversation, ACCEPT forces true, REJECT forces false.
     */
    public static final int INVITE_MODE_ASK = 0;
    public static final int INVITE_MODE_ACCEPT = 1;
    public static final int INVITE_MODE_REJECT = 2;

    /**
     * Only SHOW_GAME_DETAIL is queried in this class, through isShowGameDetail.
     */
    public enum GameServiceState {
        NONE,
        SHOW_GAME_DETAIL,
        SHOW_GAME_MATCHING,
        SHOW_GAME_FINISH,
        SHOW_GAME_LOADING,
    }

    /**
     * Assigned only by init. It is null before the first call, and each later call replaces it
     * with a new instance that subscribes its own listener again.
     */
    private static GameService instance;
    private GameService2 gameApi;
    private GameEventListener chatManager;
    private VoiceEngine voiceEngine;

    /**
     * WindVane callback that initBattle answers. It is cleared by exitBattle, closeGame,
     * switchToOtherGame and quitGame.
     */
    private WVCallBackContext callBackContext;
    private boolean battling = false;
    /**
     * Per-game launch settings keyed by gameId. addBattleGameInfo fills it, and initBattle reads
     * it to decide whether to start the game.
     */
    private ConcurrentHashMap<Integer, GameServiceHelper.BattleGameInfo> battleGameInfos = new ConcurrentHashMap<>();
    private int gameId = 0;
    private String openId = "";
    private String battleId = "";
    private Map<String, Object> extras = new HashMap<>();
    /**
     * Battle id reported in the previous initBattle callback, compared with the new one to flag a
     * duplicated battle response.
     */
    private String lastBattleId = "";
    private String sceneId = "";
    private String conversationId = "";
    private int inviteMode = INVITE_MODE_ASK;
    /**
     * Both closed and state are volatile and also written through synchronized setters, so updates
     * made on one thread are seen by readers on another.
     */
    private volatile boolean closed = false;
    private volatile GameServiceState state = GameServiceState.NONE;
    /**
     * Holds the very list passed to initBattle, not a copy. When exitBattle or switchToOtherGame
     * clears it, the caller's list is emptied too.
     */
    private List<GameServiceHelper.FightUserInfo> fightUsers = new ArrayList<>();
    /**
     * A copy-on-write list, so delegates can be added or removed from any thread while the list is
     * being read.
     */
    private List<GameServiceDelegate> delegates = new CopyOnWriteArrayList<>();

    /**
     * Receives messages from both the game and the im subscriptions. Every message is dispatched
     * to the delegates whatever its module, but accept returns true only for the game module.
     * Payload bytes are decoded with the platform default charset.
     */
    PacketFilter channelListener = new PacketFilter() {
        @Override
        public boolean accept(ChannelMessage message) {
            //debug log
            TaoLog.d("WeGameCore", "module:" + message.getModule() + ",type:" + message.getType() + ",data:" + new String(message.getData()));
            dispatchEvent(message.getType(), new String(message.getData()));
            return "game".equalsIgnoreCase(message.getModule());
        }
    };

    /**
     * Both subscriptions share channelListener. BattleEventHandler is added last in the
     * constructor, which makes it the first entry in the delegate list.
     */
    private GameService(GameService2 gameService, GameEventListener chatManager) {
        this.gameApi = gameService;
        this.chatManager = chatManager;
        this.voiceEngine = WegameCore.getInstance().getVoice();

        // 订阅渠道消息
        ChannelManager.getInstance().subscribe(
                "game",
                new String[]{
                        "match_and_fight", "cancel_invite_fight", "refuse_invite_fight",
                        "fight", "match", "invite_fight", "game_finish",
                        "other_game", "quit_game", "share_fight", "report_loading_progress"
                },
                channelListener);

        ChannelManager.getInstance().subscribe(
                "im",
                new String[]{"match_and_fight", "match", "exit_conversation"},
                channelListener);

        addDelegate(new BattleEventHandler());
    }

    static public void init(GameService2 gameService, GameEventListener chatManager) {
        instance = new GameService(gameService, chatManager);
    }

    static public GameService getInstance() {
        return instance;
    }

    public boolean isBattling() {
        return battling;
    }

    public void setBattling(boolean battling) {
        this.battling = battling;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getBattleId() {
        return battleId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public Object getExtra(String key) {
        return key != null ? extras.get(key) : null;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getLastBattleId() {
        return lastBattleId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
        // Also tags native crash reports with the game id. switchToOtherGame and quitGame assign
        // gameId directly and leave that tag unchanged.
        MotuCrashReporter.getInstance().addNativeHeaderInfo("gameId", String.valueOf(this.gameId));
    }

    /**
     * 语音房间中的用户数量
     */
    public int getRoomUserCount() {
        return voiceEngine.getRoomUsers();
    }

    /**
     * 设置IM会话ID，已有battleId时退出对战
     */
    public void setConversationId(String conversationId) {
        // Switching conversation while a battleId is set ends the battle, which also drops the
        // callback context and the fight users.
        this.conversationId = conversationId;
        if (!TextUtils.isEmpty(battleId)) {
            exitBattle();
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setInviteMode(int inviteMode) {
        this.inviteMode = inviteMode;
    }

    public void putExtra(String key, Object value) {
        // A null or empty key only logs a warning. A null value is ignored rather than removing an
        // existing entry.
        if (key == null || key.length() == 0) {
            Logger.warn("Argument 'key' should not be null!");
        } else if (value != null) {
            extras.put(key, value);
        }
    }

    public synchronized void setState(GameServiceState state) {
        this.state = state;
    }

    public List<GameServiceHelper.FightUserInfo> getFightUsers() {
        return fightUsers;
    }

    public synchronized boolean isShowGameDetail() {
        return state == GameServiceState.SHOW_GAME_DETAIL;
    }

    public void addDelegate(GameServiceDelegate delegate) {
        delegates.add(delegate);
    }

    public void removeDelegate(GameServiceDelegate delegate) {
        delegates.remove(delegate);
    }

    public void setCallBackContext(WVCallBackContext callBackContext) {
        this.callBackContext = callBackContext;
    }

    public void clearCallBackContext() {
        this.callBackContext = null;
    }

    /**
     * 请求该游戏的套餐信息
     *
     * @param gameCode
     * @param mode
     */
    public void requestGamePackages(
            String gameCode,
            int mode,
            int page,
            ErrorCallback<List<GamePackageDTO>> callback) {

        gameApi.queryGamePackagesByCode(gameCode, mode, page, callback);
    }

    /**
     * 请求语聊房间内的用户列表
     */
    public void requestRoomUsers(int districtId,
                                 int page,
                                 ErrorCallback<List<UserBriefDTO>> callback) {

        gameApi.queryUserBriefs(districtId, page, callback);
    }

    /**
     * 请求游戏信息
     *
     * @param gameCode
     * @param mode
     */
    public void requestGameInfo(String gameCode, int mode, ErrorCallback<String> callback) {
        gameApi.requestGameCode(gameCode, mode, callback);
    }

    /**
     * 邀请好友对战
     */
    public boolean requestFight(long fromUid,
                                final int retryTimes,
                                ErrorCallback<String> callback) {

        Logger.debug("WeGameCore requestFight");

        gameApi.requestRoomId(fromUid, retryTimes, callback);
        return true;
    }

    /**
     * 取消邀请好友对战
     */
    public boolean cancelFight(long toUid, int battleId, ErrorCallback<Boolean> callback) {
        Logger.debug("WeGameCore cancelFight");

        gameApi.checkInvite(toUid, battleId, callback);
        return true;
    }

    /**
     * 快速匹配对战
     *
     * @return 总是返回true
     */
    public boolean requestMatch(long fromUid,
                                int area,
                                int type,
                                int retry,
                                ErrorCallback<String> callback) {

        Logger.debug("WeGameCore requestMatch,");

        gameApi.requestBattleId(fromUid, area, type, retry, callback);
        return true;
    }

    /**
     * 快速匹配对战取消
     */
    public boolean cancelMatch(long battleId, ErrorCallback<Boolean> callback) {

        gameApi.checkFightStatus(battleId, callback);
        return true;
    }

    /**
     * 获取Account Info信息，直接以json string的格式组装好返回
     */
    public String getAccountJsonString() {
        // Returns an empty string, not null, when no user is logged in.
        return AccountHelper.isLoggedIn()
                ? AccountHelper.getLoginInfo().toJsonString()
                : "";
    }

    public boolean inviteFightByGameId(long targetId,
                                       long message,
                                       int gameId,
                                       ErrorCallback<String> callback) {

        // Only gameId is filled; the other two constructor arguments are null.
        InviteFightInfo info = new InviteFightInfo(gameId, null, null);
        info.gameId = gameId;

        return inviteFight(targetId, message, info, callback);
    }

    /**
     * 向某人发起对战邀请
     */
    public boolean inviteFight(long fromUid,
                               long toUid,
                               InviteFightInfo info,
                               ErrorCallback<String> callback) {

        Logger.debug("WeGameCore inviteFight,otherUid,", toUid);

        // Stays false for any inviteMode value other than the three constants.
        boolean isInAuto = false;
        switch (inviteMode) {
            case INVITE_MODE_ASK:
                // In ASK mode the flag is true only when IM already holds the current
                // conversationId.
                isInAuto = IMCore.getInstance().hasConversation(conversationId);
                break;
            case INVITE_MODE_ACCEPT:
                isInAuto = true;
                break;
            case INVITE_MODE_REJECT:
                isInAuto = false;
                break;
        }

        gameApi.inviteFight(fromUid, toUid, conversationId, isInAuto, info, callback);
        return true;
    }

    public void respondInvite(long fromUid,
                              long toUid,
                              int type,
                              ErrorCallback<String> callback) {

        gameApi.requestMatchId(fromUid, toUid, type, callback);
    }

    /**
     * 接受对战邀请
     */
    public void acceptBattle(String battleId, ErrorCallback<Boolean> callback) {
        Logger.debug("WeGameCore acceptBattle,battleId,", battleId);
        gameApi.checkGameCode(battleId, callback);
    }

    public void rejectBattle(String battleId, ErrorCallback<Boolean> callback) {
        Logger.debug("WeGameCore rejectBattle,battleId,", battleId);
        gameApi.checkGameDownloaded(battleId, callback);
    }

    /**
     * 游戏房间匹配成功，开始游戏
     *
     * @param openId     游戏用户ID
     * @param otherUid   对端用户ID
     * @param gameId     游戏数字ID
     * @param gameCode   游戏Code
     * @param battleId   对战ID
     *
     * @return 总是返回true
     */
    public boolean startGame(
        long openId,
        long otherUid,
        int gameId,
        String gameCode,
        int frameRate,
        int roleMode,
        String battleUrl,
        String battleId,
        String conversationId,
        int maxMembers,
        int priority,
        String sceneId) {

        Logger.debug("WeGameCore startGame,gameId", gameId);

        // Appends sceneId as a query parameter, using & or ? depending on whether the URL already
        // has a query. For example, game.html?x=1 with sceneId s becomes game.html?x=1&sceneId=s,
        // and game.html becomes game.html?sceneId=s. battleUrl must be non-null whenever sceneId
        // is non-empty.
        if (!TextUtils.isEmpty(sceneId)) {
            if (battleUrl.contains("?")) {
                battleUrl += "&sceneId=" + sceneId;
            } else {
                battleUrl += "?sceneId=" + sceneId;
            }
        }

        // 标记游戏开始状态
        closed = false;
        // 设置页面对应的sceneId
        this.sceneId = sceneId;

        // Reports the URL with sceneId appended. Unlike startGameWithBattleId, this path leaves
        // the stored battleId and openId as they were.
        gameApi.reportFightStart(
                openId,
                otherUid,
                gameId,
                gameCode,
                frameRate,
                roleMode,
                battleUrl,
                battleId,
                conversationId,
                maxMembers,
                priority);
        return true;
    }

    /**
     * 带battleId的启动
     */
    public boolean startGameWithBattleId(
            long uid,
            long otherUid,
            int gameId,
            String gameCode,
            int frameRate,
            int roleMode,
            String battleUrl,
            String battleId,
            String conversationId,
            int maxMembers,
            int priority,
            String openId,
            String sceneId) {

        Logger.debug("WeGameCore startGameWithBattleId,gameId", gameId);

        if (!TextUtils.isEmpty(sceneId)) {
            if (battleUrl.contains("?")) {
                battleUrl += "&sceneId=" + sceneId;
            } else {
                battleUrl += "?sceneId=" + sceneId;
            }
        }

        // 标记游戏开始状态
        closed = false;
        // Stores battleId and openId here, while startGame relies on initBattle for them.
        this.battleId = battleId;
        this.openId = openId;
        this.sceneId = sceneId;

        gameApi.reportFightStart(
                uid,
                otherUid,
                gameId,
                gameCode,
                frameRate,
                roleMode,
                battleUrl,
                battleId,
                conversationId,
                maxMembers,
                priority);
        return true;
    }

    public boolean hasBattleId(){
        return !TextUtils.isEmpty(battleId);
    }

    public void initBattle(
            String uuid,
            int gameId,
            String gameCode,
            String battleId,
            List<GameServiceHelper.FightUserInfo> fightUsers) {

        Logger.debug(
                "WeGameCore initBattle, gameId=" + gameCode + " battleId=" + battleId);

        // The session is marked open and battling before the callback below, so isClosed and
        // isBattling reflect the new battle even if that callback throws.
        closed = false;
        battling = true;
        long currentUid = AccountHelper.getLoginInfo().uid;
        long otherUid = 0;

        this.battleId = battleId;
        this.setGameId(gameId);

        // openId comes from the entry whose uid matches the current account. otherUid ends as the
        // last other entry, or 0 if there is none; with users [me, A, B] it becomes B.
        for (GameServiceHelper.FightUserInfo info : fightUsers) {
            if (info.uid == currentUid) {
                this.openId = info.openId;
            } else {
                otherUid = info.uid;
            }
        }

        this.fightUsers = fightUsers;

        // The callback is answered only when a WindVane context is waiting. Any exception is
        // printed and does not stop the launch check or the save below.
        try {
            if (callBackContext != null) {
                WVResult result = new WVResult();
                result.addData("openId", this.openId);
                result.addData("battleId", this.battleId);

                // response is 1 only when battleId is non-empty and the users serialize to a
                // non-empty JSON string; otherwise it is 0.
                if (!TextUtils.isEmpty(this.battleId)) {
                    String userList = JSON.toJSONString(this.fightUsers);
                    if (!TextUtils.isEmpty(userList)) {
                        result.addData("response", Integer.valueOf(1));
                        result.addData("matchUserInfos", new JSONArray(userList));
                    } else {
                        result.addData("response", Integer.valueOf(0));
                    }
                } else {
                    result.addData("response", Integer.valueOf(0));
                }

                Logger.debug("WeGameCore BattleCallBack, battleId=" + battleId);
                callBackContext.success(result);

                // A battleId equal to the previous callback's is logged as an error and reported
                // with code 0; any other battleId is reported with code 1.
                if (!TextUtils.isEmpty(lastBattleId) && lastBattleId.equals(this.battleId)) {
                    Logger.error(
                            "WeGameCore !!!! ResponseBattle with duplicated battleId="
                                    + this.battleId);

                    AcLogger.create("response_game_battle")
                            .put("battleid", lastBattleId)
                            .put("wegameid", String.valueOf(GameService.getInstance().getGameId()))
                            .put("code", "0")
                            .put("from", "callback")
                            .commit();

                } else {
                    AcLogger.create("response_game_battle")
                            .put("battleid", lastBattleId)
                            .put("wegameid", String.valueOf(GameService.getInstance().getGameId()))
                            .put("code", "1")
                            .put("from", "callback")
                            .commit();
                }

                // Updated only when a callback was answered, so duplicates are detected between
                // answered callbacks, not between all initBattle calls.
                lastBattleId = this.battleId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // this.gameId was just set through setGameId above. The game starts only when launch
        // settings exist for it, their playUrl is non-empty and a conversationId is set. The
        // launch uses roleMode 1 and the fixed sceneId "lt".
        GameServiceHelper.BattleGameInfo battleGameInfo = battleGameInfos.get(this.gameId);
        if (battleGameInfo != null
                && !TextUtils.isEmpty(battleGameInfo.playUrl)
                && !TextUtils.isEmpty(conversationId)) {

            // 按是否强制在线设置WindVane配置
            if (battleGameInfo.forceOnline) {
                // A global WindVane setting is set to 0 when forceOnline is true and 2 otherwise,
                // and is not restored afterwards in this class.
                WVCommonConfig.commonConfig.d = 0;
            } else {
                WVCommonConfig.commonConfig.d = 2;
            }

            // 启动游戏
            startGame(
                    currentUid,
                    otherUid,
                    gameId,
                    gameCode,
                    battleGameInfo.gameDirection,
                    1,
                    battleGameInfo.playUrl,
                    this.battleId,
                    conversationId,
                    battleGameInfo.season,
                    battleGameInfo.fightType,
                    "lt");
        }

        // Runs whether or not a callback was waiting or the game was started; failures are only
        // printed.
        try {
            // 保存FightUsers
            gameApi.saveFightUsers(uuid, this.battleId, gameId, this.fightUsers);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addBattleGameInfo(GameServiceHelper.BattleGameInfo battleGameInfo) {
        // A later entry with the same gameId replaces the earlier one.
        battleGameInfos.put(battleGameInfo.gameId, battleGameInfo);
    }

    public void finishBattle(String battleId) {
        Logger.debug("WeGameCore finishBattle,battleId," + battleId);

        // Sends an h5_notify_game_over event through the same delegate dispatch used for channel
        // messages.
        getInstance().dispatchEvent("h5_notify_game_over", battleId);
    }

    /**
     * Ends the battle but keeps gameId, conversationId and closed. closeGame, by contrast, also
     * zeroes gameId, marks the service closed and releases gameApi.
     */
    public void exitBattle() {
        Logger.debug("WeGameCore exitBattle");

        // 复位Game State
        resetGameState();
        battling = false;
        clearCallBackContext();

        if (fightUsers != null) {
            fightUsers.clear();
        }
    }

    public boolean closeGame() {
        Logger.debug("WeGameCore closeGame");

        // setGameId(0) also updates the crash-report tag. battling and fightUsers are not reset on
        // this path.
        setGameId(0);
        resetGameState();
        closed = true;
        clearCallBackContext();
        gameApi.release();

        return true;
    }

    public boolean switchToOtherGame(long fromId,
                                     String battleId,
                                     ErrorCallback<Boolean> callback) {

        Logger.debug("WeGameCore otherGame,battleId,", battleId);

        // Session state is cleared before the backend call, so when the callback fires, the stored
        // battleId and openId are already empty; only the battleId argument is sent.
        gameId = 0;
        resetGameState();
        closed = true;
        clearCallBackContext();
        gameApi.checkBattle(fromId, battleId, callback);

        if (fightUsers != null) {
            fightUsers.clear();
        }

        return true;
    }

    public boolean quitGame(long fromId,
                            String battleId,
                            ErrorCallback<Boolean> callback) {

        Logger.debug("WeGameCore quiteGame,battleId," + battleId);

        gameId = 0;
        resetGameState();
        closed = true;
        clearCallBackContext();
        gameApi.checkFight(fromId, battleId, callback);

        return true;
    }

    /**
     * Clears only openId, battleId and extras. gameId, sceneId, conversationId, lastBattleId and
     * fightUsers are left to the callers.
     */
    private void resetGameState() {
        // 重置游戏标志，等待下一轮启动
        openId = "";
        battleId = "";

        // 清除附加数据
        extras.clear();
    }

    /**
     * 通知聊天管理器对战状态变化
     */
    public void startGameChat(long gameId, boolean startBattle, boolean unmute) {
        Logger.debug("WeGameCore startGameChat");
        // Passes the stored conversationId along with the given flags.
        chatManager.onFightChanged(gameId, conversationId, startBattle, unmute);
    }

    /**
     * 将消息分发给所有delegate
     */
    public void dispatchEvent(String messageType, String content) {
        // Called by channelListener for every channel message and by finishBattle.
        // PushMessageDispatcher receives the whole delegate list.
        PushMessageDispatcher.dispatch(messageType, content, delegates);
    }

    /**
     * 加入语音房间
     */
    public void joinVoiceChannel(String channel, long openId, String token) {
        voiceEngine.joinChannel(token, openId, channel, 2, true);
    }

    /**
     * 设置语音房间
     */
    public void setupVoiceChannel(String channel, long openId, String token) {
        voiceEngine.setupChannel(token, openId, channel, 2);
    }

    public boolean isVoiceChannelSetup(String channel) {
        return voiceEngine.isSetupChannel(channel);
    }

    /**
     * 语音服务断开重连
     */
    public void rejoinVoiceChannel() {
        voiceEngine.reJoinChannel();
    }

    /**
     * 监听通话事件，
     * 包括用户进入、用户离开、网络质量等
     */
    public void addVoiceEventHandler(VoiceEventListener voiceEventListener) {
        voiceEngine.addEventHandler(voiceEventListener);
    }

    public void removeVoiceEventHandler(VoiceEventListener voiceEventListener) {
        voiceEngine.removeEventHandler(voiceEventListener);
    }

    /**
     * 离开语音房间
     *
     * @param channelKey
     */
    public void leaveVoiceChannel(String channelKey) {
        voiceEngine.leaveChannel(channelKey);
    }

    /**
     * 获取当前语音房间ID
     */
    public String getVoiceRoomId() {
        return voiceEngine.getCurrentRoomId();
    }

    public String getSceneId() {
        return sceneId;
    }

    /**
     * 是否已加入指定的语音房间
     *
     * @param roomId
     */
    public boolean isJoinedVoiceRoom(String roomId) {
        // Returns false without reading roomId when no room is joined. When a room is joined, a
        // null roomId throws NullPointerException.
        return voiceEngine.isJoinedRoom()
                && roomId.equals(voiceEngine.getCurrentRoomId());
    }

    public void unmuteMicrophone() {
        voiceEngine.setMicrophoneMute(false);
    }

    public void muteMicrophone() {
        voiceEngine.setMicrophoneMute(true);
    }

    public boolean isMicrophoneOn() {
        // The microphone counts as on when the engine's mute flag is false.
        return !voiceEngine.getMicrophoneMute();
    }

    public void requestTodayOutcome(long fromUid,
                                    long toUid,
                                    ErrorCallback<TodayOutcomeDTO> callback) {

        gameApi.queryTodayOutcome(fromUid, toUid, callback);
    }

    public void requestUserGamePackages(long fromUid,
                                        String code,
                                        int page,
                                        int priceMode,
                                        ErrorCallback<List<GamePackageDTO>> callback) {

        gameApi.queryGamePackages(fromUid, code, page, priceMode, callback);
    }

    public void loadGameRecord(final String code, final ErrorCallback<GamePackages> callback) {
        // The cache read runs as a ThreadHelper.execute task, and its result is handed to the
        // callback through ThreadHelper.post rather than directly from that task.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                final GamePackages result = gameApi.getCachedGameDao(code);
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    public void requestGamePackage(int packId,
                                   String battleId,
                                   ErrorCallback<GamePackageDTO> callback) {

        gameApi.loadGamePackage(packId, battleId, callback);
    }

    /**
     * 退出会话
     *
     * @param conversationId
     * @param committed
     */
    public void leaveConversation(long fromUid, String conversationId, boolean committed) {
        gameApi.updateBattleState(fromUid, conversationId, committed);
    }

    /**
     * This synchronized getter and setter pair with the volatile field. startGame,
     * startGameWithBattleId, initBattle, closeGame, switchToOtherGame and quitGame write the field
     * directly.
     */
    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * 处理对战相关推送事件
     */
    class BattleEventHandler extends GameServiceDelegate.NoOpGameServiceDelegate {

        @Override
        public void onBattleMatched(GameServiceHelper.PushMessageFightMatched message) {
            super.onBattleMatched(message);

            // A match moves the service to the matched conversation and resets inviteMode to ASK,
            // so later invites check IM for that conversation.
            GameService.this.conversationId = message.conversationId;
            GameService.this.inviteMode = GameService.INVITE_MODE_ASK;
        }

        @Override
        public void onBattleRefused(GameServiceHelper.PushMessageFightRefuse message) {
            // The refused battle is saved with status code 6 and a zero uid; onBattleCanceled does
            // the same with 8.
            GameService.this.gameApi.saveFightRecord(
                    message.battleId,
                    6,
                    0L
            );
        }

        @Override
        public void onBattleAccepted(GameServiceHelper.PushMessageFight message) {
            long currentUid = AccountHelper.getLoginInfo().uid;
            long otherUid = 0;

            // Keeps the last non-null user that is not the current account; otherUid stays 0 if
            // there is none.
            for (GameServiceHelper.FightUserInfo userInfo : message.matchUserInfos) {
                if (userInfo != null && userInfo.uid != currentUid) {
                    otherUid = userInfo.uid;
                }
            }

            GameService.this.gameApi.recordFight(
                    message.fightMsg.gameId,
                    message.fightMsg.battleId,
                    otherUid
            );
        }

        @Override
        public void onBattleCanceled(GameServiceHelper.PushMessageFightCancel message) {
            GameService.this.gameApi.saveFightRecord(
                    message.battleId,
                    8,
                    0L
            );
        }

        @Override
        public void onGameFinish(String code) {
            GameService.this.gameApi.removeGame(code);
        }

        @Override
        public void onBattleInvite(GameServiceHelper.PushMessageFightInvite message) {
            if (message != null) {
                // The invite is saved with the current account as its target.
                final InviteFightInfo inviteFightInfo = new InviteFightInfo();
                inviteFightInfo.fromUid = message.fromUid;
                inviteFightInfo.targetId = AccountHelper.getLoginInfo().uid;
                inviteFightInfo.battleId = message.battleId;
                inviteFightInfo.gameId = message.gameId;
                inviteFightInfo.gameName = message.gameName;
                inviteFightInfo.iconUrl = message.iconUrl;

                GameService.this.gameApi.saveInviteFight(inviteFightInfo);
            }
        }

        @Override
        public void onExitConversation(long uid, String conversationId, boolean committed) {
            GameService.this.gameApi.updateFightInvite(uid, conversationId, committed);
        }
    }
}
