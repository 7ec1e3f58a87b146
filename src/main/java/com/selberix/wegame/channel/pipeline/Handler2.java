package com.selberix.wegame.channel.pipeline;

import com.selberix.wegame.channel.exception.ChannelException;

/**
 * 处理器接口类，用于处理输入对象，转换为输出对象，并交给下一个Handler进行处理
 *
 * @param <I> 输入数据类型
 * @param <O> 输出数据类型
 */
public interface Handler2<I, O> {

    /**
     * 处理数据，并且返回该handler转换后的数据对象，交给下一个Handler执行
     *
     * @param ctx    上下文
     * @param req    输入数据
     *
     * @return 该Handler转换后的数据对象
     *
     * @throws ChannelException
     */
    public O handle(HandlerContext ctx, I req) throws ChannelException;

    /**
     * 获得当前Handler的名字，链表串联的时候使用
     *
     * @return handler名字
     */
    public String getName();

}
