package com.selberix.library.statemachine;

import android.os.Message;

/**
 * One state of a {@link StateMachine}: entered and left on transitions, and given each message
 * while it is the current state.
 */
public class State {

    public void enter() {
    }

    public void exit() {
    }

    /**
     * Returns true when the message was handled; false hands it to the machine's
     * unhandledMessage.
     */
    public boolean processMessage(Message message) {
        return false;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
