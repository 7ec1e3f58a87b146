/*
 * Callback contract for game push events that GameService.dispatchEvent hands to every registered
 * delegate, plus two empty adapters. NoOpGameServiceDelegate implements each event as a no-op, so
 * a subclass such as GameService's BattleEventHandler overrides only the events it needs.
 * SimpleVoiceEngineEventHandler does the same for VoiceEventListener and suits registration
 * through GameService.addVoiceEventHandler.
 */
package com.selberix.wegame.core.game;

import com.selberix.library.voice.TokenCallback;
import com.selberix.library.voice.VoiceEventListener;

/**
 * 游戏服务事件Delegate
 * 当和游戏服务相关的事件触发时，
 * 需要给service一个delegate back
 */
public interface GameServiceDelegate {

    /**
     * 某用户进行快速匹配
     */
    void onQuickMatch(GameServiceHelper.PushMessageQuickMatched message);

    /**
     * 匹配成功时会调用这个接口
     */
    void onBattleMatched(GameServiceHelper.PushMessageFightMatched message);

    /**
     * 用户拒绝对战推送
     */
    void onBattleRefused(GameServiceHelper.PushMessageFightRefuse message);

    /**
     * 对战接受后会推这个消息
     */
    void onBattleAccepted(GameServiceHelper.PushMessageFight message);

    /**
     * 用户接收到对战邀请
     */
    void onBattleInvite(GameServiceHelper.PushMessageFightInvite message);

    /**
     * 收到分享的对战邀请
     */
    void onShareBattleInvite(GameServiceHelper.PushMessageFightInvite message);

    /**
     * 取消匹配
     */
    void onBattleCanceled(GameServiceHelper.PushMessageFightCancel message);

    /**
     * 游戏Loading过程中推送过来的用户状态
     */
    void onGameLoadingProgress(GameServiceHelper.GameLoadingProgress message);

    /**
     * 游戏Loading过程中退出
     */
    void onGameLoadingQuite(String code);

    /**
     * 游戏结束通知
     */
    void onGameFinish(String code);

    /**
     * H5通知游戏结束
     */
    void onH5NotifyGameOver(String battleId);

    /**
     * 其他人切换了游戏
     */
    void onOtherChangeGame(String conversationId, long otherUid);

    /**
     * 其他人退出了游戏
     */
    void onOtherQuitGame(String conversationId, long targetUid);

    /**
     * 其他人退出会话
     */
    void onExitConversation(long openId, String conversationId, boolean committed);

    class NoOpGameServiceDelegate implements GameServiceDelegate {

        public void onQuickMatch(GameServiceHelper.PushMessageQuickMatched message) {
        }

        public void onBattleMatched(GameServiceHelper.PushMessageFightMatched message) {
        }

        public void onBattleRefused(GameServiceHelper.PushMessageFightRefuse message) {
        }

        public void onBattleAccepted(GameServiceHelper.PushMessageFight message) {
        }

        public void onBattleInvite(GameServiceHelper.PushMessageFightInvite message) {
        }

        public void onShareBattleInvite(GameServiceHelper.PushMessageFightInvite message) {
        }

        public void onBattleCanceled(GameServiceHelper.PushMessageFightCancel message) {
        }

        public void onGameLoadingProgress(GameServiceHelper.GameLoadingProgress message) {
        }

        public void onGameFinish(String code) {
        }

        public void onOtherChangeGame(String conversationId, long otherUid) {
        }

        /**
         * The parameter is named gameCode here and code in the interface; parameter names do not
         * affect overriding.
         */
        public void onGameLoadingQuite(String gameCode) {
        }

        public void onH5NotifyGameOver(String battleId) {
        }

        public void onOtherQuitGame(String conversationId, long targetUid) {
        }

        public void onExitConversation(long openId, String conversationId, boolean committed) {
        }
    }

    /**
     * 普通的声音事件处理类
     */
    class SimpleVoiceEngineEventHandler implements VoiceEventListener {

        /**
         * Also implicitly public and static, and every VoiceEventListener callback is empty.
         * Subclasses override only the voice events they need, such as user joins, user drops or
         * audio quality.
         */
        public void onUserOffline(String roomId, int uid) {
        }

        public void onUserJoined(String roomId, int key) {
        }

        public void onUserMuteAudio(String roomId, boolean isMuted) {
        }

        public void onVoiceStats(String stats) {
        }

        public void onAudioQuality(String roomId, int quality, short delay, short lost) {
        }

        public void onAudioRouteChanged(int routing) {
        }

        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        }

        public void onError(int error) {
        }

        public void onLeaveChannel(String channelId) {
        }

        public void onConnectionLost() {
        }

        public void onConnectionInterrupted() {
        }

        /**
         * The TokenCallback is never invoked here, so a subclass that must supply renewed tokens
         * has to override this method.
         */
        public void renewToken(String channelId, TokenCallback callback) {
        }
    }
}
