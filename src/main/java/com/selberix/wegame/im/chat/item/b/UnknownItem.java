/*
 * Fallback row for messages that have no dedicated item: it extends ChatItem directly, with no
 * avatar or name, and its holder shows a fixed tip string.
 */
package com.selberix.wegame.im.chat.item.b;

import android.view.View;
import android.widget.TextView;

import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.core.entity.MessageInfo;

public class UnknownItem extends ChatItem {
    @Override
    protected int getLayoutId() {
        return R.layout.list_item_im_chat_unknown;
    }

    @Override
    public ChatItem.ChatItemHolder createHolder(View view) {
        return new UnknownHolder(this, view);
    }

    static class UnknownHolder extends ChatItemHolder {
        TextView contentView;

        public UnknownHolder(UnknownItem chatItem, View itemView) {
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
            // The message content is ignored; every bind shows the same resource string, whatever
            // was received.
            contentView.setText(R.string.im_chat_unknown_type_tips);
        }
    }
}
