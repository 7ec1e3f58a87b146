/*
 * Runs the chat screen for one peer or conversation. It reads the target, conversation id and type
 * from the view's arguments, enters the conversation through ConversationModel, and loads the
 * peer's profile, message history and saved draft into the view. Messages created before the
 * history arrives are held in a pending list and merged into each loaded page. Voice is handled
 * through GameService, and every input-mode change is mirrored to the view. Shared flags (entered,
 * entryReady, tempConversation, targetExited) link the async callbacks, push and broadcast
 * listeners and network reconnects. leaveConversation, run on pause or when the target changes,
 * exits the conversation, saves the draft and resets that state.
 */
package com.selberix.wegame.im.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.INotifyListener;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.library.util.DateUtils;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.channel.message.PacketFilter;
import com.selberix.wegame.channel.network.NetworkListener;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.sound.SoundManager;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.InviteFightInfo;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.game.open.dto.GameBriefDTO;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.im.EntityBinder;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;
import com.selberix.wegame.im.chat.ChatContract.View2;
import com.selberix.wegame.im.conversation.model.ConversationModel;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.listener.ModelListener;
import com.selberix.wegame.im.core.listener.NotifyListener;
import com.selberix.wegame.im.core.listener.ProgressListener;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;
import com.selberix.wegame.im.core.model.draft.DraftInfo;
import com.selberix.wegame.im.user.UserStateFetcher;
import com.selberix.wegame.user.open.dto.UserBriefDTO;
import com.selberix.wegame.user.open.dto.UserTagDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements INotifyListener so that onNotify receives the friend-relation and game-invite
 * broadcasts this presenter registers by name on the framework engine.
 */
public class ChatPresenter extends BasePresenter<View2, IMCore> implements INotifyListener, ChatContract.Presenter {

    // 聊天发送方/接收方uid
    private long senderUid; // uid1 from IM
    /**
     * restoreState reads a value greater than zero here as an active target that has to be left
     * before the arguments are applied again.
     */
    private long targetId; // uid2 from IM

    /**
     * May be null or empty until it comes from the bundle, from queryConversationId, from the
     * enter response or from a locally created MessageList. hasConversationId treats null and
     * empty the same way.
     */
    private String conversationId;

    /**
     * Values handled in this code: 3 disables text input and game invites, 1 marks a temporary
     * chat, and 2 is set when the peer becomes a friend. Friend notifications are registered only
     * for 0, 1 and 2.
     */
    private int conversationType;

    /**
     * Set to 1 only when conversationType is 0 to 3. For any other type it keeps its previous
     * value, which starts at 0.
     */
    private int chatType; // 1-私聊/群聊

    // 语音信息
    private String voiceChannelId;
    /**
     * Holds the last value passed to setInputMode. The entry_im event reports microphone "1" only
     * when this is 2.
     */
    private int voiceMicState = 1; // 默认没有开启麦克风功能

    private MessageList messageList;

    /**
     * Used as the page size for history loads and as the threshold in bindMessages. A list of 20
     * or more shows the has-more state, while 19 shows no more.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Messages appended locally through appendMessage. Each history page stamps them with the
     * current conversation id and temp flag and appends them again, so they stay visible after the
     * list is replaced. leaveConversation clears the list.
     */
    private List<MessageInfo> pendingMessages = new ArrayList<>(2);

    // 标志是否已经成功进入会话，true则可以发送消息等操作，否则需要缓存
    // 包括语音
    private boolean entered = false;

    // 进入会话的请求已有结果，网络恢复时不再重新进入
    private boolean entryReady = false;

    // 对方已经退出会话
    private boolean targetExited;

    /**
     * True when the enter response reports type 1, when sendExitTip builds a synthetic list, or
     * after a friend deletion. Temporary chats skip draft saving, and their messages are cleared
     * on leave.
     */
    private boolean tempConversation; // 临时会话标识

    /**
     * Created in onViewAttached. applyArguments relies on it through enterChat, so it must exist
     * before the arguments are applied.
     */
    private ConversationModel conversationModel;

    /**
     * Applies the bundle arguments first, which starts the entry and all loads, then registers the
     * listeners. Friend notifications are added only for types 0, 1 and 2, the same condition
     * onPause uses to remove them.
     */
    public void doAttachView(ChatContract.View2 view) {
        super.doAttachView(view);
        // 获取到传递过来的参数包
        Bundle bundle = this.view.getBundleArguments();
        // If the view is not set, applyArguments stores the ids and the sender uid but returns
        // before any entry or loading.
        applyArguments(bundle);
        ChannelManager.getInstance().subscribe("im", new String[]{"exit_conversation"}, exitListener);

        // 注册好友关系变化的通知
        if (conversationType == 1 || conversationType == 2 || conversationType == 0) {
            GenericFramework.getInstance().getEngine().addObserverByName("notification_accept_apply", this);
            GenericFramework.getInstance().getEngine().addObserverByName("notification_add_approve", this);
            GenericFramework.getInstance().getEngine().addObserverByName("notification_friend_delete", this);
            GenericFramework.getInstance().getEngine().addObserverByName("notification_delete_friend", this);
        }
        ChannelManager.getInstance().addListener(networkListener);
    }

