/*
 * Chat plugin for inviting the chat partner to a game battle. It gives the chat framework an item
 * factory for any message type, a summary render factory and an InviteFightView panel. Once the
 * host is ready it registers a notification rule under "invite_fight". onEvent then reads the
 * host's bundle flags to post the user's often-played games as a local message, or to open the
 * panel. InviteFightView calls startInviteFight, which stores the battle in GameService before
 * inviting; release clears that conversation id and unregisters the rule.
 */
package com.selberix.wegame.im.plugin.invitefight;

import android.os.Bundle;
import android.widget.Toast;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.InviteFightInfo;
import com.selberix.wegame.core.notification.InAppNotification;
import com.selberix.wegame.core.notification.InAppNotificationManager;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.ChatContract;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.MessageItemFactory;
import com.selberix.wegame.im.plugin.PluginPanel;
import com.selberix.wegame.im.plugin.invitefight.summary.InviteFightSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 邀请对战插件
 */
public class InviteFightPlugin extends ChatPlugin {

    @Override
    public MessageItemFactory createItemFactory(int type) {
        // A new ChatItemProvider is returned on every call, whatever the type; supportsType below
        // likewise accepts every type.
        return new ChatItemProvider(this);
    }

    @Override
    protected List<RenderFactory> loadConversations() {
        return Collections.<RenderFactory>singletonList(new InviteFightSummary.Factory());
    }

    @Override
    public boolean supportsType(int type) {
        return true;
    }

    @Override
    public PluginPanel createPanel(int panelId) {
        return new InviteFightView(this);
    }

    private FightNotificationListener fightListener;

    @Override
    public void onHostReady(ChatContract.View2 host) {
        super.onHostReady(host);
        // Created only once, so repeated onHostReady calls register the same instance that release
        // later unregisters.
        if (fightListener == null) {
            fightListener = new FightNotificationListener();
        }
        InAppNotificationManager.getInstance().register("invite_fight", fightListener);
    }

    @Override
    public void onEvent(String key, String uidStr, int code) {
        super.onEvent(key, uidStr, code);
        // Both flags are read only while attached and are independent of each other, so one event
        // can both post the often-played games and open the panel.
        if (isAttached()) {
            Bundle bundle = getChatHost().getBundleArguments();
            if (BundleExtras.getBoolean(bundle, "showOftenPlay")) {
                requestOftenPlayGames();
            }
            if (BundleExtras.getBoolean(bundle, "showGames")) {
                getChatHost().showPluginView(this.getClass());
            }
        }
    }

    @Override
    public void release() {
        // Clears the conversation id that startInviteFight stored in the shared GameService.
        GameService.getInstance().setConversationId(null);
        InAppNotificationManager.getInstance().unregister(fightListener);
        super.release();
    }

    /**
     * 请求常玩游戏，并自动发送到当前聊天窗口。
     */
    private void requestOftenPlayGames() {
        // Asks for the packages of the user's own uid; the result is appended as a local chat
        // message.
        GameService.getInstance().requestUserGamePackages(getChatSession().getSelfUid(), "lt", 1, 3,
                new ErrorCallback<List<GamePackageDTO>>() {
                    @Override
                    public void onError(int errorCode, String message) {
                        showError(errorCode, message);
                    }

                    @Override
                    public void onResult(List<GamePackageDTO> gamePackageDTOs) {
                        if (gamePackageDTOs == null || gamePackageDTOs.isEmpty()) {
                            return;
                        }
                        OftenPlayGamesInfo playGamesInfo = new OftenPlayGamesInfo();
                        playGamesInfo.gameList = new ArrayList<>(3);
                        // Null entries are dropped, and the rest keep their response order.
                        for (int i = 0; i < gamePackageDTOs.size(); i++) {
                            GamePackageDTO gamePackageDTO = gamePackageDTOs.get(i);
                            if (gamePackageDTO != null) {
                                playGamesInfo.gameList.add(gamePackageDTO);
                            }
                        }
                        // Attachment is checked again inside the callback, because the session is
                        // needed to build and append the message.
                        if (isAttached()) {
                            MessageInfo messageInfo = getChatSession().buildMessage(102, null, playGamesInfo, false);
                            messageInfo.setIndex(MessageInfo.INDEX_FAKE);
                            getChatSession().appendMessage(messageInfo);
                        }
                    }
                }
        );
    }

    /**
     * pos is used only in the create_battle log event; InviteFightView passes 2.
     */
    public void startInviteFight(final InviteFightInfo fightInfo, final GameServiceHelper.BattleGameInfo battleGameInfo, final int pos) {
        if (isAttached()) {
            getChatHost().requestScrollToBottom();
            final ChatContract.Presenter session = getChatSession();
            // The invite is sent only in voice mode. Otherwise the session just gets the
            // target-exit tip, and GameService is left untouched.
            if (!session.isVoiceMode()) {
                session.onTargetChanged(getContext().getString(R.string.im_message_tip_target_exit));
            } else {
                GameService.getInstance().addBattleGameInfo(battleGameInfo);
                // Invite mode is 1 for group chats and 2 otherwise. Battle info, mode and
                // conversation id are all set before inviteFight runs.
                GameService.getInstance().setInviteMode(getChatSession().isGroupChat() ? 1 : 2);
                GameService.getInstance().setConversationId(getChatSession().getConversationId());
                GameService.getInstance().inviteFight(getChatSession().getTargetUid(), session.getSelfUid(), fightInfo, new ErrorCallback<String>() {
                    @Override
                    public void onError(int errorCode, String message) {
                        showError(errorCode, message);
                    }

                    @Override
                    public void onResult(String battleId) {
                        AcLogger.newEvent("create_battle")
                                .begin()
                                .put("battleid", battleId)
                                .put("wegameid", String.valueOf(fightInfo.gameId))
                                .put("uid2", String.valueOf(session.getSelfUid()))
                                .put("pos", String.valueOf(pos))
                                .commit();
                    }
                });
            }
        }
    }

    /**
     * Package-private so InviteFightView can report its request errors; it does nothing once
     * detached. Debuggable builds prefix the code: code 500 with message "busy" shows "[500]
     * busy", while other builds show just "busy".
     */
    void showError(int errorCode, String message) {
        if (isAttached()) {
            final String tips;
            if (WegameCore.getInstance().isDebuggable()) {
                tips = "[" + errorCode + "] " + message;
            } else {
                tips = message;
            }
            WGToast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * shouldBypass returns true when there is no session, when the unread count is anything but
     * exactly 1, or when the notification targets a uid other than the user's own. So only a
     * notification for the user, arriving with exactly one unread message, is not bypassed.
     */
    class FightNotificationListener extends InAppNotificationManager.PrioritizedRule {
        @Override
        public boolean shouldBypass(InAppNotification notification) {
            ChatContract.Presenter presenter = getChatSession();
            return presenter == null || presenter.getUnreadCount() != 1 || notification.getTargetUid() != presenter.getSelfUid();
        }
    }
}
