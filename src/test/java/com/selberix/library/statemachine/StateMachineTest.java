package com.selberix.library.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    /** Shaped like the login machine: the initial state picks the next one, requests are deferred. */
    static class LoginLike extends StateMachine {
        final List<String> log = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        final State loggedOut = new State() {
            @Override
            public boolean processMessage(Message message) {
                if (message.what == 1) {
                    deferMessage(message);
                    transitionTo(loggingIn);
                    return true;
                }
                return false;
            }
        };

        final State loggingIn = new State() {
            @Override
            public void enter() {
                log.add("enter loggingIn");
            }

            @Override
            public boolean processMessage(Message message) {
                log.add("loggingIn got " + message.what + " " + message.obj);
                done.countDown();
                return true;
            }
        };

        final State init = new State() {
            @Override
            public void enter() {
                transitionTo(loggedOut);
            }

            @Override
            public void exit() {
                log.add("exit init");
            }
        };

        LoginLike() {
            super("LoginLike");
            addState(init);
            addState(loggedOut);
            addState(loggingIn);
            setInitialState(init);
            start();
        }
    }

    @Test
    public void deferredMessageReachesTheStateEnteredAfterIt() throws Exception {
        LoginLike machine = new LoginLike();
        machine.sendMessage(machine.obtainMessage(1, "sms"));

        assertTrue(machine.done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("exit init", "enter loggingIn", "loggingIn got 1 sms"), machine.log);
        machine.getLooper().quitSafely();
    }
}
