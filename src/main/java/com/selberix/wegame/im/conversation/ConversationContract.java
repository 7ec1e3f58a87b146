/*
 * Pairs the conversation list view, which shows a bound observable list and loading states, with
 * the presenter that loads and deletes conversations.
 */
package com.selberix.wegame.im.conversation;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.view.state.StateView;
import com.selberix.wegame.im.core.entity.ConversationInfo;

public interface ConversationContract {

    interface ConversationView extends StateView {
        /**
         * 绑定会话列表
         *
         * @param conversations 要显示的会话列表
         */
        void bindList(ObservableItemList<ConversationInfo> conversations);

    }

    interface Presenter extends MvpPresenter<ConversationView> {

        /**
         * 加载会话列表
         */
        void loadConversations();

        /**
         * The conversation type decides how the stored messages are cleared before the
         * conversation itself is removed.
         */
        void deleteConversation(int conversationType, long targetId, String conversationId);

    }

}
