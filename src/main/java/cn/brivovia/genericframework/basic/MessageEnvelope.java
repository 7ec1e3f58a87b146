/*
 * Mutable pair of a Bundle and a MessageContext, both replaceable after construction.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public class MessageEnvelope {

    private Bundle data;
    /**
     * Raw type, so this class does not track the context's payload type.
     */
    private MessageContext context;

    public MessageEnvelope(Bundle data, MessageContext context) {
        this.data = data;
        this.context = context;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public MessageContext getContext() {
        return context;
    }

    public void setContext(MessageContext context) {
        this.context = context;
    }

}
