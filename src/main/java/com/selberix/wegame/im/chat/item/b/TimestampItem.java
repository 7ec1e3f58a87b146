/*
 * Shows a time separator row in the chat list. buildTimestampMessage makes a synthetic MessageInfo
 * that carries another message's time, and the holder formats that time with
 * DateUtils.formatSmartDate.
 */
package com.selberix.wegame.im.chat.item.b;

import android.view.View;
import android.widget.TextView;

import com.selberix.library.util.DateUtils;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.entity.MessageInfo;

import java.util.Date;

public class TimestampItem extends ChatItem {
    @Override
    protected int getLayoutId() {
        return R.layout.list_item_im_chat_timestamp;
    }

    @Override
    public ChatItem.ChatItemHolder createHolder(View view) {
        return new TimestampHolder(this, view);
    }

    /**
     * currentMessage must be non-null. Only its timestamp, temporary-conversation flag and
     * conversation id are copied; sender and target are zero, the index is INDEX_FAKE and the
     * state is FLAG_STATE_READ.
     */
    public static MessageInfo buildTimestampMessage(MessageInfo currentMessage) {
        final MessageInfo info = new MessageInfo();
        info.setMessageId(IMCore.getInstance().getDatabaseName());
        info.setIndex(MessageInfo.INDEX_FAKE);
        info.setMessageState(MessageInfo.FLAG_STATE_READ);
        info.setSenderUid(0L);
        info.setTargetId(0L);
        info.setTimestamp(currentMessage.getTimestamp());
        info.setTempConversation(currentMessage.isTempConversation());
        info.setConversationId(currentMessage.getConversationId());
        // 101: 时间戳消息类型
        info.setContentType(101);
        return info;
    }

    public static class TimestampHolder extends ChatItemHolder {
        TextView timeView;

        public TimestampHolder(TimestampItem item, View container) {
            super(item, container);
        }

        @Override
        public void initItemView(View container) {
            super.initItemView(container);
            timeView = (TextView) findView(R.id.tv_timestamp);
        }

        @Override
        public void bindMessage(MessageInfo item) {
            super.bindMessage(item);
            // java.util.Date takes the stored timestamp as epoch milliseconds before it is
            // formatted.
            String dateString = DateUtils.formatSmartDate(new Date(item.getTimestamp()));
            timeView.setText(dateString);
        }
    }
}
