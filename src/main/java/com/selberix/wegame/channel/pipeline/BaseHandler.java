/*
 * Base class for pipeline handlers, each linked to the next through a per-instance next field. The
 * field starts at the shared EMPTY handler, and setNext ignores null, so next is never null. A
 * chain therefore always ends in EMPTY, whose handle returns null and stops HandlerContext's run.
 */
package com.selberix.wegame.channel.pipeline;

import com.selberix.wegame.channel.exception.ChannelException;

public abstract class BaseHandler<I, O> implements Handler2<I, O> {

    static final BaseHandler EMPTY = new EmptyHandler();
    private String name;
    private BaseHandler next = EMPTY;

    BaseHandler getNext() {
        return next;
    }

    @Override
    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    void setNext(BaseHandler next) {
        if (next != null) {
            this.next = next;
        }
    }

    @Override
    public abstract O handle(HandlerContext ctx, I req) throws ChannelException;

    /**
     * Shared terminal node named "empty"; its null return is what ends a chain that no handler
     * stopped earlier.
     */
    static final class EmptyHandler extends BaseHandler {

        @Override
        public Object handle(HandlerContext ctx, Object req) {
            return null;
        }

        @Override
        public String getName() {
            return "empty";
        }
    }
}
