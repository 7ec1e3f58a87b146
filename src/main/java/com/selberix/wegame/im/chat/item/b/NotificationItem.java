/*
 * Shows a notification row: it extends ChatItem directly, so there is no avatar or name, and the
 * holder writes the raw message content into a single text view.
 */
package com.selberix.wegame.im.chat.item.b;

import android.view.View;
import android.widget.TextView;

import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.core.entity.MessageInfo;

public class NotificationItem extends ChatItem {
    @Override
    protected int getLayoutId() {
        return R.layout.list_item_im_chat_notification;
    }

    @Override
    public ChatItem.ChatItemHolder createHolder(View view) {
        return new NotificationHolder(this, view);
    }

    public static class NotificationHolder extends ChatItemHolder {

        TextView contentView;

        public NotificationHolder(NotificationItem chatItem, View itemView) {
            super(chatItem, itemView);
        }

        @Override
        public void initItemView(View container) {
            super.initItemView(container);
            contentView = (TextView) findView(R.id.tv_content);
        }

        @Override
        public void bindMessage(MessageInfo item) {
            super.bindMessage(item);
            // The content is set as plain text, with none of the emoticon replacement or link
            // detection that the text items apply.
            contentView.setText(item.getContent());
        }
    }
}
