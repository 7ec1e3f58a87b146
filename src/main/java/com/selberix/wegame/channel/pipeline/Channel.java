/*
 * Fronts the pipeline. Callers send objects, which become ChannelState requests that
 * PipelineRunner runs on the TaskExecutor, and bytes the IoDriver reads are fed back in as read
 * requests. acquireContext picks the write chain for INIT requests and the read chain for
 * TRANSFERRING ones, keeping one HandlerContext of each kind per thread. The driver listener set
 * up in the constructor updates running and ready, then forwards each event to the listener given
 * by setListener. connect must run first, because PipelineRunner drops requests while running is
 * false.
 */
package com.selberix.wegame.channel.pipeline;

import com.selberix.wegame.channel.exception.ChannelException;
import com.selberix.wegame.channel.pipeline.io.IoDriver;
import com.selberix.wegame.channel.pipeline.io.IoListener;

import java.nio.ByteBuffer;

/**
 * 管道代理，对外提供操作接口
 *
 */
public class Channel {

    /**
     * Starts as a no-op adapter, so driver events can be forwarded before setListener is called.
     */
    private IoListener listener = new IoListener.IoListenerAdapter();
    /**
     * Must be set before the first request runs: dispatchStart, dispatchError and the read chain's
     * CallbackHandler call it without a null check.
     */
    private PipelineListener handler = null;
    private String host;
    private int port;
    private PipelineFactory pipelineFactory;
    private TaskExecutor scheduler;
    private IoDriver ioDriver;
    /**
     * One context per thread, because a HandlerContext keeps the running state and pending bytes
     * in plain fields; each executor thread builds its own on first use.
     */
    private ThreadLocal<HandlerContext> readContext = new ThreadLocal<HandlerContext>();
    private ThreadLocal<HandlerContext> writeContext = new ThreadLocal<HandlerContext>();
    /**
     * Volatile because executor threads read these flags while driver callbacks write them.
     */
    private volatile boolean running = false;
    private volatile boolean ready = true;

    public Channel(PipelineFactory pipelineFactory, TaskExecutor scheduler) {
        this.pipelineFactory = pipelineFactory;
        this.scheduler = scheduler;
        this.ioDriver = new IoDriver();
        this.ioDriver.setListener(new IoListener() {
            @Override
            public void onConnected(IoDriver driver) {
                ready = false;
                listener.onConnected(driver);
            }

            @Override
            public void onRead(IoDriver driver, ByteBuffer buffer) {
                listener.onRead(driver, buffer);
                // Copies the received bytes into a new array before queuing them, since the buffer
                // passed in is the driver's single read buffer and is reused for the next read.
                byte[] bytes = new byte[buffer.limit()];
                buffer.get(bytes);
                Channel.this.sendLater(bytes);
            }

            @Override
            public void onStateChanged(IoDriver driver, int state) {
                ready = true;
                listener.onStateChanged(driver, state);
            }

            @Override
            public void onError(IoDriver driver, int code, Throwable throwable) {
                listener.onError(driver, code, throwable);
            }

            @Override
            public void onDisconnected(IoDriver driver) {
                // Clearing running here makes PipelineRunner refuse later requests until connect
                // is called again.
                running = false;
                listener.onDisconnected(driver);
            }
        });
    }

    public void setListener(IoListener listener) {
        this.listener = listener;
    }

    public void setHandler(PipelineListener handler) {
        this.handler = handler;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getAddress() {
        return host + ":" + port;
    }

    public void setAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void connect() {
        // Does nothing until setAddress has given a non-null host and a positive port; for
        // example, with the default port 0 no connection is attempted.
        if (host != null && port > 0) {
            running = true;
            ioDriver.connect(host, port);
        }
    }

    public void reconnect() {
        // Only repeats connect with the stored address; it does not close the current connection
        // first.
        connect();
    }

    /**
     * 发送数据，启动责任链工作流
     *
     * @param data 发送数据
     */
    public void send(Object data) {
        ChannelState request = new ChannelState(data);
        request.setState(ChannelState.STATE_INIT);
        // Runs on the executor, while sendNow runs on the calling thread and so uses that thread's
        // write context.
        this.scheduler.execute(new PipelineRunner(this, request));
    }

    public void sendNow(Object data) {
        ChannelState request = new ChannelState(data);
        request.setState(ChannelState.STATE_INIT);
        PipelineRunner runner = new PipelineRunner(this, request);
        runner.run();
    }

    public void sendLater(Object data) {
        ChannelState request = new ChannelState(data);
        // TRANSFERRING makes acquireContext choose the read chain, so these bytes go through the
        // read handlers and not the write chain.
        request.setState(ChannelState.STATE_TRANSFERRING);
        this.scheduler.execute(new PipelineRunner(this, request));
    }

    public void dispatchError(ChannelState request, ChannelException e) {
        // Routes by the state left when the handler threw: write chains run as UPSTREAMING and
        // reach onError, read chains run as DOWNSTREAMING and reach onAbort. Any other state, such
        // as ABORT or SUCCESS set before the throw, is reported to neither.
        if (request.getState() == ChannelState.STATE_UPSTREAMING) {
            handler.onError(request, e);
        } else if (request.getState() == ChannelState.STATE_DOWNSTREAMING) {
            handler.onAbort(request, e);
        }
    }

    public void dispatchStart(ChannelState request) {
        // Only requests created by send or sendNow fire onStart; incoming reads start in
        // TRANSFERRING and skip it.
        if (request.getState() == ChannelState.STATE_INIT) {
            handler.onStart(request);
        }
    }

    public HandlerContext acquireContext(ChannelState request) {
        HandlerContext ctx = null;
        // Returns null for any state other than INIT or TRANSFERRING, and PipelineRunner then
        // skips the request.
        switch (request.getState()) {
            case ChannelState.STATE_INIT:
                ctx = writeContext.get();
                if (ctx == null) {
                    ctx = pipelineFactory.newWriteContext(ioDriver);
                    ctx.setChannel(this);
                    writeContext.set(ctx);
                }
                break;
            case ChannelState.STATE_TRANSFERRING:
                ctx = readContext.get();
                if (ctx == null) {
                    // The read chain keeps the handler that was set when this thread built it; a
                    // later setHandler does not reach a context that already exists.
                    ctx = pipelineFactory.newReadContext(ioDriver, handler);
                    ctx.setChannel(this);
                    readContext.set(ctx);
                }
                break;
            default:
                break;
        }
        return ctx;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isReady() {
        return ready;
    }

    public void close() {
        if (running) {
            running = false;
            ioDriver.close();
        }
    }

}
