/*
 * Fluent builder for an int-id message: the caller optionally sets args and a listener, then calls
 * send or sendSync, which go through GenericFramework's static methods and so are dropped while
 * the framework is not ready.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public class MessageBuilder {

    private int messageId;

    private String tag;

    private Bundle args;

    private IResultListener listener;

    public static MessageBuilder create(int messageId) {
        return new MessageBuilder(messageId);
    }

    public MessageBuilder(int messageId) {
        this.messageId = messageId;
    }


    public MessageBuilder withArgs(Bundle args) {
        this.args = args;
        return this;
    }

    public MessageBuilder withListener(IResultListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Picks the overload that matches whether args were set; a listener has no effect on
     * synchronous sends.
     */
    public Bundle sendSync() {
        if (args != null) {
            return GenericFramework.sendMessageSync(messageId, args);
        } else {
            return GenericFramework.sendMessageSync(messageId);
        }
    }

    /**
     * Chooses the call from which of args and listener are set; a listener without args gets an
     * empty Bundle so the for-result path always has a non-null bundle.
     */
    public void send() {
        if (args != null && listener == null) {
            GenericFramework.sendMessage(messageId, args);
        } else if (args != null && listener != null) {
            GenericFramework.sendMessageForResult(messageId, args, listener);
        } else if (args == null && listener != null) {
            GenericFramework.sendMessageForResult(messageId, new Bundle(), listener);
        } else {
            GenericFramework.sendMessage(messageId);
        }
    }

}
