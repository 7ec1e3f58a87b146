package com.selberix.wegame.business.home;

import com.selberix.wegame.core.messageview.RedPointView;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.listener.ConversationListener;

/**
 * Feeds a red dot with the unread count of the IM conversations: counted when the dot is shown and
 * again on every change to a conversation.
 */
public class MessageBadgePresenter implements RedPointView.MessageNotify, ConversationListener {

    private final RedPointView redPointView;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            redPointView.setUnreadCount(IMCore.getInstance().getUnreadCount());
        }
    };

    public MessageBadgePresenter(RedPointView redPointView) {
        this.redPointView = redPointView;
    }

    @Override
    public void onAttach() {
        IMCore.getInstance().addConversationObserver(this);
        refreshTask.run();
    }

    @Override
    public void onDetach() {
        IMCore.getInstance().getConversationObservers().remove(this);
        redPointView.removeCallbacks(refreshTask);
    }

    @Override
    public void onConversationAdded(ConversationInfo info) {
        refresh();
    }

    @Override
    public void onConversationUpdated(ConversationInfo info) {
        refresh();
    }

    @Override
    public void onConversationRemoved(ConversationInfo info) {
        refresh();
    }

    /**
     * The count is read on the main thread, once the conversation list holds the change.
     */
    private void refresh() {
        redPointView.removeCallbacks(refreshTask);
        redPointView.post(refreshTask);
    }
}
