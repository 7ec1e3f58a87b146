/*
 * Opens the socket. On entry it picks an endpoint with pickConnector, points the connection at it,
 * records a connect metric with the retry count and calls connect. EVENT_CONNECTED moves on to
 * logining, EVENT_DISCONNECTED drops to closing, and EVENT_SEND is deferred to a later state.
 */
package com.selberix.wegame.channel.message;

import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_CONNECTED;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_DISCONNECTED;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_SEND;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.TAG;

import com.selberix.wegame.channel.ChannelEndpoint;
import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.channel.util.Logger;
import com.selberix.wegame.channel.stat.ParamContext;

/**
 * 链接状态:Connection
 */
class ConnectingState extends ChannelServiceEngine.ChannelStateHandler {
    final ChannelServiceEngine engine;

    public ConnectingState(ChannelServiceEngine engine, ChannelStatus status) {
        engine.super(status);
        this.engine = engine;
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        //选择可用连接地址
        ChannelEndpoint c = engine.pickConnector();
        // The address is set again on every entry, so a retry can land on a different endpoint
        // chosen by DispatchingState.
        engine.connection.setAddress(c.getHost(), c.getPort());
        Logger.info(TAG, "service connecting to %s (%s:%d), user's key: %s", c.getName(),
                engine.connection.getHost(), engine.connection.getPort(), engine.config.getMessageHandler());
        ParamContext.getInstance().beginScope()
                .setCategory("connect")
                .putParam("address", engine.connection.getAddress())
                .putParam("count", engine.retryCount)
                .commit();
        engine.connection.connect();
    }

    @Override
    protected boolean handle(int message, Object data) {
        if (message == EVENT_CONNECTED) {
            // Counts the connect as activity and drops any queued reconnect before logging in.
            engine.lastActiveTime = System.currentTimeMillis();
            engine.cancelConnect();
            engine.stateMachine.transitionTo(engine.loginingState);
            return true;
        } else if (message == EVENT_DISCONNECTED) {
            // A queued EVENT_CONNECTED is discarded so it cannot start a login after the close.
            engine.stateMachine.removeMessages(EVENT_CONNECTED);
            engine.stateMachine.transitionTo(engine.closingState);
            return true;
        } else if (message == EVENT_SEND) { //登录后延时发送
            engine.stateMachine.deferMessage(message, data);
            return false;
        } else {
            return super.handle(message, data);
        }
    }
}