    /**
     * Re-enters only when the target really changes. A null conversationId or a conversationType
     * of 0 in the bundle counts as unspecified. For example, the same targetId with a type of 0
     * and a null id keeps the current session untouched.
     */
    @Override
    public void restoreState(Bundle bundle) {

        // 会话目标发生变化时，才需要重新进入会话
        long targetId = BundleExtras.getLong(bundle, "targetId");
        String conversationId = BundleExtras.getString(bundle, "conversationId");
        int conversationType = BundleExtras.getInt(bundle, "conversationType");

        if (this.targetId != targetId || conversationId != null && !conversationId.equals
                (this.conversationId) || conversationType != 0 && conversationType !=
                this.conversationType) {
            // Leaves the old session first so its voice channel, draft and temp messages are
            // handled before the new ids replace the fields.
            if (this.targetId > 0) {
                leaveConversation(); // targetId有效，则离开当前会话
            }
            applyArguments(bundle);
        }

    }

    /**
     * The steps run in this order: view setup, enterChat, the profile lookup, history only when an
     * id is already known, then the draft. When no id is known, history is loaded from the
     * enterChat callbacks once an id arrives.
     */
    private void applyArguments(Bundle bundle) {

        // targetId为对方id，根据bundle参数进入聊天。
        // 1. 重置targetId和senderUid
        // 2. 初始化chatType
        targetId = BundleExtras.getLong(bundle, "targetId");
        conversationId = BundleExtras.getString(bundle, "conversationId");
        conversationType = BundleExtras.getInt(bundle, "conversationType");
        if (conversationType == 1
                || conversationType == 2
                || conversationType == 3
                || conversationType == 0) {
            chatType = 1;
        }

        // If no login info is available, senderUid keeps the value from the previous conversation.
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        if (loginInfo != null) {
            senderUid = loginInfo.uid;
        }

        if (view == null) {
            Logger.warn("IMChat >> view haven't attach yet, abort attach conversation to view.");
            return;
        }

        // 如果是Official会话，不能输入文本,禁用编辑区域
        if (conversationType == 3) {
            setInputMode(0);
            view.setEditZoneEnable(false);
        } else {
            setInputMode(1);
            view.setEditText("");
            view.setEditZoneEnable(true);
        }

        view.hideTagsView();

        // Entry runs before the profile and history loads but completes asynchronously, so none of
        // the later steps can assume that entered is true.
        enterChat();

        loadTargetUser();

        if (conversationId != null) {
            loadMessages();
        }

        loadDraft();
    }

    /**
     * Two asynchronous sources can supply the conversation id: queryConversationId and the enter
     * response. Each checks hasConversationId before assigning and loading, so whichever returns
     * first wins and the other skips the load.
     */
    private void enterChat() {
        Logger.info("IMChat >> enter, senderUid: %d, chatType: %d, targetId: %d, conversationId: %s, conversationType: " +
                "%d", senderUid, chatType, targetId, conversationId, conversationType);
        if (!hasConversationId()) {
            IMCore.getInstance().queryConversationId(chatType, targetId, new NotifyListener() {
                @Override
                public void onNotify(int waitResultInterval, long timestamp, String response) {
                    if (!hasConversationId() && response != null) {
                        conversationId = response;
                        loadMessages();
                    }
                }
            });
        }
        // 接口进入会话
        conversationModel.enterConversation(conversationType, targetId, new ErrorCallback<ConversationModel
                .ConversationHandle>() {
            @Override
            public void onError(int errorCode, String message) {
                Logger.warn("IMChat >> error on enterSingleChat, code: %d, message: %s", errorCode, message);
                // CONVERSATION_ERROR_CODE marks entryReady so that reconnects do not retry, and it
                // adds the exit tip. Any other error leaves entryReady false, so the next mobile
                // or wifi connection runs enterChat again. Both paths switch to input mode 3.
                if (errorCode == ConversationModel.CONVERSATION_ERROR_CODE) {
                    ChatPresenter.this.entryReady = true;
                    sendExitTip();
                } else {
                    view.showErrorTips(errorCode, message);
                }
                setInputMode(3);
            }

            @Override
            public void onResult(ConversationModel.ConversationHandle ch) {
                if (!hasConversationId()) {
                    conversationId = ch.conversationId;
                    loadMessages();
                }
                // Type 1 from the server marks the chat as temporary, which affects draft saving,
                // clearing on leave, the add-friend prompt and the invite mode.
                tempConversation = ch.conversationType == 1;
                conversationType = ch.conversationType;
                voiceChannelId = ch.voiceChannelId;
                // Once entered is true, sendTextMessage sends directly instead of queuing unsent
                // messages, and isVoiceMode reports true.
                entered = true;
                entryReady = true;

                Logger.info("IMChat >> enter resp, chatType: %d, targetId: %d, conversationId: %s", chatType, targetId,
                        conversationId);
                view.getChatPluginManager().dispatchEvent(ch.conversationId, ch.voiceChannelId, ch.conversationType);
                handleEnterResult(ch);
                updateUserState();
                // Called here and in the profile callback because either one may finish second.
                // The prompt appears only when both are done.
                showAddFriend();

                AcLogger.newEvent("entry_im").withCommonParams()
                        .put("type", String.valueOf(conversationType)) // 会话类型
                        .put("uid2", String.valueOf(targetId))
                        .put("imid", conversationId)
                        .put("microphone", voiceMicState == 2 ? "1" : "0") // 是否进入默认开麦
                        .commit();
            }
        });
    }

