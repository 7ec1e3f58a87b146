package com.selberix.wegame.channel.pipeline;

import com.selberix.wegame.channel.pipeline.io.IoDriver;
import com.selberix.wegame.channel.pipeline.io.ReadHandler;
import com.selberix.wegame.channel.pipeline.io.WriteHandler;

/**
 * 责任链工厂类
 *
 */
public abstract class PipelineFactory {

    /**
     * A new builder is made for each context. The write chain always ends with "channel-write", and
     * initial state 1 is STATE_UPSTREAMING.
     */
    HandlerContext newWriteContext(IoDriver ioDriver) {
        HandlerContext.Builder builder = createWriteBuilder();
        return builder.addLast("channel-write", new WriteHandler(ioDriver)).setInitialState(ChannelState.STATE_UPSTREAMING).build();
    }

    HandlerContext newReadContext(IoDriver ioDriver, PipelineListener listener) {
        HandlerContext.Builder builder = createReadBuilder();
        // The read chain starts with "channel-read" and ends with "callback". Initial state 5 is
        // STATE_DOWNSTREAMING.
        return builder
                .addFirst("channel-read", new ReadHandler(ioDriver))
                .addLast("callback", new CallbackHandler(listener))
                .setInitialState(ChannelState.STATE_DOWNSTREAMING)
                .build();
    }

    /**
     * 创建写处理handler链表的BUILDER，由子类实现
     *
     * @return 写handler 建造者
     */
    public abstract HandlerContext.Builder createWriteBuilder();

    /**
     * 创建读处理handler链表的BUILDER，由子类实现
     *
     * @return 读handler 建造者
     */
    public abstract HandlerContext.Builder createReadBuilder();

}
