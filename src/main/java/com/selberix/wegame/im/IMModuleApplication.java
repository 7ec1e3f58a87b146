/*
 * Module entry point for instant messaging. onCreate stores the singleton, registers the IM vector
 * icons, sets a default message filter, builds a user-profile cache, registers the built-in chat
 * plugins, starts notice syncing and love-message handling, and finally subscribes to message
 * events. Notices are synced at creation if an activity is already resumed, and again each time
 * the app comes to the foreground. Incoming invite-fight messages become in-app notifications. A
 * rule that is created and registered on first use limits how often they are shown.
 */
package com.selberix.wegame.im;

import android.content.Context;
import android.util.LongSparseArray;

import cn.brivovia.genericframework.basic.RegisterModuleApp;
import cn.brivovia.genericframework.module.BaseModuleComponent;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.elravo.svg.SvgSourceRegistry;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.aclog.pojo.AcLogInfo;
import com.selberix.library.util.JsonUtils;
import com.selberix.uikit.activity.AppStateManager;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.InviteFightInfo;
import com.selberix.wegame.core.notification.InAppNotification;
import com.selberix.wegame.core.notification.InAppNotificationManager;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.im.chat.MessageTimeDecorator;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.cache.CacheManager;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.listener.MessageStateListener;
import com.selberix.wegame.im.notice.NoticeManager;
import com.selberix.wegame.im.plugin.PluginManager;
import com.selberix.wegame.im.user.LoveMessageNotifier;
import com.selberix.wegame.im.user.LoveMessageHelper;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

@RegisterModuleApp
public class IMModuleApplication extends BaseModuleComponent implements AppStateManager.AppStateListener {

    private NoticeManager mNoticeMessageService;
    private LoveMessageNotifier mUserImpressionService;

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static IMModuleApplication sInstance;

    public static IMModuleApplication getInstance() {
        return sInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        SvgSourceRegistry.register(new ImSvgIconProvider());

        IMCore imCore = IMCore.getInstance();
        // MessageTimeDecorator is installed only when no filter is set yet, so a filter configured
        // earlier is kept.
        if (imCore.getConfig().getMessageFilter() == null) {
            imCore.getConfig().setMessageFilter(new MessageTimeDecorator());
        }
        // The time argument is one hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
        CacheManager
                .createBuilder()
                .addCache(UserBriefDTO.class, 100, 60 * 60 * 1000L)
                .build();
        PluginManager pluginManager = PluginManager.getInstance();
        Class[] plugins = IMBuiltinRegistry.BUILTIN_CHAT_PLUGINS;
        // Each class from the built-in list is registered in array order.
        for (Class pluginClass : plugins) {
            pluginManager.registerPlugin(pluginClass);
        }
        mNoticeMessageService = new NoticeManager();
        mNoticeMessageService.init(getContext());
        // Registering as a listener covers later foreground changes. The immediate check covers
        // the case where the app is already visible when the module starts.
        AppStateManager.getInstance().addListener(IMModuleApplication.this);
        if (AppStateManager.getInstance().hasResumedActivity()) {
            mNoticeMessageService.syncNotices();
        }
        mUserImpressionService = new LoveMessageNotifier();
        mUserImpressionService.register();
        LoveMessageHelper.subscribeLoveMessages();

        // Field initializers run before onCreate, so the listener declared below is already
        // non-null here.
        imCore.addStatusObserver(mInviteFightMessageListener);
    }

    public NoticeManager getNoticeMessageService() {
        return mNoticeMessageService;
    }

    @Override
    public void onAppCreate() {
    }

    @Override
    public void onAppDestroy() {
    }

    @Override
    public void onAppIntoForeground() {
        // Relies on onCreate having created mNoticeMessageService.
        mNoticeMessageService.syncNotices();
    }

    @Override
    public void onAppIntoBackground() {
    }

    // 邀请战斗消息监听器，收到消息发出系统悬浮通知
    private MessageStateListener mInviteFightMessageListener = new MessageStateListener() {
        @Override
        public void onMessageAdded(MessageInfo messageInfo) {
            // Acts only on content type 6 in conversation type 2. The parsed InviteFightInfo is
            // kept on the message tag, so a message that already carries one is not parsed again.
            if (messageInfo.getContentType() == 6 && messageInfo.getConversationType() == 2) {
                InviteFightInfo inviteFightInfo = null;
                if (messageInfo.getTag() instanceof InviteFightInfo) {
                    inviteFightInfo = (InviteFightInfo) messageInfo.getTag();
                }
                if (inviteFightInfo == null) {
                    // Parses the JSON content when the tag does not hold an InviteFightInfo yet. A
                    // null result is stored as the tag and then ignored by sendBattleNotification.
                    inviteFightInfo = JsonUtils.fromJson(messageInfo.getContent(), InviteFightInfo.class);
                    messageInfo.setTag(inviteFightInfo);
                }

                sendBattleNotification(inviteFightInfo);
            }
        }

        @Override
        public void onMessageRemoved(MessageInfo messageInfo) {

        }

        @Override
        public void onMessageUpdated(MessageInfo messageInfo) {

        }

        @Override
        public void onMessageRead(MessageInfo messageInfo) {

        }
    };

