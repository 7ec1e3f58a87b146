/*
 * Base for StateMachine states: enter and exit hooks plus handling of non-internal messages.
 */
package com.selberix.wegame.channel.state;

/**
 * 自定义一个简单状态
 */
public abstract class State2 {

    protected void onEnter() {
    }

    protected void onExit() {
    }

    /**
     * 处理非内部消息
     */
    protected abstract boolean handle(int what, Object obj);
}
