/*
 * Closing state: on entry it tears the link down with terminate and moves straight on to idle. If
 * EVENT_ERROR still reaches it, it resets to idle and posts EVENT_CONNECT; EVENT_CONNECT itself is
 * deferred.
 */
package com.selberix.wegame.channel.message;

import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_CONNECT;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_ERROR;

import com.selberix.wegame.channel.ChannelStatus;

class ClosingState extends ChannelServiceEngine.ChannelStateHandler {
    final ChannelServiceEngine engine;

    public ClosingState(ChannelServiceEngine engine, ChannelStatus status) {
        engine.super(status);
        this.engine = engine;
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        //手动断掉连接
        engine.terminate(0, "disconnect");
        engine.stateMachine.transitionTo(engine.idleState);
    }

    @Override
    protected boolean handle(int message, Object data) {
        // The engine's IO onError posts this message with a delay after moving the machine into
        // this state.
        if (message == EVENT_ERROR) {
            engine.stateMachine.transitionTo(engine.idleState); //重置：等待下次链接
            engine.stateMachine.sendMessage(ChannelServiceEngine.EVENT_CONNECT);
            return true;
        } else if (message == EVENT_CONNECT) { //后续状态处理
            engine.stateMachine.deferMessage(message, data);
            return false;
        } else {
            return super.handle(message, data);
        }
    }
}
