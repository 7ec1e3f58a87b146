package com.selberix.wegame.channel;

/**
 * 推送服务的状态定义
 */
public enum ChannelStatus {
    INIT, // 初始化
    DISPATCHING, // 分配连接
    CONNECTING, // 连接
    LOGINING, // 登录
    WORKING, // 工作(链接成功)
    LOGOUTING, // 登出

    CLOSING, // 关闭中
    CLOSED,
}
