/*
 * Drives a long-lived client connection through a state machine. Calls from the app, IO and
 * pipeline callbacks and network callbacks become EVENT_* messages, and the nested state handlers
 * (idle, dispatching, connecting, logining, working, logouting, closing) react to those messages.
 * connect builds the Channel once, with a write pipeline and a read pipeline whose runners are run
 * by a BlockingWorker, then starts or resets the machine; beginSession posts EVENT_CONNECT so idle
 * starts the climb towards working. Inbound packets arrive in onData, are reported to the callback
 * and are routed by their code as machine messages. Outbound publishes stay in pendingPackets
 * until a response, a failure or a timeout resolves them. The session id, connectors, timestamps
 * and retry count are plain fields shared with the state classes.
 */
package com.selberix.wegame.channel.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.selberix.wegame.channel.ChannelBuildConfig;
import com.selberix.wegame.channel.ChannelEndpoint;
import com.selberix.wegame.channel.ChannelGlobalSetting;
import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.channel.ChannelStatusListener;
import com.selberix.wegame.channel.exception.ChannelException;
import com.selberix.wegame.channel.util.Logger;
import com.selberix.wegame.channel.pipeline.codec.DecryptHandler;
import com.selberix.wegame.channel.pipeline.codec.EncryptHandler;
import com.selberix.wegame.channel.pipeline.codec.GzipCompressHandler;
import com.selberix.wegame.channel.pipeline.codec.GzipUncompressHandler;
import com.selberix.wegame.channel.pipeline.codec.PackHandler;
import com.selberix.wegame.channel.pipeline.codec.PacketDecoder;
import com.selberix.wegame.channel.pipeline.codec.PacketEncoderHandler;
import com.selberix.wegame.channel.pipeline.codec.ParseHandler;
import com.selberix.wegame.channel.message.proto.DisconnectRequest;
import com.selberix.wegame.channel.message.proto.HeartbeatRequest;
import com.selberix.wegame.channel.message.proto.PushResponse;
import com.selberix.wegame.channel.message.proto.ServiceConnectRequest;
import com.selberix.wegame.channel.network.NetworkListener;
import com.selberix.wegame.channel.network.NetworkUtils;
import com.selberix.wegame.channel.pipeline.Channel;
import com.selberix.wegame.channel.pipeline.ChannelState;
import com.selberix.wegame.channel.pipeline.HandlerContext;
import com.selberix.wegame.channel.pipeline.PipelineFactory;
import com.selberix.wegame.channel.pipeline.PipelineListener;
import com.selberix.wegame.channel.pipeline.PipelineRunner;
import com.selberix.wegame.channel.pipeline.TaskExecutor;
import com.selberix.wegame.channel.pipeline.io.IoDriver;
import com.selberix.wegame.channel.pipeline.io.IoListener;
import com.selberix.wegame.channel.queue.BlockingWorker;
import com.selberix.wegame.channel.stat.ParamContext;
import com.selberix.wegame.channel.state.State2;
import com.selberix.wegame.channel.state.StateMachine;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消息通道服务(底层引擎)
 * 连接通道-》分发登录(WEGAME)-》远程登录(Connect)-》定时心跳(Heartbeat)-》远程登出(disconnect)-》断开通道
 */
public class ChannelServiceEngine implements IoListener, PipelineListener, NetworkListener {
    public static final String TAG = "ChannelServiceEngine";
    //状态消息
    public static final int EVENT_FETCH_CONNECTORS = 1;
    public static final int EVENT_CONNECTED = 2;
    public static final int EVENT_LOGIN_RESPONSE = 3;
    public static final int EVENT_CONNECT = 4;
    public static final int EVENT_DISCONNECTED = 5;
    public static final int EVENT_HEARTBEAT = 6;
    public static final int EVENT_ERROR = 7;

    //业务消息
    public static final int EVENT_SEND = 8;
    public static final int EVENT_PUSH_RESPONSE = 9;
    public static final int EVENT_PUSH_DATA = 10;
    //缓存
    private static final String PREFERENCES_NAME = "com.selberix.wegame.channel.PREFERENCE";
    private static final String CONNECTORS_KEY = "cache_channel_connectors";

