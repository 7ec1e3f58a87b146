package com.selberix.wegame.im.core.api;

import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;

import java.util.List;

/**
 * Implement this interface to receive message event of channel.
 */
public interface MessageListener {
    /**
     * Called when receiving message.
     *
     * @param list channel of message
     * @param message message info
     */
    void onMessage(MessageList list, MessageInfo message);

    /**
     * Batch form of onMessage: several messages of one list arrive in a single call.
     */
    void onMessages(MessageList list, List<MessageInfo> messageInfos);
}
