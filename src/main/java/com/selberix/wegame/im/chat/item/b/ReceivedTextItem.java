/*
 * Renders a received text message inside the received shell. The holder turns the content into a
 * span string with emoticon images, sets it, then makes web URLs into links through the chat span
 * factory. A long-press context menu offers one Copy entry, and its click copies the bound
 * message's raw content to the clipboard.
 */
package com.selberix.wegame.im.chat.item.b;

import android.text.SpannableString;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selberix.uikit.tool.DeviceUtils;
import com.selberix.uikit.tool.Linkify2;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.misc.ChatSpanFactory;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.emoticon.EmoticonUtils;

public class ReceivedTextItem extends ReceivedMessageItem {
    @Override
    protected int getLayoutId() {
        return R.layout.list_item_im_chat_received_text;
    }

    @Override
    public ChatItem.ChatItemHolder createHolder(View view) {
        return new ReceivedTextHolder(this, view);
    }

    static class ReceivedTextHolder extends ReceivedMessageHolder<ReceivedTextItem>
            implements MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener {
        TextView contentView;

        public ReceivedTextHolder(ReceivedTextItem chatItem, View itemView) {
            super(chatItem, itemView);
        }

        @Override
        public void initItemView(View container) {
            super.initItemView(container);
            contentView = (TextView) findView(R.id.content);
            contentView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void bindMessage(MessageInfo item) {
            super.bindMessage(item);

            // 显示表情并识别链接
            int emojiSize = UiUtils.dpToPxRounded(getItemContext(), 16.0F);
            SpannableString spanText = SpannableString.valueOf(item.getContent());
            // Emoticons are replaced on the span string before setText, so the view receives the
            // images together with the text.
            EmoticonUtils.replaceEmoticonsAt(contentView, spanText, emojiSize);
            contentView.setText(spanText);
            // Link detection runs after setText because it is given the view and works on its
            // current text; only Patterns.WEB_URL is matched.
            Linkify2.linkify(contentView, ChatSpanFactory.getInstance(), Patterns.WEB_URL);
        }

        private static final int COPY_MSG_ID = Menu.FIRST;

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The menu is rebuilt on every long-press, and its single item routes clicks back to
            // this holder.
            MenuItem copyItem = menu.add(Menu.NONE, COPY_MSG_ID, Menu.NONE,
                    R.string.im_chat_context_menu_copy);
            copyItem.setOnMenuItemClickListener(this);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            MessageInfo messageInfo = (MessageInfo) getItem();
            boolean result = false;
            // Returns true only for the copy id, which marks the click as handled; any other id
            // returns false. The copied text is the raw content, not the emoticon spans.
            switch (item.getItemId()) {
                case COPY_MSG_ID: {
                    DeviceUtils.copyToClipboard(getItemContext(), messageInfo.getContent());
                    result = true;
                    break;
                }

                default: {
                    break;
                }
            }
            return result;
        }
    }
}
