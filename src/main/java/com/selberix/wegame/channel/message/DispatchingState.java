/*
 * Chooses where to connect. On entry it terminates a connection that isn't ready, starts the
 * dispatch timer once per attempt, and asks the configured strategy for endpoints; with no
 * strategy it goes straight to connecting. Strategy results return as EVENT_FETCH_CONNECTORS,
 * carrying the list or null on failure, and handle acts on them. A non-empty list replaces and
 * caches the connectors and picks its first entry; a failure picks a random cached entry.
 */
package com.selberix.wegame.channel.message;

import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_DISCONNECTED;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_FETCH_CONNECTORS;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_SEND;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.TAG;

import com.selberix.wegame.channel.ChannelEndpoint;
import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.channel.api.ChannelCallback;
import com.selberix.wegame.channel.util.Logger;
import com.selberix.wegame.channel.stat.ParamContext;

import java.util.List;
import java.util.Random;

/**
 * 分配状态
 * 调用策略获取接入地址
 */
class DispatchingState extends ChannelServiceEngine.ChannelStateHandler {
    final ChannelServiceEngine engine;

    public DispatchingState(ChannelServiceEngine engine, ChannelStatus status) {
        engine.super(status);
        this.engine = engine;
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // terminate closes a running connection that is not ready and clears the session before a
        // new endpoint is chosen.
        if (!engine.connection.isReady()) { //强制断网
            engine.terminate(0, "force disconnect");
        }

        //首先链接，重试排除
        if (engine.dispatchStartTime == 0) {
            // The timer is kept from the first entry, so retries do not restart the login timing.
            engine.dispatchStartTime = System.currentTimeMillis();
        }

        final ChannelCallback callback = engine.getConfig().getStrategy();
        if (callback != null) {
            ParamContext.getInstance().beginScope()
                    .setCategory("dispatch")
                    .putParam("count", engine.retryCount)
                    .commit();
            callback.onComplete(new ChannelCallback.ListCallback() {
                @Override
                public void onChannelsLoaded(List<ChannelEndpoint> channels) {
                    // The result is posted to the machine, so handle acts on it, and only if this
                    // state still receives it.
                    engine.stateMachine.sendMessage(EVENT_FETCH_CONNECTORS, channels);
                }

                @Override
                public void onError(int code, String message) {
                    Logger.warn(TAG, "fetch connectors fail: [%d] %s", code, message);
                    ParamContext.getInstance().beginScope()
                            .setCategory("dispatch_fail")
                            .putParam("count", engine.retryCount)
                            .commit();
                    //通道获取异常
                    // Posted without a list, so the fallback is handled on the machine's thread,
                    // and only while still dispatching.
                    engine.stateMachine.sendMessage(EVENT_FETCH_CONNECTORS, null);
                }
            });
        } else { //直接连接
            engine.stateMachine.transitionTo(engine.connectingState);
        }
    }

    @Override
    protected boolean handle(int message, Object data) {
        if (message == EVENT_FETCH_CONNECTORS) { //接入地址
            if (data == null) { //通道获取异常
                // On a failure with more than one cached endpoint, a random one is chosen; with
                // three cached, nextInt(3) yields index 0, 1 or 2. With one or none, the choice is
                // cleared, and pickConnector then tries the first cached endpoint or the
                // connection's own address.
                if (engine.connectors != null && engine.connectors.size() > 1) {
                    Random r = new Random();
                    int idx = r.nextInt(engine.connectors.size());
                    engine.currentConnector = engine.connectors.get(idx);
                } else {
                    engine.currentConnector = null;
                }
                engine.stateMachine.transitionTo(engine.connectingState);
                return true;
            }
            List<ChannelEndpoint> list = (List<ChannelEndpoint>) data;
            Logger.debug(TAG, "fetch connectors: %d", list.size());
            // An empty list changes nothing: the previous connectors and the current choice stay.
            if (list.size() > 0) {
                engine.connectors = list;
                engine.saveConnectors(list);
                engine.currentConnector = list.get(0);
            }
            ParamContext.getInstance().beginScope()
                    .setCategory("dispatch_success")
                    .putParam("count", engine.retryCount)
                    .commit();
            engine.stateMachine.transitionTo(engine.connectingState);
            return true;
        } else if (message == EVENT_DISCONNECTED) {
            // Drops a late strategy result so it cannot start a connect after the session has
            // ended.
            engine.stateMachine.removeMessages(EVENT_FETCH_CONNECTORS);
            engine.stateMachine.transitionTo(engine.idleState);
            return true;
        } else if (message == EVENT_SEND) {
            engine.stateMachine.deferMessage(message, data);
            return false;
        } else {
            return super.handle(message, data);
        }
    }
}
