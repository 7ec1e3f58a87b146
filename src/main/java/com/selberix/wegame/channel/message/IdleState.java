/*
 * Resting state between attempts. On entry it removes the global chain_id when endSession has
 * marked the chain ended. EVENT_CONNECT and EVENT_ERROR start an attempt when the device is
 * online, counting it in retryCount. Offline, EVENT_ERROR is re-posted every 3 s, so the state
 * keeps polling until the network returns. EVENT_SEND is deferred.
 */
package com.selberix.wegame.channel.message;

import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_CONNECT;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_ERROR;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_SEND;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.RETRY_DELAY_MS;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.TAG;

import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.channel.util.Logger;
import com.selberix.wegame.channel.network.NetworkUtils;
import com.selberix.wegame.channel.stat.ParamContext;

/**
 *  空闲状态
 */
class IdleState extends ChannelServiceEngine.ChannelStateHandler {
    final ChannelServiceEngine engine;

    public IdleState(ChannelServiceEngine engine, ChannelStatus status) {
        engine.super(status);
        this.engine = engine;
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // The flag is cleared here, so the chain id is removed only once per ended chain.
        if (engine.chainActive.get()) {
            engine.chainActive.set(false);
            ParamContext.getInstance().removeGlobal("chain_id");
        }
    }

    @Override
    protected boolean handle(int message, Object data) {
        switch (message) {
            case EVENT_CONNECT:
            case EVENT_ERROR:
                if (NetworkUtils.isOnline(engine.context)) {
                    // Each dispatch attempt adds one; a successful login resets the count.
                    engine.retryCount += 1;
                    engine.stateMachine.transitionTo(engine.dispatchingState);
                } else { //没有网络
                    Logger.debug(TAG, "channel >> schedule reconnect at %d ms", RETRY_DELAY_MS);
                    //延迟
                    engine.stateMachine.sendMessageDelayed(ChannelServiceEngine.EVENT_ERROR, RETRY_DELAY_MS);
                }
                break;
            case EVENT_SEND: // 标记需要重新发起
                engine.stateMachine.deferMessage(message, data);
                return false;
            default:
                return super.handle(message, data);
        }
        return true;
    }
}