    private boolean hasConversationId() {
        return conversationId != null && conversationId.length() > 0;
    }

    /**
     * Picks mode 2 when GameService reports the microphone on, otherwise mode 3. It then joins the
     * channel with micOn false, so no open or close sound is played.
     */
    private void handleEnterResult(ConversationModel.ConversationHandle ch) {
        if (isVoiceOn()) {
            setInputMode(2);
        } else {
            setInputMode(3);
        }
        enterVoiceChannel(ch.voiceChannelId, false);
    }

    /**
     * Records that the peer left. A local tip is added only outside official chats, and only when
     * entry never succeeded or the chat is temporary. If no list exists yet, an empty MessageList
     * is created, its id is adopted and it is marked temporary, so the tip has a bound list to
     * live in.
     */
    private void sendExitTip() {
        targetExited = true;
        if ((!entered || tempConversation) && conversationType != 3) {
            // Clearing entered makes later text sends queue as unsent and adds a further exit tip
            // for each send.
            entered = false;
            if (messageList == null) {
                messageList = new MessageList();
                conversationId = messageList.getConversationId();
                tempConversation = true;
                bindMessages(messageList);
            }
            MessageInfo info = new MessageInfo();
            info.setMessageId(IMCore.getInstance().getDatabaseName());
            info.setTargetId(targetId);
            info.setSenderUid(senderUid);
            info.setConversationId(messageList.getConversationId());
            // Content type 5 is the tip type, the same one onTargetChanged passes to buildMessage.
            info.setContentType(5);
            info.setContent(view.getContext().getString(R.string.im_message_tip_target_exit));
            info.setTempConversation(tempConversation);
            messageList.add(info);
        }
    }

    private UserBriefDTO targetUser;

    /**
     * Shows the raw uid at once so the header is not blank while the lookup is pending, then
     * replaces it with the nickname.
     */
    private void loadTargetUser() {
        // 先修改界面显示的用户id，再修改用户名
        view.setTargetInfo(String.valueOf(targetId));
        GundamDispatcher.dispatch("find_by_uid", new BundleBuilder().putLong("uid", targetId).create(), new IResultListener() {
            @Override
            public void onResult(Bundle bd) {
                UserBriefDTO userBrief = bd.getParcelable("user");
                if (userBrief != null) {
                    String username = userBrief.nickName;
                    // Debuggable builds append the uid, for example "nick [12345]".
                    if (WegameCore.getInstance().isDebuggable()) {
                        username += " [" + targetId + "]";
                    }
                    view.setTargetInfo(username);
                    targetUser = userBrief;
                    showAddFriend();
                    // The greeting helper is created at most once per session: not for official
                    // chats, and only when the peer's gender is 1 and the logged-in user's gender
                    // is 2. leaveConversation stops it and drops it.
                    if (conversationType != 3 && greetingHelper == null
                            && userBrief.gender == 1
                            && AccountHelper.getLoginInfo().gender == 2) {
                        greetingHelper = new UserLikeTagsPresenter(view, ChatPresenter.this);
                        greetingHelper.start();
                    }
                }
            }
        });
    }

    private void showAddFriend() {
        if (entered && tempConversation && targetUser != null) {
            // show add friend view
            view.showAddFriendView(targetUser);
        }
    }

