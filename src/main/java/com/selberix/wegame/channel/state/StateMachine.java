/*
 * Runs a small state machine on one Android looper thread: every public call posts a Message, and
 * MessageHandler applies it on that thread. Nothing except MSG_START is acted on until start.
 * After that, MSG_TRANSITION switches states by calling onExit on the old state and onEnter on the
 * new one, MSG_STOP enters the quit state, and other messages go to the current state's handle.
 * Deferred messages wait in a list and are put back at the front of the queue after each state
 * change.
 */
package com.selberix.wegame.channel.state;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * 简单状态机
 * <p>
 */
public class StateMachine {

    /**
     * Internal codes are matched on the handler thread, so callers must not use -1, -2 or -3 as
     * their own what values.
     */
    public static final int MSG_START = -1;
    public static final int MSG_TRANSITION = -2;
    public static final int MSG_STOP = -3;

    /**
     * 特殊状态,终结状态
     */
    private final State2 terminalState = new QuitState();

    /**
     * 空闲状态
     */
    private final State2 idleState = new IdleState();

    private MessageHandler handler;
    private HandlerThread thread;

    /**
     * 构造一个状态机,默认创建一个新线程
     */
    public StateMachine(String name) {
        this(new HandlerThread(name));
    }

    /**
     * 构造一个状态机,使用给定线程
     */
    public StateMachine(HandlerThread thread) {
        this.thread = thread;
        // A passed-in thread that is already running is reused as is; getLooper waits until the
        // thread's looper is ready.
        if (thread.getState() == Thread.State.NEW) {
            this.thread.start();
        }
        handler = new MessageHandler(this.thread.getLooper());
    }

    /**
     * 设置初始状态,空值忽略
     */
    public void setInitialState(State2 initialState) {
        if (initialState != null) {
            handler.initialState = initialState;
        }
    }

    /**
     * 当前状态
     */
    public State2 getCurrentState() {
        return handler.currentState;
    }

    /**
     * 发送一个消息
     */
    public final void sendMessage(int what) {
        if (handler != null) {
            handler.sendMessage(obtainMessage(what));
        }
    }

    /**
     * 发送一个消息
     */
    public final void sendMessage(int what, Object obj) {
        handler.sendMessage(obtainMessage(what, obj));
    }

    /**
     * 延时发送一个消息
     */
    public final void sendMessageDelayed(int what, long delayMillis) {
        handler.sendMessageDelayed(obtainMessage(what), delayMillis);
    }

    /**
     * 延时发送一个消息
     */
    public final void sendMessageDelayed(int what, Object obj, long delayMillis) {
        handler.sendMessageDelayed(obtainMessage(what, obj), delayMillis);
    }

    /**
     * 加入处理队列头部
     *
     * @param what 消息
     * @param obj  数据
     */
    public final void sendMessageAtFront(int what, Object obj) {
        handler.sendMessageAtFrontOfQueue(obtainMessage(what, obj));
    }

    /**
     * 加入处理队列头部
     *
     * @param what 消息
     */
    public final void sendMessageAtFront(int what) {
        handler.sendMessageAtFrontOfQueue(obtainMessage(what));
    }

    /**
     * 获取一条默认消息
     */
    public final Message obtainMessage(int what) {
        return Message.obtain(handler, what);
    }

    /**
     * 获取一条默认消息
     */
    public final Message obtainMessage(int what, Object obj) {
        return Message.obtain(handler, what, obj);
    }

    /**
     * 移除消息
     */
    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * 延迟消息,下次切换状态时重新发送
     */
    public final void deferMessage(int what) {
        // The message is held until the next real state change; a transition to the current state
        // does not release it.
        handler.deferMessage(obtainMessage(what));
    }

    /**
     * 延迟消息,下次切换状态时重新发送
     */
    public final void deferMessage(int what, Object obj) {
        handler.deferMessage(obtainMessage(what, obj));
    }


    /**
     * 停止状态机
     */
    public final void stop() {
        handler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * 启动状态机,会执行{@link MessageHandler#handleMessage(Message)}
     */
    public void start() {
        handler.sendEmptyMessage(MSG_START);
    }

    /**
     * @return true状态机已启动
     */
    public final boolean isStarted() {
        return handler.started;
    }

    /**
     * 状态变换
     */
    public final void transitionTo(State2 state) {
        // A null target maps to the idle state, which ignores every message, so transitionTo(null)
        // parks the machine.
        if (state == null) {
            state = idleState;
        }
        handler.sendMessage(obtainMessage(MSG_TRANSITION, state));
    }


    /**
     * 处理消息
     */
    private class MessageHandler extends Handler {

        /**
         * 初始状态
         */
        private State2 initialState;

        /**
         * 当前状态
         */
        private State2 currentState;

        /**
         * 是否已启动
         */
        private boolean started;

        /**
         * 延迟(执行的)消息
         */
        private ArrayList<Message> deferredMessages = new ArrayList<>();

        /**
         * 构造
         */
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 处理内部状态码
            if (!started) {
                // Messages that arrive before start, including transitions and user messages, are
                // discarded rather than kept. Once the machine has started, a repeated MSG_START
                // is not special and is passed to the current state's handle.
                if (msg.what == MSG_START) {
                    startMachine();
                }
                return;
            }
            if (msg.what == MSG_TRANSITION) {
                switchState((State2) msg.obj);
            } else if (msg.what == MSG_STOP) {
                stopMachine();
            } else if (currentState != null) {
                // 执行消息
                currentState.handle(msg.what, msg.obj);
            }
        }

        /**
         * With no initial state set, switchState sees null equal to null and does nothing.
         * currentState then stays null, and user messages are ignored until a transition.
         */
        private void startMachine() {
            if (!started) {
                started = true;
                // 初始化状态,默认
                switchState(initialState);
            }
        }

        private void switchState(State2 newState) {
            // Same-state transitions are skipped entirely: no hooks run and deferred messages stay
            // waiting.
            if (currentState != newState) {
                State2 oldState = currentState;
                if (oldState != null) {
                    oldState.onExit();
                }
                currentState = newState;
                newState.onEnter();
                // 添加处理消息
                sendDeferred();
            }
        }

        private void deferMessage(Message msg) {
            deferredMessages.add(msg);
        }

        private void sendDeferred() {
            // Walking backwards while pushing to the front keeps the deferral order. Deferred A,
            // B, C are pushed as C, then B, then A, which leaves A, B, C at the head of the queue.
            for (int i = deferredMessages.size() - 1; i >= 0; i--) {
                sendMessageAtFrontOfQueue(deferredMessages.get(i));
            }
            deferredMessages.clear();
        }

        private void stopMachine() {
            if (started) {
                // Entering QuitState quits the looper, which discards pending messages; a later
                // start cannot run because the quit looper no longer delivers.
                switchState(terminalState);
                started = false;
            }
        }

    }

    /**
     * {@link StateMachine#transitionTo(State2)}传入空值时使用的状态
     */
    private class IdleState extends State2 {
        @Override
        protected boolean handle(int what, Object obj) {
            return false;
        }
    }

    /**
     * {@link StateMachine#stop()}
     */
    private class QuitState extends State2 {

        @Override
        protected void onEnter() {
            // Clearing thread makes a second entry harmless. The looper quit also ends a
            // HandlerThread supplied by the caller, along with any other handler on it.
            if (thread != null) {
                handler.getLooper().quit();
                thread = null;
            }
        }

        @Override
        protected boolean handle(int what, Object obj) {
            return false;
        }
    }


}