    /**
     * Delay before a reconnect after an unexpected disconnect, a channel error, a failed login or
     * a failed health check. It also shifts the idle test in WorkingState, so a health check runs
     * once inbound data has been silent for more than 27 s (30 s minus 3 s).
     */
    static final long RECONNECT_DELAY_MS = 3 * 1000;
    /**
     * Has two roles: the delay before the first EVENT_HEARTBEAT after entering working, and the
     * age past which a pending publish is resent or timed out.
     */
    static final long TIMEOUT_CHECK_INTERVAL_MS = 10 * 1000;
    private static final long HEALTH_CHECK_DELAY_MS = 10 * 1000;
    /**
     * Period of every EVENT_HEARTBEAT after the first; each tick reschedules itself with this
     * delay.
     */
    static final long HEALTH_CHECK_INTERVAL_MS = 30 * 1000;
    static final long RETRY_DELAY_MS = 3 * 1000;
    /**
     * Used by isHeartbeatAlive: the link still counts as alive while the last inbound data is no
     * older than this, even if a heartbeat went unanswered.
     */
    private static final long IDLE_TIMEOUT_MS = 60 * 1000;  //超时时间
    /**
     * Resends allowed per publish before it times out, so a publish goes out at most three times:
     * the first send plus two resends.
     */
    static final int MAX_RESEND_COUNT = 2;

    /**
     * Receives the outbound and inbound packet notifications and the channel errors; destroy nulls
     * it, so each use checks it first.
     */
    private ChannelEngineCallback callback;
    private ChannelStatusListener statusListener;

    /**
     * Written into every packet built by buildPacket and buildPacketWithTrace.
     */
    private final int PROTOCOL_VERSION = 1;

    // 连接对象
    Channel connection;
    //上下文
    Context context;
    //可用通道集合
    List<ChannelEndpoint> connectors;
    //当前通道
    ChannelEndpoint currentConnector;
    //回话Id,登录成功获取
    String sessionId;
    /**
     * Receives the ChannelMessage payloads of push packets on the main looper; destroy nulls it.
     */
    PacketFilter pushListener;
    //连接的配置信息
    ChannelGlobalSetting config;
    /**
     * Every EVENT_* message goes through this machine; connect starts it once, and later calls
     * only move it back to idle.
     */
    StateMachine stateMachine = new StateMachine(TAG);

    // 状态变量
    private ChannelStatus status = ChannelStatus.INIT;
    private AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * beginSession clears it and endSession sets it. IdleState removes the global chain_id only
     * when it finds this true, so the chain id survives the idle passes of a reconnect and is
     * dropped on the first idle entry after endSession.
     */
    AtomicBoolean chainActive = new AtomicBoolean(false);
    /**
     * Zero means no dispatch is being timed. DispatchingState sets it only on its first entry; a
     * successful login reports the time since then and resets it, so the figure covers every retry
     * of one attempt.
     */
    long dispatchStartTime = 0;
    private long connectStartTime;
    private long lastHeartbeatTime;
    /**
     * Refreshed on each read, each decoded batch and on EVENT_CONNECTED; it is compared with
     * lastHeartbeatTime and the clock to judge whether the link is idle.
     */
    long lastActiveTime;
    /**
     * IdleState adds one for each connect attempt, and a successful login sets it back to zero; it
     * is only reported in metrics.
     */
    int retryCount = 0;
    //数据发送栈
    Map<String, Call2> pendingPackets = new ConcurrentHashMap<>();
    /**
     * Posts the status, push and async callbacks onto the main looper.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());;
    /**
     * One handler instance per status. Transitions reuse these exact objects, and keepResponse
     * compares the current state with workingState by identity.
     */
    ChannelStateHandler idleState = new IdleState(this, ChannelStatus.INIT);
    ChannelStateHandler dispatchingState = new DispatchingState(this, ChannelStatus.DISPATCHING);
    ChannelStateHandler connectingState = new ConnectingState(this, ChannelStatus.CONNECTING);
    ChannelStateHandler loginingState = new LoginingState(this, ChannelStatus.LOGINING);
    ChannelStateHandler workingState = new WorkingState(this, ChannelStatus.WORKING);
    ChannelStateHandler logoutingState = new LogoutingState(this, ChannelStatus.LOGOUTING);
    ChannelStateHandler closingState = new ClosingState(this, ChannelStatus.CLOSING);

