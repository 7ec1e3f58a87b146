/*
 * Describes one outgoing message together with its send listener and SendHandler, plus a resend
 * flag. All fields are final and are set only in the constructors.
 */
package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.listener.MessageSendListener;
import com.selberix.wegame.im.core.listener.SendHandler;
import com.selberix.wegame.im.core.entity.MessageInfo;

public class MessageSend {

    public final MessageInfo message;
    public final MessageSendListener listener;
    public final SendHandler sendHandler;
    public final boolean resend;

    public MessageSend(MessageInfo message, MessageSendListener listener, SendHandler sendHandler) {
        // The three-argument form delegates here with resend false, so only callers of the
        // four-argument constructor can mark a resend.
        this(message, listener, sendHandler, false);
    }

    public MessageSend(MessageInfo message, MessageSendListener listener,
                       SendHandler sendHandler, boolean resend) {
        this.message = message;
        this.listener = listener;
        this.sendHandler = sendHandler;
        this.resend = resend;
    }
}
