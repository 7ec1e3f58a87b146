/*
 * Normal operation after login. Entry checks the pending publishes at once and schedules the first
 * EVENT_HEARTBEAT after 10 s. Each tick resends or times out stale publishes, runs a health check
 * when inbound data has been quiet, and reschedules itself every 30 s until exit removes it.
 * EVENT_SEND writes packets, EVENT_PUSH_RESPONSE resolves a pending publish, EVENT_PUSH_DATA
 * acknowledges and delivers a push, and EVENT_DISCONNECTED starts the logout. It shares
 * pendingPackets, the session id and the activity times with the engine's callbacks.
 */
package com.selberix.wegame.channel.message;

import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_CONNECT;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_DISCONNECTED;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_HEARTBEAT;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_PUSH_DATA;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_PUSH_RESPONSE;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.EVENT_SEND;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.HEALTH_CHECK_INTERVAL_MS;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.MAX_RESEND_COUNT;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.RECONNECT_DELAY_MS;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.TAG;
import static com.selberix.wegame.channel.message.ChannelServiceEngine.TIMEOUT_CHECK_INTERVAL_MS;

import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.channel.util.Logger;
import com.selberix.wegame.channel.stat.ParamContext;

import java.util.ArrayList;
import java.util.List;

class WorkingState extends ChannelServiceEngine.ChannelStateHandler {

    /**
     * Time of the last checkTimeouts pass; a tick rescans only once at least 10 s have passed
     * since then.
     */
    private long lastCheckTime;
    /**
     * Set on each entry; exit reports the time since then in whole seconds.
     */
    private long startTime;
    final ChannelServiceEngine engine;

    public WorkingState(ChannelServiceEngine engine, ChannelStatus status) {
        engine.super(status);
        this.engine = engine;
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // Publishes left pending from before this entry are checked immediately, and any older
        // than 10 s are resent or timed out over the new link.
        checkTimeouts(startTime = System.currentTimeMillis()); //超时检查
        engine.stateMachine.sendMessageDelayed(EVENT_HEARTBEAT, TIMEOUT_CHECK_INTERVAL_MS); //心跳监听
    }

    @Override
    protected void onExit() {
        super.onExit();
        //退出停止心跳监听
        engine.stateMachine.removeMessages(EVENT_HEARTBEAT);
        //退出记录工作时间
        long workTime = (System.currentTimeMillis() - startTime) / 1000;
        ParamContext.getInstance().beginScope()
                .setCategory("alive_duration")
                .putParam("address", engine.connection.getAddress())
                .putParam("lasting", workTime)
                .commit();
    }

    @Override
    protected boolean handle(int message, Object data) {
        if (message == EVENT_HEARTBEAT) {
            long now = System.currentTimeMillis();
            // After the first tick, ticks come every 30 s, so this is normally true; the guard
            // matters when entry or a previous pass ran checkTimeouts less than 10 s ago.
            if (now - lastCheckTime >= TIMEOUT_CHECK_INTERVAL_MS) {
                checkTimeouts(now);//数据发送操作后及时检查
            }
            // Equivalent to now - lastActiveTime > 27 s. For example, last data 28 s ago gives
            // 28000 + 3000 = 31000 > 30000, so healthCheck runs; 20 s ago gives 23000, and it is
            // skipped.
            if (((now+RECONNECT_DELAY_MS-engine.lastActiveTime) > HEALTH_CHECK_INTERVAL_MS)) {
                healthCheck();
            }
            engine.stateMachine.sendMessageDelayed(EVENT_HEARTBEAT,HEALTH_CHECK_INTERVAL_MS);
            return true;
        } else if (message == EVENT_DISCONNECTED) {
            engine.stateMachine.transitionTo(engine.logoutingState);
            return true;
        } else if (message == EVENT_CONNECT) { //defer
            engine.stateMachine.deferMessage(message, data);
            // Unlike the other deferrals, this one reports the message as handled.
            return true;
        } else if (message == EVENT_SEND) { //发送Message数据
            // First sends notify the callback; resends from checkTimeouts do not.
            sendPacket((Packet) data, false);
            return true;
        } else if (message == EVENT_PUSH_RESPONSE) {
            Packet p = (Packet) data;
            // The name is the trace id, the priority the result code and the tag the message text.
            onPublishResponse(p.getName(), p.getPriority(), p.getTag());
            return true;
        } else if (message == EVENT_PUSH_DATA) {
            Packet p = (Packet) data;
            if (p != null && p.getPayload() instanceof ChannelMessage) {
                onPushMessage((ChannelMessage) p.getPayload());
            }
            //发送成功没有响应直接空闲，或者又发送出去一个数据
            return true;
        } else {
            return super.handle(message, data);
        }
    }

    /**
     * Writes through connection.send, unlike the engine's sendNow path. The resend flag only
     * suppresses notifyResponse; it is logged as quiet.
     */
    private void sendPacket(Packet p, boolean resend) {
        Logger.info(TAG, "send packet, type: %d, quiet: %b", p.getCode(), resend);
        //设置归属
        if (engine.sessionId != null) {
            p.setOwnerName(engine.sessionId);
        }
        if (engine.connection != null) {
            //通知发送消息
            if (!resend) {
                engine.notifyResponse(p);
            }
            //发送给服务器
            engine.connection.send(p);
        }
    }