    // 发出系统悬浮通知的过滤策略
    private InAppNotificationManager.PrioritizedRule mSendBattleNotificationFilter;

    /**
     * Builds the rule lazily on the first invite and registers it under type "invite_fight" with
     * the value 101. Later calls find the field set and skip both steps.
     */
    private void prepareSendBattleNotificationFilterIfNeed() {
        if (mSendBattleNotificationFilter == null) {
            mSendBattleNotificationFilter = new InAppNotificationManager.PrioritizedRule() {
                // A notification passes only if 20 s have gone by since the last one that passed
                // for any sender, and 60 s since the last one for the same target uid.
                private final long globalIntervalMillis = 20 * 1000;
                private final long peerIntervalMillis = 60 * 1000;

                private LongSparseArray<Long> lastSendTimes = new LongSparseArray<>(4);
                private long lastGlobalSendTime = 0;

                @Override
                public boolean shouldBypass(InAppNotification notification) {
                    boolean sendRightly = true;
                    long currentTimeMillis = System.currentTimeMillis();
                    if (lastGlobalSendTime > 0) {
                        if (currentTimeMillis - lastGlobalSendTime < globalIntervalMillis) {
                            sendRightly = false;
                        }
                    }

                    if (sendRightly) {
                        // The 0 default covers uids never seen before, which then skip the peer
                        // check.
                        long lastTargetSendTime = lastSendTimes.get(notification.getTargetUid(), 0L);
                        if (lastTargetSendTime > 0) {
                            if (currentTimeMillis - lastTargetSendTime < peerIntervalMillis) {
                                sendRightly = false;
                            }
                        }
                    }

                    // Times are recorded only on success, so blocked attempts do not push back the
                    // next allowed send.
                    if (sendRightly) {
                        lastGlobalSendTime = currentTimeMillis;
                        lastSendTimes.put(notification.getTargetUid(), currentTimeMillis);
                    }
                    return sendRightly;
                }
            };
            InAppNotificationManager.getInstance()
                    .register(
                            "invite_fight",
                            mSendBattleNotificationFilter,
                            101
                    );
        }
    }

    // 发送邀请战斗悬浮消息
    private void sendBattleNotification(InviteFightInfo info) {
        // A null info, for example after a failed parse, skips both the notification and the
        // receive log.
        if (info != null) {
            prepareSendBattleNotificationFilterIfNeed();
            Context context = WegameCore.getInstance().getContext();
            // Typed "invite_fight" to match the rule registered above. The positive fallback opens
            // the chat page with the sender's uid as targetId. The show and click logs share
            // action names, and the click logs carry click 1 for the positive button and 0 for the
            // negative one.
            InAppNotificationManager.getInstance().post(new InAppNotification.InAppNotificationBuilder()
                    .setType("invite_fight")
                    .setUid(info.fromUid)
                    .setSummary(context.getString(R.string.battle_notification_summary_invite_pattern, info.gameName))
                    .setNegativeButtonText(context.getString(R.string.ignore))
                    .setPositiveButtonText(context.getString(R.string.agree))
                    .setPositiveFallbackUrl(Navigation.buildPageUri("com.selberix.wegame.im.chat.ChatFragment",
                            new BundleBuilder().putLong("targetId", info.fromUid).create()).toString())
                    .setShowLog(new AcLogInfo().setAction("invite_game_notice_inclient_show").setPathAnalyse(true)
                            .putParam("wegameid", info.gameId)
                            .putParam("uid2", info.fromUid))
                    .setPositiveClickLog(new AcLogInfo().setAction("invite_game_notice_inclient_click").setPathAnalyse(true)
                            .putParam("wegameid", info.gameId)
                            .putParam("uid2", info.fromUid)
                            .putParam("click", 1))
                    .setNegativeClickLog(new AcLogInfo().setAction("invite_game_notice_inclient_click").setPathAnalyse(true)
                            .putParam("wegameid", info.gameId)
                            .putParam("uid2", info.fromUid)
                            .putParam("click", 0))
                    .build());

            // The receipt is logged for every invite passed to post, whatever the rule decides
            // about showing it.
            AcLogger.create("invite_game_notice_inclient_receive").edit()
                    .put("wegameid", String.valueOf(info.gameId))
                    .put("uid2", String.valueOf(info.fromUid))
                    .commit();
        }
    }
}