    /**
     * Types 1 and 3 get fixed labels. Type 2 asks UserStateFetcher, and other types leave the
     * label unchanged.
     */
    private void updateUserState() {
        if (conversationType == 1) {
            view.setUserState(view.getContext().getText(R.string.im_user_state_temp));
        } else if (conversationType == 3) {
            view.setUserState(view.getContext().getText(R.string.im_user_state_official));
        } else if (conversationType == 2) {
            userStateManager.fetchUserState(targetId, new ErrorCallback<UserStateDTO>() {

                @Override
                public void onError(int errorCode, String message) {
                    view.showErrorTips(errorCode, message);
                    view.setUserState(null);
                }

                @Override
                public void onResult(UserStateDTO result) {
                    CharSequence text = null;
                    if (result != null) {
                        if (result.online) {
                            text = view.getContext().getText(R.string.im_user_state_online);
                        } else {
                            if (result.lastOnlineTime > 0) {
                                // For example, a last online time 300000 ms ago passes 300000 to
                                // DateUtils.formatDuration. A negative delta, caused by clock
                                // skew, is clamped to 0.
                                long delta = System.currentTimeMillis() - result.lastOnlineTime;
                                String duration = DateUtils.formatDuration(delta <= 0 ? 0 : delta);
                                text = view.getContext().getString(R.string.im_user_state_offline_pattern, duration);
                            } else {
                                text = view.getContext().getString(R.string.im_user_state_offline_default);
                            }
                        }
                    }
                    // A null result leaves text null, which clears the label, as the error path
                    // does.
                    view.setUserState(text);
                }
            });
        }
    }

    /**
     * 加载会话记录列表，并绑定到界面上显示。
     */
    private void loadMessages() {
        // Sets the IMCore token to this conversation; leaveConversation resets it to null. The
        // unread count is cleared right after the load request, without waiting for the result.
        IMCore model = IMCore.getInstance();
        model.setToken(conversationId);
        model.loadMessages(conversationId, PAGE_SIZE, new ProgressListener() {

            @Override
            public void onProgress(String conversationId, int offset, int limit, long progress,
                                   @NonNull MessageList messageList) {
                // Each page replaces the presenter's list, so every later append and
                // loadMoreMessages call works on the list from the latest load.
                ChatPresenter.this.messageList = messageList;
                // mark as read
                IMCore.getInstance().markMessagesRead(conversationId, getUnreadCount(), -2, messageList
                        .findLastValidIndex());
                // convert unread state to read
                for (MessageInfo message : messageList) {
                    if (message.getMessageState() == MessageInfo.FLAG_STATE_UNREAD) {
                        message.setMessageState(MessageInfo.FLAG_STATE_READ);
                    }
                    message.setConversationType(conversationType);
                }
                // Pending messages get the id and temp flag that are current now, because they may
                // have been built before the conversation id was known.
                if (!pendingMessages.isEmpty()) {
                    for (MessageInfo message : pendingMessages) {
                        message.setConversationId(ChatPresenter.this.conversationId);
                        message.setTempConversation(tempConversation);
                    }
                    messageList.addAll(pendingMessages);
                }
                bindMessages(messageList);
                // Runs after every history page. This re-checks the invite argument and registers
                // for the im_invite_game broadcast again.
                checkInviteGame();
            }
        });
        model.clearUnreadCount(conversationId);
    }

    /**
     * 接受游戏邀请
     */
    private void checkInviteGame() {
        if (conversationType == 3) {
            Logger.warn("Chat >> Can not invite fight in conversation with official.");
            return;
        }
        Bundle argument = view.getBundleArguments();
        int inviteGameId = BundleExtras.getInt(argument, "inviteGameId");
        if (inviteGameId > 0) {
            loadInviteGame(inviteGameId);
        }
        GenericFramework.getInstance().getEngine().addObserverByName("im_invite_game", this);
    }

    /**
     * Requests the game package, and the invite starts only when both the result and its gameInfo
     * are present. Errors go to the view's error tips.
     */
    private void loadInviteGame(int gameId) {
        GameService.getInstance().requestGamePackage(gameId, "lt", new ErrorCallback<GamePackageDTO>() {

            @Override
            public void onError(int errorCode, String message) {
                view.showErrorTips(errorCode, message);
            }

            @Override
            public void onResult(GamePackageDTO result) {
                if (result != null && result.gameInfo != null) {
                    startInviteGame(result);
                }
            }
        });
    }