    /**
     * Any reply resolves the future as STATE_SUCCESS with the server's code kept as its error
     * code, so the code has to be checked in onResult. A trace id that is no longer pending, such
     * as one already timed out and removed, is only logged.
     */
    private void onPublishResponse(String traceId, int code, String msg) {
        Logger.info(TAG, "receive publish response message, traceId: %s, code: %d, msg: %s",
                traceId, code, msg);
        Call2 pf = engine.pendingPackets.get(traceId);
        if (pf != null) {
            long elapsedTime = System.currentTimeMillis() - pf.getStartTime();
            ParamContext.ParamScope scope = ParamContext.getInstance().beginScope()
                    .setCategory("publish_resp")
                    .putParam("trace_id", traceId)
                    .putParam("code", code)
                    .putParam("elapsed_time", elapsedTime);
            Credentials info = pf.getInfo();
            if (info != null) {
                scope.putParam("module", info.getToken())
                        .putParam("type", info.getSignature());
            }
            scope.commit();
            pf.setErrorCode(code);
            pf.setMessage(msg);
            pf.setStatus(Call2.STATE_SUCCESS);
            engine.pendingPackets.remove(traceId);
            engine.dispatchCallback(pf);
        } else {
            Logger.warn(TAG, "try callback on publish resp, but cannot see the packet's future. traceId: %s", traceId);
        }
    }

    /**
     * Logs the payload as UTF-8, with a fallback line on decode failure, records it, queues the
     * acknowledgement, and then hands the message to pushListener on the main looper.
     */
    private void onPushMessage(final ChannelMessage msg) {
        try {
            Logger.info(TAG, "receive push message, traceId: %s, data: %s",
                    msg.getTraceId(), new String(msg.getBytes(), "UTF-8"));
        } catch (Exception e) {
            Logger.info(TAG, "receive push message, traceId: %s, data: UTF8 decode error", msg.getTraceId());
        }
        ParamContext.getInstance().beginScope()
                .setCategory("push")
                .putParam("trace_id", msg.getTraceId())
                .putParam("module", msg.getModule())
                .putParam("type", msg.getType())
                .commit();
        // The acknowledgement is queued as EVENT_SEND rather than written here.
        engine.sendPushResponse(msg);
        //更新数据发送状态
        engine.stateMachine.transitionTo(engine.workingState);
        if (engine.pushListener != null) {
            engine.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (engine.pushListener != null) {//判断是否进行了注册
                        engine.pushListener.accept(msg);
                    }
                }
            });
        }
    }

    /**
     * Heartbeat Checker
     */
    private void healthCheck() {
        // The link is unhealthy when no data has arrived since the last heartbeat and the last
        // data is more than 60 s old, or when the engine is closed. A disconnect is sent only with
        // a live session, but every unhealthy case closes the link and posts EVENT_CONNECT after 3
        // s. When healthy and logged in, a heartbeat is sent.
        if ((!engine.isHeartbeatAlive() || engine.isClosed())) {//发送断开链接指令
            if (engine.isClosed()) {
                Logger.info(TAG, "HealthMonitor >> channel closed, reconnect scheduled.");
            } else if (!engine.isLoginOrWorking() || (engine.sessionId == null || engine.sessionId.length() <= 0)) {
                Logger.info(TAG, "HealthMonitor >> service not connected, reconnect scheduled.");
            } else {
                Logger.info(TAG, "HealthMonitor >> send service disconnect package, reconnect scheduled.");
                engine.sendDisconnect();
            }
            engine.stateMachine.transitionTo(engine.closingState);
            engine.stateMachine.sendMessageDelayed(ChannelServiceEngine.EVENT_CONNECT, RECONNECT_DELAY_MS);
        } else if (engine.isLoginOrWorking()) {
            engine.sendHeartbeat();
        }
    }

    /**
     * 超时检查,定时检测，超时检测
     */
    private void checkTimeouts(long now) {
        // Timed-out futures are collected and removed after the loop, so the map is not changed
        // while it is being scanned.
        List<Call2> idsToClean = null;
        for (Call2 pf : engine.pendingPackets.values()) {
            //超时未回调
            if ((now - pf.getStartTime()) > TIMEOUT_CHECK_INTERVAL_MS) {
                if (pf.getRetryCount() >= MAX_RESEND_COUNT) {
                    //超过重发次数
                    Logger.warn(TAG, "send >> timeout and reach resend limit, traceId: %s", pf.getName());
                    ParamContext.getInstance().beginScope()
                            .setCategory("publish_fail")
                            .putParam("trace_id", pf.getName())
                            .putParam("code", 15)
                            .commit();
                    pf.setStatus(Call2.STATE_TIMEOUT);
                    engine.dispatchCallback(pf);
                    //写入待清除集合
                    if (idsToClean == null) {
                        idsToClean = new ArrayList<>(1);
                    }
                    idsToClean.add(pf);
                } else {
                    //再次发送
                    Logger.warn(TAG, "send >> timeout and resend, traceId: %s", pf.getName());
                    // The resend is rebuilt from the stored credentials with the same trace id, so
                    // a late reply to any copy still matches this future. Resetting the start time
                    // restarts the 10 s window.
                    Packet p = engine.buildPacketWithTrace(3, pf.getInfo(), pf.getName());
                    pf.setStartTime(now);
                    pf.setRetryCount(pf.getRetryCount() + 1);
                    sendPacket(p, true);
                }
            }
        }
        //移除清理挂起
        if (idsToClean != null && !idsToClean.isEmpty()) {
            for (Call2 item : idsToClean) {
                engine.pendingPackets.remove(item.getName());
            }
        }
        // Lets the heartbeat tick skip a rescan within 10 s of this one.
        lastCheckTime = now;
    }
}
