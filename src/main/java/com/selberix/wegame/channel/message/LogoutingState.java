/*
 * Logs out and then closes. On entry it sends a disconnect packet only when the engine was logging
 * in or working with a non-empty session, then moves to closing in every case. EVENT_CONNECT is
 * deferred.
 */
package com.selberix.wegame.channel.message;

import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_CONNECT;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.TAG;

import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.channel.util.Logger;
import com.selberix.wegame.channel.stat.ParamContext;

class LogoutingState extends ChannelServiceEngine.ChannelStateHandler {
    final ChannelServiceEngine engine;

    public LogoutingState(ChannelServiceEngine engine, ChannelStatus status) {
        engine.super(status);
        this.engine = engine;
    }

    @Override
    protected void onEnter() {
        // Read before super.onEnter, which sets the status to LOGOUTING and would make
        // isLoginOrWorking return false.
        boolean connected = engine.isLoginOrWorking();
        super.onEnter();
        Logger.info(TAG, "service logouting");
        synchronized (this) {
            // Any failure while sending is logged, so the move to closing below still happens.
            try {
                if (connected && (engine.sessionId != null && engine.sessionId.length() > 0)) {
                    engine.sendDisconnect();
                    ParamContext.getInstance().beginScope()
                            .setCategory("logout")
                            .commit();
                    Logger.info(TAG, "send service disconnect package");
                } else {
                    Logger.info(TAG, "service not connected");
                }
            } catch (Exception e) {
                Logger.warn(TAG, e);
            }
        }
        //触发管道关闭
        engine.stateMachine.transitionTo(engine.closingState);
    }

    @Override
    protected boolean handle(int message, Object data) {
        if (message == EVENT_CONNECT) { //后续发生
            engine.stateMachine.deferMessage(message, data);
            return false;
        } else {
            return super.handle(message, data);
        }
    }
}