    /**
     * Registers the battle details, this conversation id and the invite mode with GameService
     * before sending the invite. Mode 1 is used when isGroupChat returns true, otherwise mode 2. A
     * successful invite logs create_battle with the returned battle id.
     */
    private void startInviteGame(GamePackageDTO result) {
        GameBriefDTO gameInfo = result.gameInfo;
        GameServiceHelper.BattleGameInfo battleGameInfo = new GameServiceHelper.BattleGameInfo();
        battleGameInfo.fightType = gameInfo.fightType;
        battleGameInfo.gameDirection = gameInfo.gameDirection;
        battleGameInfo.gameId = gameInfo.gameId;
        battleGameInfo.playUrl = gameInfo.playUrl;
        battleGameInfo.forceOnline = result.packageInfo.forceOnline;
        GameService.getInstance().addBattleGameInfo(battleGameInfo);
        GameService.getInstance().setConversationId(getConversationId());
        GameService.getInstance().setInviteMode(isGroupChat() ? 1 : 2);
        InviteFightInfo inviteInfo = new InviteFightInfo(gameInfo.gameId, gameInfo.gameName, gameInfo.iconUrl);
        inviteInfo.playUrl = gameInfo.playUrl;
        inviteInfo.gameCode = gameInfo.gameCode;
        inviteInfo.gameDirection = gameInfo.gameDirection;
        GameService.getInstance()
                .inviteFight(getTargetUid(), getSelfUid(),
                        inviteInfo,
                        new ErrorCallback<String>() {

                            @Override
                            public void onError(int errorCode, String message) {
                                view.showErrorTips(errorCode, message);
                            }

                            @Override
                            public void onResult(String battleId) {
                                AcLogger.newEvent("create_battle").withCommonParams()
                                        .put("battleid", battleId)
                                        .put("wegameid", String.valueOf(gameInfo.gameId))
                                        .put("uid2", String.valueOf(getSelfUid()))
                                        .put("pos", String.valueOf(3))
                                        .commit();
                            }
                        });
    }

    /**
     * Wraps the list in an ObservableItemList, links the two through EntityBinder and hands both
     * to the view. The has-more state depends only on whether the size reaches PAGE_SIZE.
     */
    private void bindMessages(@NonNull MessageList messageList) {
        ObservableItemList items = new ObservableItemList<>(messageList);
        EntityBinder.bind(messageList, items);
        view.bindList(messageList, items);
        if (messageList.size() >= PAGE_SIZE) {
            view.showHasMoreStatus();
        } else {
            view.showNoMore();
        }
    }

    /**
     * Builds an outgoing text message (content type 1) from the current ids and flags. Unlike
     * buildMessage, it sets no message id but does set the conversation type.
     */
    private MessageInfo createTextMessage(String text) {
        MessageInfo info = new MessageInfo();
        info.setChatType(chatType);
        info.setTargetId(targetId);
        info.setConversationId(conversationId);
        info.setTimestamp(System.currentTimeMillis());
        info.setContent(text);
        info.setContentType(1);
        info.setSenderUid(senderUid);
        info.setTempConversation(tempConversation);
        info.setConversationType(conversationType);
        return info;
    }

    /**
     * With self true the local user is the sender. With self false and chatType 1 the uids are
     * swapped so that the peer appears as sender. For any other chatType, an incoming message is
     * left without uids.
     */
    @Override
    public MessageInfo buildMessage(final int contentType, String content, Object tag, boolean self) {
        MessageInfo info = new MessageInfo();
        if (self) {
            info.setTargetId(targetId);
            info.setSenderUid(senderUid);
        } else {
            if (chatType == 1) {
                info.setSenderUid(targetId);
                info.setTargetId(senderUid);
            }
        }
        info.setMessageId(IMCore.getInstance().getDatabaseName());
        info.setChatType(chatType);
        info.setConversationId(conversationId);
        info.setTimestamp(System.currentTimeMillis());
        info.setContent(content);
        info.setContentType(contentType);
        info.setTempConversation(tempConversation);
        info.setTag(tag);

        return info;
    }

    /**
     * Creates and binds an empty list when none is loaded yet and adopts its conversation id.
     * Every appended message also goes into pendingMessages, so a later history page appends it
     * again.
     */
    @Override
    public void appendMessage(MessageInfo message) {
        if (message != null) {
            if (messageList == null) {
                messageList = new MessageList();
                conversationId = messageList.getConversationId();
                bindMessages(messageList);
            }
            messageList.add(message);
            pendingMessages.add(message);
        }
    }

    /**
     * 监听对方退出会话的推送
     */
    private PacketFilter exitListener = new PacketFilter() {

        @Override
        public boolean accept(ChannelMessage message) {
            // The bytes are decoded with the platform default charset. A parse failure is logged
            // and cId stays null, so nothing else happens.
            String data = new String(message.getData());
            String cId = null;
            try {
                JSONObject json = new JSONObject(data);
                cId = json.getString("conversationId");
            } catch (Exception ex) {
                Logger.warn("Unexpected exception OnTargetUserExitPushListener, rawData: %s", data);
                Logger.error(ex);
            }
            if (cId != null && cId.equals(conversationId)) {
                sendExitTip();
            }
            return false;
        }
    };

