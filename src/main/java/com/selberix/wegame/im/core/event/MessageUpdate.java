/*
 * Immutable bundle of a MessageInfo with the MessageHandler and SendHandler that go with it. The
 * constructor stores each reference as passed, without checks.
 */
package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.listener.MessageHandler;
import com.selberix.wegame.im.core.listener.SendHandler;
import com.selberix.wegame.im.core.entity.MessageInfo;

public class MessageUpdate {

    public final MessageInfo message;
    public final MessageHandler messageHandler;
    public final SendHandler sendHandler;

    public MessageUpdate(MessageInfo message, MessageHandler messageHandler, SendHandler sendHandler) {
        this.message = message;
        this.messageHandler = messageHandler;
        this.sendHandler = sendHandler;
    }
}