    /**
     * Only stores the settings and their context; connect builds the connection and starts the
     * state machine later.
     */
    public ChannelServiceEngine(ChannelGlobalSetting config) {
        this.config = config;
        this.context = this.config.getContext();
    }


    /**
     * 添加监听者，接收服务器发出的消息
     */
    public void setPushListener(PacketFilter listener) {
        pushListener = listener;
    }

    /**
     * 设置数据监听回调
     */
    public void setCallback(ChannelEngineCallback callback) {
        this.callback = callback;
    }

    public void setStatusListener(ChannelStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public boolean isWorking() {
        return status == ChannelStatus.WORKING;
    }

    public boolean isLoginOrWorking() {
        return status == ChannelStatus.LOGINING || status == ChannelStatus.WORKING;
    }

    public boolean isClosing() {
        return status == ChannelStatus.CLOSING;
    }

    public boolean isClosed() {
        return status == ChannelStatus.CLOSED;
    }

    public ChannelStatus getStatus() {
        return status;
    }


    public String getSessionId() {
        return sessionId;
    }

    public ChannelGlobalSetting getConfig() {
        return config;
    }

    /**
     * Must run before the machine is driven, because the states, pickConnector and terminate
     * dereference connection without a null check.
     */
    public void connect(String host, int port) {
        // The channel and its worker are built once; later calls only change the target address.
        if (connection == null) {
            //1》构造数据联接池线程池
            final BlockingWorker<PipelineRunner> worker = new BlockingWorker<PipelineRunner>(8) {
                @Override
                protected void consume(PipelineRunner runner) {
                    runner.run();
                }
            };
            //2》通道数据工程，用于构造读取发送管道数据构造器
            Channel conn = new Channel(new PipelineFactory() {
                @Override
                public HandlerContext.Builder createWriteBuilder() {
                    // Write order is pack_body, then the optional encrypt and compress, then
                    // serialize. buildPacket sets the reserved field and the push flag from the
                    // same two settings.
                    HandlerContext.Builder builder = new HandlerContext.Builder();
                    builder.addLast("pack_body", new PackHandler());
                    // Encryption is added only when isVerbose is on, and compression only when
                    // isAutoReconnect is on.
                    if (config.isVerbose()) {
                        builder.addLast("encrypt", new EncryptHandler(config.getConnectionListener()));
                    }
                    if (config.isAutoReconnect()) {
                        builder.addLast("compress", new GzipCompressHandler());
                    }
                    builder.addLast("serialize", new PacketEncoderHandler());
                    return builder;
                }

                @Override
                public HandlerContext.Builder createReadBuilder() {
                    // The read chain undoes the write chain in reverse order and always includes
                    // uncompress and decrypt, whatever the settings.
                    HandlerContext.Builder builder = new HandlerContext.Builder();
                    builder.addLast("deserialize", new PacketDecoder());
                    builder.addLast("uncompress", new GzipUncompressHandler());
                    builder.addLast("decrypt", new DecryptHandler(config.getConnectionListener()));
                    builder.addLast("parse_body", new ParseHandler());
                    return builder;
                }
            }, new TaskExecutor() {
                @Override
                public void execute(PipelineRunner runner) {
                    worker.offer(runner);
                }
            });
            conn.setAddress(host, port);
            // The engine is registered twice, as the IO listener and as the pipeline listener.
            conn.setListener(this);
            conn.setHandler(this);
            worker.start();
            connection = conn;
        } else {
            connection.setAddress(host, port);
        }
        // Cached endpoints are reloaded on every call; when nothing is cached, null is passed to
        // parseList.
        connectors = loadConnectors();
        // The first call starts the machine in idle without posting EVENT_CONNECT, so nothing
        // connects until beginSession or a network callback posts one. Later calls reset the
        // machine to idle and begin a session at once.
        if (!stateMachine.isStarted()) {
            stateMachine.setInitialState(idleState);
            stateMachine.start();
        } else {
            stateMachine.transitionTo(idleState);
            beginSession();
        }

        destroyed.set(false);
    }

    /**
     * Starts a new session chain: a fresh chain_id for metrics, a cleared dispatch timer, and
     * EVENT_CONNECT for the idle state to act on.
     */
    public void beginSession() {
        String chainId = UUID.randomUUID().toString();
        ParamContext.getInstance().putGlobal("chain_id", chainId);
        dispatchStartTime = 0;
        connectStartTime = System.currentTimeMillis();
        // Clearing chainActive stops IdleState from removing the new chain_id when the connect
        // passes through idle.
        chainActive.set(false);
        stateMachine.sendMessage(EVENT_CONNECT);
    }

    /**
     * Marks the chain as ended and posts EVENT_DISCONNECTED, which WorkingState turns into a
     * logout and the earlier states into idle or closing. The reported duration is whole seconds
     * since the last beginSession; for example, 125400 ms gives 125.
     */
    public void endSession() {
        chainActive.set(true);
        stateMachine.sendMessage(EVENT_DISCONNECTED);
        long connectedSeconds = (System.currentTimeMillis() - connectStartTime) / 1000;
        ParamContext.getInstance().beginScope()
                .setCategory("work_duration")
                .putParam("lasting", connectedSeconds)
                .commit();
    }

    /**
     * Queues a publish (code 3) whose trace id is the credentials' app id, or a random id when
     * that is null. The returned Call2 is resolved later by onPublishResponse, the pipeline
     * onError or checkTimeouts.
     */
    public Call2 publish(Credentials info) {
        Packet p = buildPacketWithTrace(3, info, info.getAppId());
        Call2 pf = Call2.fromPacket(p);
        pf.setInfo(info);
        pf.setStartTime(System.currentTimeMillis());
        // The future is registered before EVENT_SEND is posted, so a response can find it. A
        // second publish with the same name replaces the earlier entry.
        pendingPackets.put(p.getName(), pf);
        ParamContext.getInstance().beginScope()
                .setCategory("publish")
                .putParam("trace_id", info.getAppId())
                .putParam("module", info.getToken())
                .putParam("type", info.getSignature())
                .commit();
        // The packet goes through the machine, so only WorkingState writes it; the earlier states
        // defer it.
        stateMachine.sendMessage(ChannelServiceEngine.EVENT_SEND, p);
        return pf;
    }

    /**
     * Writes at once with sendNow, bypassing both the state machine and pendingPackets, so login,
     * heartbeat and disconnect packets are never deferred or retried. The returned Call2 is not
     * tracked anywhere.
     */
    private Call2 sendPacket(Packet p) {
        if (sessionId != null) {
            p.setOwnerName(sessionId);
        }
        Call2 pf = Call2.fromPacket(p);
        pf.setStartTime(System.currentTimeMillis());
        if (connection != null) {
            connection.sendNow(p);
            notifyResponse(p);
        }
        return pf;
    }

    @Override
    public void onConnected(IoDriver channel) {
        Logger.warn(TAG, "channel connected.");
        stateMachine.transitionTo(loginingState);
    }

    @Override
    public void onRead(IoDriver channel, ByteBuffer buffer) {
        // Any inbound bytes count as activity for the idle test.
        lastActiveTime = System.currentTimeMillis();
        try {
            Logger.debug(TAG, "receive >> " + buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStateChanged(IoDriver channel, int oldState) {
        // A positive old state means the drop was not requested, so a reconnect is scheduled. The
        // session is cleared and idle is entered in both cases.
        if (oldState > 0) {
            Logger.warn(TAG, "channel >> disconnected unexpectedly, reconnect after %d ms", RECONNECT_DELAY_MS);
            stateMachine.sendMessageDelayed(EVENT_CONNECT, RECONNECT_DELAY_MS);
        } else {
            Logger.warn(TAG, "channel >> disconnected.");
        }
        sessionId = null;
        ParamContext.getInstance().removeGlobal("session_id");
        stateMachine.transitionTo(idleState);
    }

    @Override
    public void onError(IoDriver channel, int code, Throwable error) {
        // Dereferences connection for the address, so the connection must already exist. Codes 1,
        // 3, 4 and 5 close the link and retry; other codes only log. The callback hears about
        // every code.
        ParamContext.getInstance().beginScope()
                .setCategory("exception")
                .putParam("address", connection.getAddress())
                .putParam("code", code)
                .commit();
        if (code == 1 || code == 3 || code == 4 || code == 5) {
            Logger.warn(TAG, "channel >> catch channel exception: errorCode: %d, schedule reconnect", code);
            stateMachine.transitionTo(closingState);
            // terminate, which runs when closing is entered, removes pending EVENT_CONNECT and
            // EVENT_DISCONNECTED but not EVENT_ERROR, so this delayed message survives the close;
            // idle handles it as a connect.
            stateMachine.sendMessageDelayed(EVENT_ERROR, RECONNECT_DELAY_MS);
        } else {
            Logger.warn(TAG, "channel >> catch unknown exception: errorCode: %d", code);
        }
        if (callback != null) {
            callback.onError(new ChannelException(error));
        }
    }

    @Override
    public void onDisconnected(IoDriver channel) {
        Logger.warn(TAG, "channel >> shutdown.");
    }

    @Override
    public void onStart(ChannelState state) {

    }

    @Override
    public void onError(ChannelState state, ChannelException error) {
        String traceId = null;
        if (state != null && state.getPayload() instanceof Packet) {
            Packet p = (Packet) state.getPayload();
            if (p != null && p.getName() != null) {
                traceId = p.getName();
                Call2 pf = pendingPackets.remove(traceId);
                if (pf != null) {
                    pf.setError(error);
                    pf.setStatus(Call2.STATE_FAILED);
                    dispatchCallback(pf);
                }
            }
        }
        Logger.warn(TAG, "send >> exception at upsteaming pipeline, traceId: %s", traceId);
        ParamContext.getInstance().beginScope()
                .setCategory("publish_fail")
                .putParam("trace_id", traceId)
                .putParam("code", error != null ? error.getCode() : 1)
                .putParam("handler", error != null ? error.getDetail() : null)
                .commit();
    }


    @Override
    public void onData(ChannelState state, Object data) {
        lastActiveTime = System.currentTimeMillis();
        // Unchecked cast: data that is not a Collection throws here, and elements that are not
        // Packet throw inside the loop.
        Collection<Packet> list = (Collection<Packet>) data;
        if (list != null && !list.isEmpty()) {
            for (Packet p : list) {
                p.setOwnerName(sessionId);
                Logger.info(TAG, "receive data object, length: %d, type: %d, comp: %s, enc: %d",
                        p.size(),
                        p.getCode(),
                        p.isPush() ? "1" : "0",
                        p.getReserved()
                );
                notifyPush(p);
                switch (p.getCode()) {
                    case 2:
                        stateMachine.sendMessage(EVENT_LOGIN_RESPONSE, p);
                        break;
                    case 4:
                        stateMachine.sendMessage(EVENT_PUSH_RESPONSE, p);
                        break;
                    case 5:
                        stateMachine.sendMessage(EVENT_PUSH_DATA, p);
                        break;
                    case 8:
                        keepResponse(p);
                        break;
                }
            }
        } else {
            Logger.warn(TAG, "receive empty data.");
        }
    }

    @Override
    public void onAbort(ChannelState state, ChannelException error) {
        String traceId = null;
        if (state.getPayload() instanceof Packet) {
            Packet p = (Packet) state.getPayload();
            if (p != null) {
                traceId = p.getName();
            }
        }
        Logger.warn(TAG, "receive >> exception at downsteaming pipeline, traceId: %s", traceId);
        ParamContext.getInstance().beginScope()
                .setCategory("push_fail")
                .putParam("trace_id", traceId)
                .putParam("code", error != null ? error.getCode() : 1)
                .putParam("handler", error != null ? error.getDetail() : null)
                .commit();
    }

    // 回复状态工作
    private void keepResponse(Packet pk) {
        //更新状态
        if (stateMachine.getCurrentState() != workingState) {
            // Reached from onData for code 8 packets: the reply moves any other state straight to
            // working. The packet itself is not read.
            stateMachine.transitionTo(workingState);
        }
        Logger.info(TAG, "keep response, session_id: %s", sessionId);
    }

    /**
     * Async futures are resolved on the main looper. All others run synchronously in the caller,
     * which is onPublishResponse, checkTimeouts or the pipeline onError.
     */
    void dispatchCallback(final Call2 pf) {
        if (pf.isAsync()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    invokeCallback(pf);
                }
            });
        } else {
            invokeCallback(pf);
        }
    }

    /**
     * Any status other than success, failure or timeout is dropped without a call.
     */
    private void invokeCallback(Call2 pf) {
        Call2.Callback callback = pf.getCallback();
        if (callback != null) {
            // A response reaches onResult; a failure and a timeout reach onFailure.
            if (pf.getStatus() == Call2.STATE_SUCCESS) {
                callback.onResult(pf.getName(), pf.getErrorCode(), pf.getMessage());
            } else if (pf.getStatus() == Call2.STATE_FAILED || pf.getStatus() == Call2.STATE_TIMEOUT) {
                callback.onFailure(pf.getName(), pf.getErrorCode(), pf.getError());
            }
        } else {
            Logger.warn(TAG, "callback not found int packet future: %s",
                    pf.getName()
            );
        }
    }


    /**
     * Sends a code 1 login request carrying the app credentials, client versions, current network
     * type and user identity. A null key is logged and nothing is sent; LoginingState already
     * filters out null and empty keys.
     */
    void sendLoginPacket(String verifyKey) {
        if (verifyKey == null) {
            Logger.warn(TAG, "Argument 'verifyKey' is null on sendServiceConnectPacket()");
        } else {
            sendPacket(buildPacket(1,
                            ServiceConnectRequest.newBuilder()
                                    .setAppKey(config.getAppKey())
                                    .setAppSecret(config.getAppSecret())
                                    .setAppId(config.getAppId())
                                    .setPlatform("android")
                                    .setChannelName(config.getChannelName())
                                    .setChannelVersion(config.getChannelVersion())
                                    .setAppVersion(config.getAppVersion())
                                    .setNetworkType(NetworkUtils.getNetworkTypeName(context))
                                    .setVerifyKey(verifyKey)
                                    .setUserNick(config.getUserNick())
                                    .setUserToken(config.getUserToken())
                                    .build()
                    )
            );
        }
    }

    /**
     * Sends a code 9 packet with the current session id immediately; it is synchronized on the
     * engine, as destroy is.
     */
    final synchronized Call2 sendDisconnect() {
        return sendPacket(buildPacket(9,
                        DisconnectRequest.newBuilder()
                                .setSessionId(sessionId)
                                .build()
                )
        );
    }

    /**
     * Each outgoing packet gets a random 32-character trace id, the protocol version and the
     * session as owner. Its seq is the configured heartbeat interval, and reserved holds the
     * connection listener's mode when isVerbose is on, otherwise 0. The push flag is set to
     * isAutoReconnect.
     */
    private Packet buildPacket(int type, Object msg) {
        Packet p = new Packet(randomTraceId(), PROTOCOL_VERSION, type);
        p.setOwnerName(sessionId);
        p.setPayload(msg);
        p.setSeq(config.getHeartbeatInterval());
        if (config.isVerbose()) {
            p.setReserved(config.getConnectionListener().getMode());
        } else {
            p.setReserved(0);
        }
        p.setPush(config.isAutoReconnect());
        return p;
    }

    /**
     * Sets the same fields as buildPacket but keeps a trace id given by the caller, so a publish
     * and its resends share one name; a null id gets a random one.
     */
    Packet buildPacketWithTrace(int type, Object msg, String traceId) {
        if (traceId == null) {
            traceId = randomTraceId();
        }
        Packet p = new Packet(traceId, PROTOCOL_VERSION, type);
        p.setOwnerName(sessionId);
        p.setPayload(msg);
        p.setSeq(config.getHeartbeatInterval());
        if (config.isVerbose()) {
            p.setReserved(config.getConnectionListener().getMode());
        } else {
            p.setReserved(0);
        }
        p.setPush(config.isAutoReconnect());
        return p;
    }

    /**
     * Acknowledges a push with a code 6 packet renamed to the push's trace id, so the reply
     * carries the id of the message it answers. It goes through EVENT_SEND but is never added to
     * pendingPackets, so it is never retried.
     */
    void sendPushResponse(ChannelMessage msg) {
        ParamContext.getInstance().beginScope()
                .setCategory("push_resp")
                .putParam("trace_id", msg.getTraceId())
                .putParam("module", msg.getModule())
                .putParam("type", msg.getType())
                .commit();
        Packet p = buildPacket(6,
                PushResponse.newBuilder().setSessionId(sessionId).build()
        );
        p.setName(msg.getTraceId());
        stateMachine.sendMessage(ChannelServiceEngine.EVENT_SEND, p);
    }

    /**
     * 获取接入设备，策略：
     * 1. 新连接分配的设备
     * 2. 首个服务端接入设备
     * 3. 最后一个链接接入设备
     */
    final ChannelEndpoint pickConnector() {
        // Order of choice: the current endpoint if it has a host and a positive port, otherwise
        // the first cached endpoint if it is valid, otherwise the connection's own address under
        // the name last. Only index 0 of the cache is tried; for example, a cache of [invalid,
        // valid] still falls back to the connection address.
        ChannelEndpoint e = null;
        // 1.
        if (currentConnector != null && currentConnector.getHost() != null &&
                currentConnector.getPort() > 0) {
            e = currentConnector;
        } else if (connectors != null && !connectors.isEmpty()) {
            e = connectors.get(0);
            if (e.getHost() == null || e.getPort() <= 0) {
                e = null;
            }
        }
        if (e == null) {
            // 3.
            e = new ChannelEndpoint("last", connection.getHost(), connection.getPort());
        }
        return e;
    }

    /**
     * Null is ignored. apply persists in the background, so the call returns before the write
     * finishes.
     */
    void saveConnectors(List<ChannelEndpoint> items) {
        if (items != null) {
            String itemsString = ChannelEndpoint.serializeList(items);
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            preferences.edit().putString(CONNECTORS_KEY, itemsString).apply();
        }
    }

    private List<ChannelEndpoint> loadConnectors() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String s = preferences.getString(CONNECTORS_KEY, null);
        return ChannelEndpoint.parseList(s);
    }

