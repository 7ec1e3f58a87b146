package com.selberix.library.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selberix.library.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat state machine on the main thread, where its states hand their callers' callbacks on
 * (those callers touch pages and views). Messages go to the current state one at a time;
 * a transition asked for while a message (or a state's enter) is handled runs after it: the
 * current state exits, the new one enters, and messages deferred meanwhile are put back at the
 * front of the queue in the order they were deferred.
 */
public class StateMachine {

    private final String name;

    private final Handler handler;

    private final List<State> states = new ArrayList<>();

    private final List<Message> deferredMessages = new ArrayList<>();

    private State initialState;

    private State currentState;

    private State destState;

    protected StateMachine(String name) {
        this.name = name;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
    }

    public final String getName() {
        return name;
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    public final void addState(State state) {
        if (!states.contains(state)) {
            states.add(state);
        }
    }

    public final void setInitialState(State state) {
        this.initialState = state;
    }

    /**
     * Enters the initial state on the machine's thread, before any message sent afterwards.
     */
    public void start() {
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                currentState = initialState;
                if (currentState != null) {
                    currentState.enter();
                }
                performTransitions();
            }
        });
    }

    public final void transitionTo(State state) {
        this.destState = state;
    }

    public final void deferMessage(Message msg) {
        deferredMessages.add(Message.obtain(msg));
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(handler, what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return Message.obtain(handler, what, obj);
    }

    public final void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public final void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    protected void unhandledMessage(Message msg) {
        Logger.warn("%s: %s unhandled message %d", name, currentState == null ? null : currentState.getName(), msg.what);
    }

    private void dispatch(Message msg) {
        if (currentState == null) {
            unhandledMessage(msg);
            return;
        }
        if (!currentState.processMessage(msg)) {
            unhandledMessage(msg);
        }
        performTransitions();
    }

    private void performTransitions() {
        boolean moved = false;
        while (destState != null) {
            State dest = destState;
            destState = null;
            if (currentState != null) {
                currentState.exit();
            }
            currentState = dest;
            dest.enter();
            moved = true;
        }
        if (moved) {
            for (int i = deferredMessages.size() - 1; i >= 0; i--) {
                handler.sendMessageAtFrontOfQueue(deferredMessages.get(i));
            }
            deferredMessages.clear();
        }
    }
}
