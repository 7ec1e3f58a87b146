/*
 * Carries one request through a channel. It first checks that the channel is running, then gets
 * the thread's context for the request's state. It fires onStart, runs the chain, and turns any
 * exception into a ChannelException that is routed to the pipeline listener. Channel builds one
 * runner per request, and either submits it to the executor or runs it directly.
 */
package com.selberix.wegame.channel.pipeline;

import com.selberix.wegame.channel.exception.ChannelException;
import com.selberix.wegame.channel.util.Logger;

public class PipelineRunner implements Runnable {

    private static final String LOG_TAG = "Pipeline";

    private Channel channel;
    private ChannelState state;

    PipelineRunner(Channel channel, ChannelState state) {
        this.channel = channel;
        this.state = state;
    }

    @Override
    public void run() {
        if (state == null) {
            Logger.warn(LOG_TAG, "request is null!");
        } else if (channel != null && channel.isRunning()) {
            HandlerContext ctx = channel.acquireContext(state);
            if (ctx != null) {
                // Must come before ctx.start, because start overwrites the state and only INIT
                // triggers onStart.
                channel.dispatchStart(state);
                try {
                    ctx.start(this.state);
                } catch (ChannelException e) {
                    // The handler name recorded just before the throw says which handler failed.
                    e.setDetail(state.getHandlerName());
                    Logger.warn(LOG_TAG, "Channel exception on pipeline, state: %s, handler: %s", ChannelState.stateName(state.getState()), state.getHandlerName());
                    Logger.warn(LOG_TAG, e);
                    channel.dispatchError(state, e);
                    // Abort comes after dispatchError, so routing still sees the UPSTREAMING or
                    // DOWNSTREAMING state the chain was in.
                    ctx.abort();
                } catch (Exception e) {
                    Logger.warn(LOG_TAG, "Unexpected channel exception on pipeline, state: %s, handler: %s", ChannelState.stateName(state.getState()), state.getHandlerName());
                    Logger.warn(LOG_TAG, e);
                    // Other exceptions are wrapped, so the listener always receives a
                    // ChannelException with the failing handler's name.
                    ChannelException ce = new ChannelException(e);
                    ce.setDetail(state.getHandlerName());
                    channel.dispatchError(state, ce);
                    ctx.abort();
                }
            }
        } else {
            Logger.warn(LOG_TAG, "engine is not working now!!");
        }
    }
}
