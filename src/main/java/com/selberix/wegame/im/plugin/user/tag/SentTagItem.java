/*
 * Shows a tag message sent by the user as its name text. The holder parses the JSON content into a
 * TagContent once and stores it as the message tag, so repeat binds reuse the parsed object.
 */
package com.selberix.wegame.im.plugin.user.tag;

import android.view.View;
import android.widget.TextView;

import com.selberix.library.util.JsonUtils;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.b.SentMessageItem;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.user.TagContent;

public class SentTagItem extends SentMessageItem {
    @Override
    protected int getLayoutId() {
        return R.layout.list_item_im_chat_sent_tag;
    }

    @Override
    public ChatItem.ChatItemHolder createHolder(View itemView) {
        return new SentTagViewHolder(this, itemView);
    }

    static class SentTagViewHolder extends SentMessageHolder {

        TextView nameView;

        @Override
        public void bindData(Object data) {
            MessageInfo messageInfo = (MessageInfo) data;
            bindMessage(messageInfo);
        }

        public SentTagViewHolder(SentTagItem sentTagItem, View itemView) {
            super(sentTagItem, itemView);
        }

        @Override
        public void initItemView(View itemView) {
            super.initItemView(itemView);
            nameView = (TextView) findView(R.id.content);
        }


        @Override
        public void bindMessage(MessageInfo messageInfo) {
            super.bindMessage(messageInfo);
            // If the tag holds something other than a TagContent, this cast throws
            // ClassCastException.
            TagContent content = (TagContent) messageInfo.getTag();
            // The content is parsed only while the tag is null. A parse that yields null stays
            // null in the tag, so it is tried again on every later bind.
            if (content == null) {
                content = JsonUtils.fromJson(messageInfo.getContent(), TagContent.class);
                messageInfo.setTag(content);
            }
            // A null result leaves the previous text in place, because setText is not called.
            if (content != null) {
                nameView.setText(content.name);
            }
        }
    }
}
