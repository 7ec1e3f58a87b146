/*
 * Observer for sent and received messages, each reported as MessageInfo.
 */
package com.selberix.wegame.im.core.listener;

import com.selberix.wegame.im.core.entity.MessageInfo;

public interface MessageListener {

    void onMessageSent(MessageInfo info);

    void onMessageReceived(MessageInfo info);


}
