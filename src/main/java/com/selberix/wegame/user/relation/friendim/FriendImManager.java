package com.selberix.wegame.user.relation.friendim;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.norrirel.gundam.modules.ModuleMsgDef;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.aclog.pojo.AcLogInfo;
import com.selberix.library.log.Logger;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.channel.message.PacketFilter;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.notification.InAppNotification;
import com.selberix.wegame.core.notification.InAppNotificationManager;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.user.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that subscribes to the three friend topics on the "friend" channel and turns each
 * message into a framework broadcast. Add requests also update the stored unread state and post an
 * in-app notification.
 */
public class FriendImManager {
    private static FriendImManager instance;
    private final static String friendChannel = "friend";
    private final String addRequestTopic = "im-friend-add-request";
    private final String addApproveTopic = "im-friend-add-approve";
    private final String deleteTopic = "im-friend-delete";

    public static FriendImManager getInstance() {
        if (instance == null) {
            synchronized (FriendImManager.class) {
                if (instance == null) {
                    instance = new FriendImManager();
                }
            }
        }
        return instance;
    }


    public FriendImManager() {

    }

    /**
     * Only the three topic fields are subscribed, and each gets its own branch below. Registers
     * the throttle under "friend_apply", the same type that showApplyNotification sets, so the two
     * strings must change together.
     */
    public void registerListeners() {
        //注册消息监听
        ChannelManager.getInstance().subscribe(friendChannel, new String[]{addRequestTopic, addApproveTopic, deleteTopic}, new PacketFilter() {
            @Override
            public boolean accept(ChannelMessage message) {
                if (addApproveTopic.equals(message.getTopic())) {
                    // Payload bytes are decoded with the platform default charset, which is UTF-8
                    // on Android. If parsing fails, uid stays 0 and applyId stays "", and the
                    // broadcast is still sent with those values.
                    String json = new String(message.getPayload());
                    long uid = 0;
                    String applyId = "";
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        uid = jsonObject.optLong("uid");
                        applyId = jsonObject.optString("applyId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GenericFramework.getInstance().getEngine().postNotification("notification_add_approve",
                            new BundleBuilder().putLong("uid", uid).putString("apply_id", applyId).create());
                } else if (deleteTopic.equals(message.getTopic())) {
                    String json = new String(message.getPayload());
                    long uid = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        uid = jsonObject.optLong("uid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // As with approvals, a malformed payload still broadcasts, with uid 0.
                    GenericFramework.getInstance().getEngine().postNotification("notification_friend_delete",
                            new BundleBuilder().putLong("uid", uid).create());
                } else if (addRequestTopic.equals(message.getTopic())) {
                    Bundle extras = new Bundle();
                    extras.putString("type", message.getTopic());
                    long uid = 0;
                    String applyId = "";
                    // Stays null if the payload does not parse. When the key is absent, optString
                    // below gives "" instead.
                    String avatarUrl = null;
                    String json = new String(message.getPayload());
                    try {
                        SharedPreferences sp = WegameCore.getInstance().getUserPreferences("user");
                        JSONObject jsonObject = new JSONObject(json);

                        // The unread count and avatar list are written only when the payload
                        // parses. The broadcast and the notification after the try run either way.
                        int unReadCount = sp.getInt("unReadCount", 0);
                        avatarUrl = jsonObject.optString("avatarUrl", "");
                        uid = jsonObject.optLong("uid");
                        applyId = jsonObject.optString("applyId");
                        //保存好友申请的头像url
                        String preAvatarUrls = sp.getString("avatarUrls", "");
                        // Puts the new URL first and ends each entry with a backtick, keeping at
                        // most three entries. Starting empty, "a" gives "a`", then "b" gives
                        // "b`a`". split drops the trailing empty piece, so "b`a`" has length 2.
                        StringBuilder builder = new StringBuilder();
                        String[] urls = preAvatarUrls.split("`");
                        builder.append(avatarUrl).append('`');
                        if (urls.length < 3) {
                            builder.append(preAvatarUrls);
                        } else {
                            builder.append(urls[1]).append('`').append(urls[2]).append('`');
                        }
                        //保存未读数
                        sp.edit().putInt("unReadCount", ++unReadCount).putString("avatarUrls", builder.toString()).apply();

                    } catch (JSONException e) {
                        Logger.error(e);
                    }
                    GenericFramework.getInstance().getEngine().postNotification("notification_add_request",
                            new BundleBuilder().putLong("uid", uid).putString("apply_id", applyId).create());

                    showApplyNotification(uid, applyId, avatarUrl);
                }
                return true;
            }
        });

        InAppNotificationManager.getInstance().register("friend_apply", new FriendApplyThrottle(), 101);
    }


    /**
     * Builds and posts the friend-request notification. The agree action carries uid, applyId and
     * a chat-page URI for the sender.
     */
    private void showApplyNotification(final long uid, final String applyId, String avatarUrl) {

        Context context = WegameCore.getInstance().getContext();

        // The two click logs differ only in "click": 0 goes on the ignore button and 1 on the
        // agree button.
        AcLogInfo reject = new AcLogInfo().setAction("invite_friend_notice_inclient_click").setPathAnalyse(true).putParam("uid2", uid).putParam("click", 0);
        AcLogInfo accept = new AcLogInfo().setAction("invite_friend_notice_inclient_click").setPathAnalyse(true).putParam("uid2", uid).putParam("click", 1);
        AcLogInfo exposure = new AcLogInfo().setAction("invite_friend_notice_inclient_show").setPathAnalyse(true).putParam("uid2", uid);

        String redirectUrl = Navigation.buildPageUri("com.selberix.wegame.im.chat.ChatFragment", new BundleBuilder().putLong("targetId", uid).putInt("conversationType", ModuleMsgDef.im.ConversationType.FRIEND).create()).toString();

        InAppNotification notification = new InAppNotification.InAppNotificationBuilder()
                .setType("friend_apply")
                .setUid(uid)
                .setIconUrl(avatarUrl)
                .setSummary(context.getString(R.string.user_relation_notification_summary_apply))
                .setNegativeButtonText(context.getString(R.string.ignore))
                .setPositiveButtonText(context.getString(R.string.agree))
                .setPositiveAction("accept_apply", new BundleBuilder()
                        .putLong("uid", uid).putString("applyId", applyId)
                        .putString("pos", "3")
                        .putString("redirectUrl", redirectUrl).create())
                .setShowLog(exposure)
                .setPositiveClickLog(accept)
                .setNegativeClickLog(reject)
                .build();
        InAppNotificationManager.getInstance().post(notification);

        // Sent on every call, after the post.
        AcLogger.event("invite_friend_notice_inclient_receive").withCommonParams().put("uid2", String.valueOf(uid)).commit();
    }

    /**
     * Time-based rule for "friend_apply" notifications; it keeps its state in this instance.
     */
    private static class FriendApplyThrottle extends InAppNotificationManager.PrioritizedRule {
        private static final long THROTTLE_INTERVAL_MS = 10 * 60_000L;
        private long lastShownTime = 0;

        @Override
        public boolean shouldBypass(InAppNotification notification) {
            long now = System.currentTimeMillis();
            // The first call (lastShownTime 0) always passes. After that, a call passes only
            // 600,000 ms (10 minutes) or more after the last passing call. Rejected calls leave
            // the timestamp unchanged. For calls at 0, 5 and 9 minutes, only the first passes, and
            // the next can pass from minute 10.
            if (lastShownTime == 0 || (now - lastShownTime) >= THROTTLE_INTERVAL_MS) {
                lastShownTime = now;
                return true;
            }
            return false;
        }
    }
}
