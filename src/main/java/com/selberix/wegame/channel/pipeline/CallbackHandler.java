/*
 * Last handler of the read chain: hands the final payload and current request to the listener,
 * then marks success so the chain stops here.
 */
package com.selberix.wegame.channel.pipeline;

/**
 * 自定义处理器，接受最后处理或者转换后的数据，由监听器处理，并且结束责任链示例
 *
 */
public class CallbackHandler extends BaseHandler {

    private PipelineListener listener;

    public CallbackHandler(PipelineListener listener) {
        this.listener = listener;
    }

    @Override
    public Object handle(HandlerContext ctx, Object payload) {
        listener.onData(ctx.getState(), payload);
        ctx.succeed();
        return null;
    }

}
