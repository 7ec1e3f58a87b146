package com.selberix.wegame.channel.pipeline;

import com.selberix.wegame.channel.exception.ChannelException;

/**
 * 管道事件监听接口
 *
 */
public interface PipelineListener {

    /**
     * 开始执行一个请求事件回调
     *
     * @param request 请求事件
     */
    public void onStart(ChannelState request);

    /**
     * 上行过程错误事件回调
     *
     * @param request  请求事件
     * @param e        错误信息
     */
    public void onError(ChannelState request, ChannelException e);

    /**
     * 下行过程收到数据回调
     *
     * @param request 请求事件
     * @param data    数据包
     */
    public void onData(ChannelState request, Object data);

    /**
     * 下行过程失败事件回调
     *
     * @param request  请求事件
     * @param e        错误信息
     */
    public void onAbort(ChannelState request, ChannelException e);

}
