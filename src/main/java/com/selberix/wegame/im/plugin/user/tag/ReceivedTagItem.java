/*
 * Shows a received tag message as its name text. On the first bind the holder parses the message's
 * JSON content into a TagContent and caches it in the message tag, so later binds of the same
 * message skip parsing.
 */
package com.selberix.wegame.im.plugin.user.tag;

import android.view.View;
import android.widget.TextView;

import com.selberix.library.util.JsonUtils;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.b.ReceivedMessageItem;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.user.TagContent;

public class ReceivedTagItem extends ReceivedMessageItem {
    @Override
    protected int getLayoutId() {
        return R.layout.list_item_im_chat_received_tag;
    }

    @Override
    public ChatItem.ChatItemHolder createHolder(View itemView) {
        return new ReceivedTagViewHolder(this, itemView);
    }

    static class ReceivedTagViewHolder extends ReceivedMessageHolder {

        TextView nameView;

        @Override
        public void bindData(Object data) {
            MessageInfo messageInfo = (MessageInfo) data;
            bindMessage(messageInfo);
        }

        public ReceivedTagViewHolder(ReceivedTagItem receivedTagItem, View itemView) {
            super(receivedTagItem, itemView);
        }

        @Override
        public void initItemView(View itemView) {
            super.initItemView(itemView);
            nameView = (TextView) findView(R.id.content);
        }


        @Override
        public void bindMessage(MessageInfo messageInfo) {
            super.bindMessage(messageInfo);
            // The cast throws ClassCastException if a tag of another type was stored on this
            // message.
            TagContent content = (TagContent) messageInfo.getTag();
            // A null tag means the content has not been parsed yet. A failed parse returns null,
            // is stored as null and is tried again on the next bind.
            if (content == null) {
                content = JsonUtils.fromJson(messageInfo.getContent(), TagContent.class);
                messageInfo.setTag(content);
            }
            // When parsing fails, setText is skipped and the text view keeps whatever it showed
            // before.
            if (content != null) {
                nameView.setText(content.name);
            }
        }
    }
}