    /**
     * Leaves the conversation before unregistering anything, so pushes that arrive during the
     * leave are still handled. The friend observers are removed under the same type condition that
     * added them.
     */
    @Override
    public void onPause() {
        super.onPause();
        leaveConversation();
        ChannelManager.getInstance().unsubscribe("im",
                new String[]{"exit_conversation"},
                exitListener
        );
        if (conversationType == 1 || conversationType == 2
                || conversationType == 0) {
            GenericFramework.getInstance().getEngine().removeObserverByName("notification_accept_apply", this);
            GenericFramework.getInstance().getEngine().removeObserverByName("notification_add_approve", this);
            GenericFramework.getInstance().getEngine().removeObserverByName("notification_friend_delete", this);
            GenericFramework.getInstance().getEngine().removeObserverByName("notification_delete_friend", this);
            GenericFramework.getInstance().getEngine().removeObserverByName("im_invite_game", this);
        }
        ChannelManager.getInstance().removeListener(networkListener);
    }

    // 离开会话
    private void leaveConversation() {
        if (hasConversationId()) {
            if (entered) {
                conversationModel.exitConversation(conversationId, null);
            }
            // 离开语音频道
            leaveVoiceChannel(voiceChannelId);
            // 临时会话，离开时清除消息
            if (tempConversation && conversationId.length() > 0) {
                model.clearMessages(conversationId);
            }

            // 通知游戏服务已经离开会话
            GameService.getInstance().leaveConversation(targetId, conversationId, tempConversation);
        }
        IMCore.getInstance().setToken(null);
        // Must run before draft is set to null, because saveDraft compares the edit text against
        // the loaded draft and may delete that draft.
        saveDraft();

        AcLogger.newEvent("quit_im").withCommonParams()
                .put("type", String.valueOf(conversationType)) // 会话类型
                .put("uid2", String.valueOf(targetId))
                .put("imid", conversationId)
                .commit();
        messageList = null;
        pendingMessages.clear();
        draft = null;
        targetExited = false;
        tempConversation = false;
        entered = false;
        entryReady = false;
        if (greetingHelper != null) {
            greetingHelper.stop();
            greetingHelper = null;
        }
    }

    private UserStateFetcher userStateManager;

    @Override
    public void onViewAttached() {
        setModel(IMCore.getInstance());
        conversationModel = new ConversationModel();
        userStateManager = new UserStateFetcher();
    }

    /**
     * On a mobile or wifi connection this retries entry and the profile lookup only while
     * entryReady is false. That means no enter result has arrived yet, or the last error was not
     * CONVERSATION_ERROR_CODE. Disconnects are ignored.
     */
    private NetworkListener networkListener = new NetworkListener() {
        @Override
        public void onMobileConnected(Context context) {
            // refresh chat
            refreshConversation();
        }

        @Override
        public void onWifiConnected(Context context) {
            // refresh chat
            refreshConversation();
        }

        @Override
        public void onDisconnected(Context context) {

        }

        private void refreshConversation() {
            if (!entryReady) {
                enterChat();
                loadTargetUser();
            }
        }
    };

    /*===================================================================================================================
     =                                                语                音                                                =
     ===================================================================================================================*/

    // 语音状态
    // 能否进入语音
    @Override
    public boolean isVoiceMode() {
        return entered;
    }

    /**
     * Does nothing before a list is loaded. It records the size before the request, stamps the
     * conversation type on at most limit messages of the result, and compares sizes. For example,
     * 40 before and 40 after shows no more, while 60 after shows the has-more state.
     */
    @Override
    public void loadMoreMessages() {
        if (messageList != null) {
            final int oldSize = messageList.size();
            model.loadMoreMessages(messageList, PAGE_SIZE, new ProgressListener() {

                @Override
                public void onProgress(String conversationId, int offset, int limit, long progress, @NonNull MessageList
                        insertPoint) {
                    int i = 0;
                    for (MessageInfo message : insertPoint) {
                        // PAGE_SIZE各消息，其余为以前的消息，不作修改
                        if (++i > limit) {
                            break;
                        }
                        message.setConversationType(conversationType);
                    }
                    // 最大长度可能增长的幅度为PAGE_SIZE
                    if (insertPoint.size() == oldSize) {
                        view.showNoMore();
                    } else {
                        view.showHasMoreStatus();
                    }
                }
            });
        }
    }

    /**
     * Blank or whitespace-only text is ignored. When entered, the message goes straight to the
     * model. Otherwise it is flagged unsent and shown locally, and once the peer has exited each
     * send also adds an exit tip. The edit box is cleared in both cases.
     */
    @Override
    public void sendTextMessage(String text) {
        if (text == null || text.trim().length() == 0) {
            return;
        }
        MessageInfo message = createTextMessage(text);
        if (entered) {
            model.sendMessage(message, null);
        } else {
            message.setMessageState(MessageInfo.FLAG_STATE_UNSENT);
            appendMessage(message);
            if (targetExited) {
                onTargetChanged(view.getContext().getString(R.string.im_message_tip_target_exit));
            }
        }
        view.setEditText("");
    }

