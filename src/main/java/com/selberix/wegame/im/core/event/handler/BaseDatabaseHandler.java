/*
 * Base for handlers that do storage work for an ImContext kept from construction and exposed along
 * with its config. handle only writes a debug line naming the event, the subclass and the
 * parameter, so subclasses call super.handle first to get that log.
 */
package com.selberix.wegame.im.core.event.handler;

import com.selberix.wegame.im.core.IMConfig;
import com.selberix.wegame.im.core.ImContext;
import com.selberix.wegame.im.core.dispatch.Processor;
import com.selberix.wegame.im.core.event.EventNames;
import com.selberix.wegame.im.core.log.IMLogger;

public abstract class BaseDatabaseHandler extends Processor {

    private ImContext context;
    protected static final String TAG = "Database";

    public ImContext getContext() { return context; }

    public IMConfig getDatabase() {
        return context.getConfig();
    }

    public BaseDatabaseHandler(ImContext context) {
        this.context = context;
    }

    @Override
    public void handle(int event, Object obj) {
        // The format string and the EventNames lookup run only when level 2 is loggable.
        if (IMLogger.isLoggable(2)) {
            IMLogger.debug(TAG, "handler event [(%d)%s] by [%s], param: %s", event, EventNames.getEventName(event), getClass().getSimpleName(), obj);
        }
    }
}
