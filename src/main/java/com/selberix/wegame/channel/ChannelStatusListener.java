package com.selberix.wegame.channel;

/**
 * 推送服务的状态监听器
 */
public interface ChannelStatusListener {
    /**
     * 当推送连接状态发生变化时回调
     * @param newStatus 新状态
     */
    void onStatusChanged(ChannelStatus newStatus, String host);
}
