/*
 * Inserts timestamp rows into a chat wherever the gap to the previous message exceeds three
 * minutes, and before the first message. onMessages rewrites a batch in place; onMessage appends a
 * timestamp ahead of a single incoming message but does not add the message itself. Content type
 * 101 suppresses the timestamp for that message and for the one right after it.
 */
package com.selberix.wegame.im.chat;

import com.selberix.wegame.im.chat.item.b.TimestampItem;
import com.selberix.wegame.im.core.api.MessageListener;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;

import java.util.List;
import java.util.ListIterator;

public class MessageTimeDecorator implements MessageListener {

    @Override
    public void onMessages(MessageList messageList, List<MessageInfo> messages) {
        ListIterator<MessageInfo> iterator = messages.listIterator();
        MessageInfo previous = null;
        while (iterator.hasNext()) {
            MessageInfo messageInfo = iterator.next();
            // content type 101 messages get no timestamp, nor do the ones right after them
            if (messageInfo.getContentType() == 101) {
                previous = messageInfo;
                continue;
            }
            if (previous != null && previous.getContentType() == 101) {
                previous = messageInfo;
                continue;
            }

            // A missing previous message gives 0, which forces a timestamp. The limit is 180001
            // ms, so a gap of exactly 180001 ms gets no timestamp and a gap of 180002 ms gets one.
            long previousTime = previous == null ? 0 : previous.getTimestamp();
            if (previousTime == 0 || Math.abs(messageInfo.getTimestamp() - previousTime) > 3 * 60 * 1000 + 1) {
                // set replaces the current element with the timestamp, and add inserts the message
                // after it. This leaves the cursor past the message, so it is not visited again.
                iterator.set(TimestampItem.buildTimestampMessage(messageInfo));
                iterator.add(messageInfo);
            }
            previous = messageInfo;
        }
    }

    @Override
    public void onMessage(MessageList messageList, MessageInfo messageInfo) {
        if (messageList == null) {
            return;
        }

        MessageInfo previous = null;
        if (messageList.size() > 0) {
            previous = messageList.get(messageList.size() - 1);
        }

        if (messageInfo.getContentType() == 101 || (previous != null && previous.getContentType() == 101)) {
            return;
        }
        long previousTime = previous == null ? 0 : previous.getTimestamp();
        if (previousTime == 0 || Math.abs(messageInfo.getTimestamp() - previousTime) > 3 * 60 * 1000 + 1) {
            messageList.add(TimestampItem.buildTimestampMessage(messageInfo));
        }
    }
}
