/*
 * Handles the likes row in the conversation list. Decorate overwrites the row's title, nickname
 * and icon with fixed values. A click logs the unread count and opens the love message list page.
 * Its factory returns a new instance on each call and claims type 4.
 */
package com.selberix.wegame.im.conversation.action.impl;

import com.selberix.library.aclog.AcLogger;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.conversation.ConversationViewHolder;
import com.selberix.wegame.im.conversation.action.ConversationActionFactory;
import com.selberix.wegame.im.conversation.action.ConversationItemAction;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.taobao.phenix.request.SchemeInfo;

public class LikeItemAction implements ConversationItemAction {

    @Override
    public void prepare(ConversationViewHolder holder, ConversationInfo info) {

    }

    @Override
    public void decorate(ConversationViewHolder holder, ConversationInfo info) {
        // These setters replace whatever the conversation carried, so any title, nickname or icon
        // it arrived with is gone once decorate has run.
        info.setMessageTitle("爱心点亮消息");
        info.setMessageNickname("爱心消息");
        // The local drawable resource id is wrapped into a string so it can be stored in the icon
        // URL field.
        info.setIconUrl(SchemeInfo.wrapRes(R.drawable.im_list_avatar_like));
    }

    @Override
    public void onClick(ConversationInfo info) {
        // Unlike the chat row's 0/1 flag, rednum logs the raw count, so 5 unread messages log "5".
        AcLogger.logEvent("like_list_click")
                .put("rednum", String.valueOf(info.getUnreadCount()))
                .log();
        Navigation.startPage("com.selberix.wegame.user.impression.love.LoveMessageListFragment");
    }

    public static class LikeItemActionFactory implements ConversationActionFactory {

        @Override
        public ConversationItemAction create() {
            return newAction();
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[]{4};
        }

        public LikeItemAction newAction() {
            return new LikeItemAction();
        }
    }
}