    // 心跳后有数据返回，或最近一次数据在超时时间内
    final boolean isHeartbeatAlive() {
        long now = System.currentTimeMillis();
        // The link is alive if anything arrived since the last heartbeat, or if the last arrival
        // is within 60 s. Example: heartbeat at 100 s, last data at 90 s, now 140 s; 100 > 90, but
        // 140 - 90 = 50 s ≤ 60 s, so the link is still alive. At 151 s it is not.
        return lastHeartbeatTime <= lastActiveTime || now - lastActiveTime <= IDLE_TIMEOUT_MS;
    }

    /**
     * Clears the queued reconnect and disconnect messages and the session. The connection is
     * closed only when it is running but not yet ready; a ready connection is not closed here.
     */
    void terminate(int code, String reason) {
        Logger.info(TAG, "channel terminal with code: %d, message: %s", code, reason);
        //重置数据
        cancelConnect();
        if (connection.isRunning() && !connection.isReady()) {
            connection.close();
        }
        stateMachine.removeMessages(EVENT_CONNECT);
        stateMachine.removeMessages(EVENT_DISCONNECTED);
        sessionId = null;
        ParamContext.getInstance().removeGlobal("session_id");
    }

    /**
     * Drops every listener and the pending publishes without resolving them, then terminates and
     * stops the machine.
     */
    public synchronized void destroy() {
        destroyed.set(true);
        callback = null;
        statusListener = null;
        pushListener = null;
        pendingPackets.clear();
        terminate(1000, "force destroy channel");
        //关闭了内部状态机
        stateMachine.stop();
    }

