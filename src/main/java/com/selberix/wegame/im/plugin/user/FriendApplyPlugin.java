/*
 * Chat plugin for friend-apply messages. It supplies the tag renderer factory for the conversation
 * list and a TagMessageProvider for chat items. Each time the host is ready it registers a rule
 * with the in-app notification manager under the friend_apply key. The rule is created once,
 * registered again on each onHostReady call and unregistered in release.
 */
package com.selberix.wegame.im.plugin.user;

import com.selberix.wegame.core.notification.InAppNotification;
import com.selberix.wegame.core.notification.InAppNotificationManager;
import com.selberix.wegame.im.chat.ChatContract;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.MessageItemFactory;
import com.selberix.wegame.im.plugin.user.tag2.TagMessageRenderer;

import java.util.Collections;
import java.util.List;

/**
 * 好友申请插件
 */
public class FriendApplyPlugin extends ChatPlugin {

    /**
     * Created lazily and kept across onHostReady calls, so register and unregister see the same
     * instance.
     */
    private InAppNotificationManager.PrioritizedRule friendApplyListener;

    @Override
    protected List<RenderFactory> loadConversations() {
        return Collections.singletonList(new TagMessageRenderer.TagMessageRendererFactory());
    }

    @Override
    public MessageItemFactory createItemFactory(int viewType) {
        // The same provider type is returned whatever viewType is requested.
        return new TagMessageProvider();
    }

    @Override
    public void onHostReady(ChatContract.View2 connector) {
        super.onHostReady(connector);

        // register in-app notification listener
        if (friendApplyListener == null) {
            friendApplyListener = new FriendApplyListener();
        }
        InAppNotificationManager.getInstance().register("friend_apply", friendApplyListener);
    }

    @Override
    public void release() {
        // unregister in-app notification listener
        InAppNotificationManager.getInstance().unregister(friendApplyListener);
        // Unregistering runs before the base release. If onHostReady never ran, the field is still
        // null when it is passed here.
        super.release();
    }

    class FriendApplyListener extends InAppNotificationManager.PrioritizedRule {
        @Override
        public boolean shouldBypass(InAppNotification notification) {
            ChatContract.Presenter chatSession = getChatSession();
            // Returns true unless there is a chat session, its unread count is exactly 1 and the
            // notification targets that session's own uid. For example, an unread count of 2
            // returns true, while a count of 1 with a matching uid returns false.
            return chatSession == null || chatSession.getUnreadCount() != 1
                    || notification.getTargetUid() != chatSession.getSelfUid();
        }
    }
}
