/*
 * Pluggable sender: send takes a message and a SendCallback, and reports only success or failure
 * to it, with no further detail.
 */
package com.selberix.wegame.im.core.listener;

import com.selberix.wegame.im.core.entity.MessageInfo;

public interface  SendHandler {

    void send(MessageInfo message, SendCallback callback);

    abstract class SendCallback{

        public abstract void onSuccess();

        public abstract void onFailure();
    }

}