    final void cancelConnect() {
        stateMachine.removeMessages(EVENT_CONNECT);
    }

    /**
     * Needs a session. The send time is recorded first, so isHeartbeatAlive can tell whether any
     * data came back after it. The heartbeat is a code 7 packet sent through sendNow.
     */
    final void sendHeartbeat() {
        if (sessionId == null) {
            Logger.warn(TAG, "connection heartbeat to %s fail, sessionId is null",
                    connection.getAddress());
            return;
        }
        lastHeartbeatTime = System.currentTimeMillis(); //更新心跳时间
        Logger.info(TAG, "connection heartbeat to %s", connection.getAddress());
        sendPacket(buildPacket(7,
                HeartbeatRequest.newBuilder()
                        .setSessionId(sessionId)
                        .build()
        ));
    }

    /**
     * Reports each outgoing packet. Only publishes (code 3 with a Credentials payload) fill in
     * key, token and signature; every other packet passes nulls.
     */
    void notifyResponse(Packet p) {
        if (callback != null) {
            byte[] bytes = null;
            String type = null;
            String module = null;
            if (p.getCode() == 3 && p.getPayload() instanceof Credentials) {
                Credentials publish = (Credentials) p.getPayload();
                bytes = publish.getKey();
                module = publish.getToken();
                type = publish.getSignature();
            }
            callback.onResponse(p.getOwnerName(), p.getName(), p.getCode(), bytes, module, type);
        }
    }

