/*
 * Defines the MVP contract for the chat screen. View2 is what the presenter drives: the message
 * list, input zone, plugins, voice mic, tags and add-friend card. Presenter is what the view calls
 * for sending, loading, paging and input mode. The like/tag prompt methods are declared in the
 * narrower LikeTagsView and ChatMessage interfaces, which View2 and Presenter extend while
 * redeclaring several of the same signatures.
 */
package com.selberix.wegame.im.chat;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.view.state.LoadMoreView;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.PluginManager;
import com.selberix.wegame.user.open.dto.UserBriefDTO;
import com.selberix.wegame.user.open.dto.UserTagDTO;

import java.util.List;

public interface ChatContract {

    /**
     * Load-state values 0 to 3, shared as int constants rather than an enum.
     */
    int STATE_IDLE = 0;

    int STATE_LOADING = 1;

    int STATE_ERROR = 2;

    int STATE_DONE = 3;

    /**
     * Input tags numbered 1 to 4, one each for text, voice, emoji and plugin input.
     */
    int TAG_TEXT = 1;

    int TAG_VOICE = 2;

    int TAG_EMOJI = 3;

    int TAG_PLUGIN = 4;


    /**
     * What the like/tag prompt shows.
     */
    interface LikeTagsView {

        void showErrorTips(int code, String message);

        void bindTagsViewData(long targetUid, List<UserTagDTO> tags);

        void showLikeView();

        void showTagsView();

        void hideTagsView();

        void showFullScreenAnimation(String config);
    }

    /**
     * The chat the like/tag prompt is about.
     */
    interface ChatMessage {

        int getChatType();

        String getConversationId();

        long getSelfUid();
    }

    /**
     * The LikeTagsView methods redeclared here have identical signatures, so one implementation
     * satisfies both interfaces.
     */
    interface View2 extends MvpView, LoadMoreView, LikeTagsView {

        void bindList(MessageList messageList, ObservableItemList<MessageInfo> messageInfos);

        void bindTagsViewData(long targetUid, List<UserTagDTO> tags);

        void showFullScreenAnimation(String config);

        void showLikeView();

        void showErrorTips(int code, String message);

        void setTargetInfo(String info);

        /**
         * 设置用户状态
         * @param userState 用户状态
         */
        void setUserState(CharSequence userState);

        void removePluginView();

        void setVoiceMicState(int seconds);

        /**
         * There are two overloads: this one takes a plugin class, and the next takes a view that
         * is already built.
         */
        void showPluginView(Class<? extends ChatPlugin> pluginClass);

        void showPluginView(View pluginView);

        void hideTagsView();

        void showTagsView();

        void showAddFriendView(UserBriefDTO userBriefDTO);

        Editable getEditText();

        void setEditText(String text);

        void setEditZoneEnable(boolean enable);

        EditText getEditTextView();

        void requestScrollToBottom();

        PluginManager getChatPluginManager();
    }

    /**
     * getChatType, getConversationId and getSelfUid repeat ChatMessage's declarations, so a
     * presenter can be passed wherever a ChatMessage is expected.
     */
    interface Presenter extends MvpPresenter<View2>, ChatMessage {

        void restoreState(Bundle state);

        int getChatType();

        String getConversationId();

        void sendTextMessage(String text);

        long getSelfUid();

        long getTargetUid();

        int getSendType();

        boolean isGroupChat();

        int getUnreadCount();

        void refreshTags();

        boolean isVoiceMode();

        void release();

        void setInputMode(int type);

        void setVoiceMode(boolean isVoiceMode);

        void onTargetChanged(String conversationId);

        void loadMoreMessages();

        /**
         * 返回内部的数据集合
         */
        MessageList getMessageList();

        /**
         * 构建消息并返回
         */
        MessageInfo buildMessage(int contentType, String builderKey, Object body, boolean addVideo);

        /**
         * 增加消息一条消息
         */
        void appendMessage(MessageInfo messageInfo);

        void onTagSelected(UserTagDTO tag);
    }
}