    /**
     * Appends a local tip (content type 5) attributed to the current user. It is also added to
     * pendingMessages like any other appended message.
     */
    @Override
    public void onTargetChanged(String tip) {
        MessageInfo info = buildMessage(5, tip, null, true);
        appendMessage(info);
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public int getChatType() {
        return conversationType;
    }

    @Override
    public boolean isGroupChat() {
        return tempConversation;
    }

    @Override
    public int getUnreadCount() {
        return chatType;
    }

    @Override
    public long getTargetUid() {
        return senderUid;
    }

    @Override
    public long getSelfUid() {
        return targetId;
    }

    @Override
    public int getSendType() {
        return voiceMicState;
    }

    @Override
    public MessageList getMessageList() {
        return messageList;
    }

    /*===================================================================================================================
     =                                                操              作                                                =
     ===================================================================================================================*/

    @Override
    public void refreshTags() {
        // 特殊埋点，打开麦克风
        AcLogger.newEvent("im_microphone")
                .put("imid", conversationId)
                .put("uid2", String.valueOf(targetId))
                .put("type", "on")
                .commit();
        SoundManager.play("open_mic");
        // Three cases. With no channel id, enterChat runs again to fetch one. If the channel is
        // not joined, the mic is unmuted, mode 1 is set and the channel is joined with micOn true,
        // so the result plays a sound. If it is already joined, the mic is unmuted, mode 2 is set
        // and a timed sound plays.
        if (voiceChannelId == null) {
            Logger.warn("Chat >> voice channel id is null on openVoiceMic(), query channel info again.");
            enterChat();
        } else if (!GameService.getInstance().isJoinedVoiceRoom(voiceChannelId)) {
            Logger.debug("Chat >> join the voice channel");
            GameService.getInstance().unmuteMicrophone();
            setInputMode(1);
            enterVoiceChannel(voiceChannelId, true);
        } else {
            GameService.getInstance().unmuteMicrophone();
            setInputMode(2);
            SoundManager.playTimed("mic_opened", 800L);
            Logger.debug("Chat >> already join channel, open MIC directly");
        }
    }

    /**
     * Logs the mic-off event, plays the close sound, mutes the microphone through GameService and
     * switches to mode 3, whether or not a channel is joined.
     */
    @Override
    public void release() {
        AcLogger.newEvent("im_microphone")
                .put("imid", conversationId)
                .put("uid2", String.valueOf(targetId))
                .put("type", "off")
                .commit();
        SoundManager.play("mic_closed");
        GameService.getInstance().muteMicrophone();
        setInputMode(3);
    }

    /**
     * A null id only logs a warning. An already-joined room just syncs the mode to the mic state.
     * A channel that is already set up is rejoined without a request. Otherwise the channel info
     * is requested, and the join happens in the callback using the returned source.
     */
    private void enterVoiceChannel(final String voiceChannelId, final boolean micOn) {
        if (voiceChannelId == null) {
            Logger.warn("Chat >> voice channel id is null on enterVoiceChannel()");
        } else if (GameService.getInstance().isJoinedVoiceRoom(voiceChannelId)) {
            setInputMode(isVoiceOn() ? 2 : 3);
            Logger.debug("Chat >> already join voice channel " + voiceChannelId);
        } else if (GameService.getInstance().isVoiceChannelSetup(this.voiceChannelId)) {
            GameService.getInstance().rejoinVoiceChannel();
            AcLogger.newEvent("entry_channel")
                    .put("pos", "1").put("num", String.valueOf(GameService.getInstance().getRoomUserCount()))
                    .put("status", GameService.getInstance().isMicrophoneOn() ? "on" : "off")
                    .commit();
            Logger.debug("Chat >> rejoin voice channel " + voiceChannelId);
        } else {
            Logger.debug("Chat >> start enter voice channel: %s", voiceChannelId);
            GameService.getInstance().requestGameInfo(voiceChannelId, 1, new ErrorCallback<String>() {
                @Override
                public void onError(int errorCode, String message) {
                    // On failure the mode falls back to 3, and the close sound plays only when
                    // this call came from the user opening the mic.
                    view.showErrorTips(errorCode, message);
                    setInputMode(3);
                    if (micOn) {
                        SoundManager.play("mic_closed");
                    }
                }

                @Override
                public void onResult(final String source) {
                    Logger.debug("Chat >> enter voice channel: %s", voiceChannelId);
                    if (isVoiceOn()) {
                        setInputMode(2);
                        if (micOn) {
                            SoundManager.play("mic_opened");
                        }
                    } else {
                        setInputMode(3);
                        if (micOn) {
                            SoundManager.play("mic_closed");
                        }
                    }
                    AcLogger.newEvent("entry_channel")
                            .put("pos", "1").put("num", String.valueOf(GameService.getInstance().getRoomUserCount()))
                            .put("status", GameService.getInstance().isMicrophoneOn() ? "on" : "off")
                            .commit();
                    // The entry_channel event is logged before the join call, so its user count
                    // and mic status reflect the moment just before joining.
                    GameService.getInstance().joinVoiceChannel(voiceChannelId, senderUid, source);
                }
            });
        }
    }

    /**
     * Logs the exit event with the current room count and mic status, then leaves. A null id only
     * logs a warning.
     */
    private void leaveVoiceChannel(String voiceChannelId) {
        if (voiceChannelId == null) {
            Logger.warn("Chat >> voice channel id is null on leaveVoiceChannel()");
        } else {
            AcLogger.newEvent("exit_channel")
                    .put("pos", "1")
                    .put("num", String.valueOf(GameService.getInstance().getRoomUserCount()))
                    .put("status", GameService.getInstance().isMicrophoneOn() ? "on" : "off")
                    .commit();
            Logger.debug("Chat >> leave voice channel: %s", voiceChannelId);
            GameService.getInstance().leaveVoiceChannel(voiceChannelId);
        }
    }

    private boolean isVoiceOn() {
        return GameService.getInstance().isMicrophoneOn();
    }

    /**
     * Values set in this class: 0 for official chats, 1 for normal text input and while a mic-on
     * join is pending, 2 when the mic is on in the channel, and 3 when it is off or entry failed.
     */
    @Override
    public void setInputMode(int state) {
        voiceMicState = state;
        view.setVoiceMicState(state);
    }

    private UserLikeTagsPresenter greetingHelper;

    /**
     * Forwards to the greeting helper and does nothing when no helper was created for this
     * session.
     */
    @Override
    public void setVoiceMode(boolean open) {
        if (greetingHelper != null) {
            greetingHelper.sendFeedback(open);
        }
    }

    @Override
    public void onTagSelected(UserTagDTO userTag) {
        if (greetingHelper != null) {
            greetingHelper.clickTag(userTag);
        }
    }

    /**
     * When the peer becomes a friend, the chat stops being temporary and becomes type 2, so its
     * draft will be saved and its messages kept. When the friend is deleted, entered is cleared,
     * so later sends queue as unsent. An invite is accepted only when both the type and the target
     * match.
     */
    @Override
    public void onNotify(NotifyMessage message) {
        if ("notification_accept_apply".equals(message.name) || "notification_add_approve".equals(message.name)) {
            if (message.bundleData.getLong("uid") == targetId) {
                // 从临时变成好友
                tempConversation = false;
                conversationType = 2;
                // 先设置好友为在线
                view.setUserState(view.getContext().getText(R.string.im_user_state_online));
            }
        } else if ("notification_friend_delete".equals(message.name) || "notification_delete_friend".equals(message.name)) {
            if (message.bundleData.getLong("uid") == targetId) {
                // 好友变成临时会话
                entered = false;
                tempConversation = true;
                conversationType = 1;
            }
        } else if ("im_invite_game".equals(message.name)) {
            int convType = message.bundleData.getInt("conversationType");
            // This local variable shadows the field, which is why the check below compares it
            // against this.targetId.
            long targetId = message.bundleData.getLong("targetId");
            int inviteGameId = message.bundleData.getInt("inviteGameId");
            if (convType == conversationType && targetId == this.targetId && inviteGameId > 0) {
                // 收到游戏邀请
                loadInviteGame(inviteGameId);
            }
        }
    }

    /*===================================================================================================================
     =                                                草                稿                                                =
     ===================================================================================================================*/

    private DraftInfo draft;

    // 读取草稿
    private void loadDraft() {
        IMCore.getInstance().loadDraft(chatType, targetId, new ModelListener() {
            @Override
            public void onModelChanged(@Nullable DraftInfo data) {
                if (data != null && data.getContentType() == 1 && !TextUtils
                        .isEmpty(data.getContent())) {
                    draft = data;
                    view.setEditText(data.getContent());
                }
            }
        });
    }

    // 保存草稿
    private void saveDraft() {
        if (!tempConversation) {
            if (hasEditText()) {
                // 当前的草稿
                DraftInfo draftNew = new DraftInfo(chatType, targetId, 1, view.getEditText()
                        .toString());
                // 草稿发生变化了，需要重新保存
                if (!draftNew.equals(draft)) {
                    IMCore.getInstance().saveDraft(draftNew);
                }
            } else {
                // 草稿没有内容，删除草稿数据
                if (draft != null) {
                    IMCore.getInstance().deleteDraft(draft);
                }
            }
        }
    }

    /**
     * Whitespace-only text counts as empty, so "   " returns false, and saveDraft then deletes any
     * loaded draft instead of saving.
     */
    private boolean hasEditText() {
        Editable editable = view.getEditText();
        if (editable != null) {
            return editable.toString().trim().length() > 0;
        }
        return false;
    }

    static final int CONVERSATION_NOT_FOUND_CODE = 180001;
}
