/*
 * Runs a singly linked chain of BaseHandlers over one ChannelState, feeding each handler's return
 * value to the next handler as its payload. A handler stops the chain by calling succeed, abort or
 * setPendingData, or by returning null. When the chain ends, the current state is dropped, so
 * getState returns null between runs. Builder links the handlers and fixes the initial state that
 * start applies. Pending bytes are kept from one run to the next, so a read chain can park a
 * partial message for the next call.
 */
package com.selberix.wegame.channel.pipeline;

import com.selberix.wegame.channel.exception.ChannelException;

/**
 * 责任链的上下文信息
 *
 */
public class HandlerContext {

    private Channel channel;
    private ChannelState state;
    /**
     * Unlike state, this survives between runs; each Channel context belongs to one thread, so
     * parked bytes are seen only by a later run on that same thread.
     */
    private byte[] pendingData = null;

    private final int initialState;
    private final BaseHandler rootHandler;

    HandlerContext(int initialState, BaseHandler rootHandler) {
        this.initialState = initialState;
        this.rootHandler = rootHandler;
    }

    public Channel getChannel() {
        return channel;
    }

    void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * 开始执行责任链
     *
     * @param state 起始状态
     * @throws ChannelException
     */
    public void start(final ChannelState state) throws ChannelException {
        this.state = state;
        // The builder's initial state is applied here. PipelineFactory passes 1 for writes and 5
        // for reads, which equal STATE_UPSTREAMING and STATE_DOWNSTREAMING, and
        // Channel.dispatchError routes errors by exactly those two values.
        this.state.setState(initialState);
        runHandler(rootHandler);
    }

    /**
     * 执行责任链
     *
     * @param handler 责任链
     * @throws ChannelException
     */
    private void runHandler(BaseHandler handler) throws ChannelException {
        // 记录当前执行的状态节点
        this.state.setHandlerName(handler.getName());
        // The return value replaces the payload, so the next handler receives the converted object
        // and not the original input.
        Object data = handler.handle(this, this.state.getPayload());
        state.setPayload(data);

        // 状态检测，看下一个状态执行回来的数据是否能够执检测，跳转到下一个节点进行
        // 一旦成功或者失败就终止执行
        if (state.getState() == ChannelState.STATE_ABORT
            || state.getState() == ChannelState.STATE_SUCCESS
            || data == null
            || handler.getNext() == null) {
            // 链式执行结束
            this.state = null;
        } else {
            // One stack frame is used per handler. Trace of a chain A then B with no stop: B's
            // next is BaseHandler.EMPTY, which returns null, so the data == null test ends the run
            // after EMPTY. The getNext() == null test never fires, because setNext ignores null.
            runHandler(handler.getNext());
        }
    }

    /**
     * 返回上次状态
     *
     * @return 状态对象
     */
    public ChannelState getState() {
        // Null once a run has finished or before the first start.
        return this.state;
    }

    /**
     * 执行终止，抛出错误
     */
    public void abort() {
        // Only sets ABORT; the chain stops at the check after the current handler returns. Does
        // nothing when no run is active.
        if (this.state != null) {
            this.state.setState(ChannelState.STATE_ABORT);
        }
    }

    /**
     * 完成执行，不在继续
     */
    public void succeed() {
        if (this.state != null) {
            this.state.setState(ChannelState.STATE_SUCCESS);
        }
    }

    /**
     * 设置等待数据，暂时中断
     *
     * @param pendingData 待等待数据
     */
    public void setPendingData(byte[] pendingData) {
        // Parking bytes sets ABORT so the chain stops after this handler; ReadHandler prepends
        // them to the next input. The bytes are stored even when no run is active.
        if (this.state != null) {
            this.state.setState(ChannelState.STATE_ABORT);
        }
        this.pendingData = pendingData;
    }

    /**
     * 取出等待数据
     *
     * @return 数据
     */
    public byte[] takePendingData() {
        // Clears the field while handing the bytes over, so the same data is never prepended
        // twice.
        byte[] pending = this.pendingData;
        this.pendingData = null;
        return pending;
    }

    public boolean hasPendingData() {
        return pendingData != null;
    }

    /**
     * Links handlers through each instance's own next field, so adding one handler instance to two
     * builders rewires the first chain.
     */
    public static final class Builder {
        private BaseHandler head;
        private BaseHandler tail;
        /**
         * Stays STATE_DOWNSTREAMING (5) unless setInitialState is called.
         */
        private int initialState = ChannelState.STATE_DOWNSTREAMING;

        public Builder setInitialState(int initialState) {
            this.initialState = initialState;
            return this;
        }

        /**
         * Puts the handler in front of the current head; tail changes only when the list was
         * empty. For example, addLast(A) then addFirst(R) gives R, A, with tail still A.
         */
        public Builder addFirst(String name, BaseHandler handler) {
            handler.setName(name);
            if (head == null) {
                head = handler;
                tail = handler;
            } else {
                BaseHandler nextHandler = head;
                head = handler;
                head.setNext(nextHandler);
            }
            return this;
        }

        /**
         * Appends after the tail, so a series of addLast calls keeps call order.
         */
        public Builder addLast(String name, BaseHandler handler) {
            handler.setName(name);
            if (tail == null) {
                head = handler;
                tail = handler;
            } else {
                tail.setNext(handler);
                tail = handler;
            }
            return this;
        }

        public HandlerContext build() {
            return new HandlerContext(initialState, head);
        }
    }

}
