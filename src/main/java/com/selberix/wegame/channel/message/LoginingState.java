/*
 * Authenticates over an open connection. On entry it obtains a verify key and sends the login
 * packet, or goes to closing when there is no key. The code 2 reply carries the session id as its
 * payload. A non-null id is stored, published as the global session_id and leads to working with
 * timing metrics; a null id returns to idle and schedules a reconnect after 3 s. EVENT_SEND and
 * EVENT_PUSH_DATA are deferred until after login.
 */
package com.selberix.wegame.channel.message;

import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_DISCONNECTED;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_LOGIN_RESPONSE;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_PUSH_DATA;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_SEND;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.RECONNECT_DELAY_MS;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.TAG;

import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.channel.util.Logger;
import com.selberix.wegame.channel.stat.ParamContext;

/**
 * 登录状态：ServiceConnect
 * 调用长连接接口传递签名
 */
class LoginingState extends ChannelServiceEngine.ChannelStateHandler {
    final ChannelServiceEngine engine;

    public LoginingState(ChannelServiceEngine engine, ChannelStatus status) {
        engine.super(status);
        this.engine = engine;
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // The key comes from the configured message handler's getChannelName; null and empty both
        // count as missing.
        String verifyKey = engine.config.getMessageHandler().getChannelName(engine.context);
        if (verifyKey != null && verifyKey.length() > 0) {
            Logger.debug(TAG, "use verify key on sending login");
            ParamContext.getInstance().beginScope()
                    .setCategory("login")
                    .putParam("address", engine.connection.getAddress())
                    .putParam("count", engine.retryCount)
                    .commit();
            engine.sendLoginPacket(verifyKey);
        } else {
            Logger.warn(TAG, "Can't fetch the verify key on sending login!");
            engine.stateMachine.transitionTo(engine.closingState);
        }
    }

    @Override
    protected boolean handle(int message, Object data) {
        /**
         * 鉴权返回回话信息，连接成功。鉴权成功在和服务器建立链接，调用长连接接口鉴权，
         * 鉴权失败，延时重连。
         */
        if (message == EVENT_LOGIN_RESPONSE) { //登录回话信息，都是Packet信息
            Packet packet = (Packet) data;
            // The payload is cast to String, so the reply must carry the session id there; any
            // other type throws.
            engine.sessionId = (String) packet.getPayload();
            if (engine.sessionId != null) {
                Logger.info(TAG, "connected, code: %d, msg: %s, sessionId: %s",
                        packet.getPriority(), packet.getTag(), engine.sessionId);
                ParamContext.getInstance().putGlobal("session_id", engine.sessionId);
                // The transition comes before the metrics, which still read retryCount and
                // dispatchStartTime before those are reset.
                engine.stateMachine.transitionTo(engine.workingState); //正常状态
                long elapsedTime = 0;
                // Elapsed time runs from the first dispatch of this attempt; for example, a
                // dispatch at 1000 ms and a reply at 4500 ms give 3500. It stays 0 if no dispatch
                // was timed.
                if (engine.dispatchStartTime > 0) {
                    elapsedTime = System.currentTimeMillis() - engine.dispatchStartTime;
                }
                ParamContext.getInstance().beginScope()
                        .setCategory("login_success")
                        .putParam("address", engine.connection.getAddress())
                        .putParam("elapsed_time", elapsedTime)
                        .putParam("count", engine.retryCount)
                        .commit();
                // Resetting both lets the next failure start a fresh count and timer.
                engine.dispatchStartTime = 0;
                engine.retryCount = 0;
            } else { //登录失败重连
                Logger.warn(TAG, "no session id found on connect resp, code: %d, msg: %s",
                        packet.getPriority(), packet.getTag());
                engine.stateMachine.transitionTo(engine.idleState);
                engine.stateMachine.sendMessageDelayed(ChannelServiceEngine.EVENT_CONNECT, RECONNECT_DELAY_MS);
            }
            return true;
        } else if (message == EVENT_DISCONNECTED) {//强制断网
            // A queued login reply is dropped so it cannot move a closed link to working.
            engine.stateMachine.removeMessages(EVENT_LOGIN_RESPONSE);
            engine.stateMachine.transitionTo(engine.closingState);
            return true;
        } else if (message == EVENT_SEND || message == EVENT_PUSH_DATA) { //登陆成功后再处理
            engine.stateMachine.deferMessage(message, data);
            return false;
        } else {
            return super.handle(message, data);
        }
    }
}