    /**
     * Reports each incoming packet. Only push data (code 5 with a ChannelMessage payload) fills in
     * bytes, module and type.
     */
    private void notifyPush(Packet p) {
        if (callback != null) {
            byte[] bytes = null;
            String type = null;
            String module = null;
            if (p.getCode() == 5 && p.getPayload() instanceof ChannelMessage) {
                ChannelMessage msg = (ChannelMessage) p.getPayload();
                bytes = msg.getBytes();
                module = msg.getModule();
                type = msg.getType();
            }
            callback.onPush(p.getOwnerName(), p.getName(), p.getCode(), bytes, module, type, p.getPriority(), p.getTag());
        }
    }

    /**
     * The listener is copied so that a later destroy cannot null it under the posted runnable.
     * status and sessionId are read when the runnable runs, so it may report a newer state than
     * the one just entered.
     */
    private void notifyStatusChanged() {
        final ChannelStatusListener listener = statusListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStatusChanged(status, sessionId);
                }
            });
        }
    }

    @Override
    public void onMobileConnected(Context context) {
        Logger.debug(TAG, "Network type changed: mobile, try connect.");
        stateMachine.sendMessage(EVENT_CONNECT);
    }

    @Override
    public void onWifiConnected(Context context) {
        Logger.debug(TAG, "Network type changed: wifi, try connect.");
        stateMachine.sendMessage(EVENT_CONNECT);
    }

    @Override
    public void onDisconnected(Context context) {
    }



    //各个状态处理
    abstract class ChannelStateHandler extends State2 {
        /**
         * The status this handler publishes to the engine on entry.
         */
        final ChannelStatus status;

        public ChannelStatus getStatus() {
            return status;
        }

        ChannelStateHandler(ChannelStatus status) {
            this.status = status;
        }

        /**
         * Each subclass calls this first, so the engine's status already names the new state when
         * the rest of its onEnter runs.
         */
        @Override
        protected void onEnter() {
            super.onEnter();
            ChannelServiceEngine.this.status = status;
            notifyStatusChanged();
        }

        /**
         * The default reports a message as not handled; subclasses fall back to it for anything
         * they don't recognize.
         */
        @Override
        protected boolean handle(int message, Object data) {
            return false;
        }
    }

    /**
     * onResponse reports outgoing packets, onPush every incoming packet and onError the IO errors.
     * All three are called directly, never posted to the main looper.
     */
    public interface ChannelEngineCallback {
        /**
         * 发送数据包时回调
         *
         * @param sessionId 会话标识
         * @param name      消息标识
         * @param code      数据包类型
         * @param extra     发布数据
         * @param token     模块
         * @param type      业务类型
         */
        void onResponse(String sessionId, String name, int code, byte[] extra, String token, String type);

        void onPush(String sessionId, String name, int code, byte[] extra, String module, String type,
                    int priority, String tag);

        void onError(ChannelException error);
    }

    public static String getSdkVersion() {
        return ChannelBuildConfig.VERSION_NAME;
    }

    /**
     * Returns 32 lowercase hex characters: a random UUID with its four dashes removed.
     */
    public static String randomTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
