package com.selberix.wegame.im.core.event.conversation;

import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.ImContext;
import com.selberix.wegame.im.core.dispatch.Processor;
import com.selberix.wegame.im.core.event.EventNames;
import com.selberix.wegame.im.core.log.IMLogger;

/**
 * Base of the engine's in-memory processors (messages and conversations): the shared context and
 * the engine's service settings.
 */
public abstract class BaseDataflowHandler extends Processor {

  protected static final String TAG = "Dataflow";

  private final ImContext context;

  public BaseDataflowHandler(ImContext context) {
    this.context = context;
  }

  public ImContext getContext() {
    return context;
  }

  public IMCore getService() {
    return IMCore.getInstance();
  }

  @Override
  public void handle(int event, Object obj) {
    if (IMLogger.isLoggable(2)) {
      IMLogger.debug(TAG, "handler event [(%d)%s] by [%s], param: %s", event,
          EventNames.getEventName(event), getClass().getSimpleName(), obj);
    }
  }
}
