/*
 * Calls process() over and over until shutdown() clears the running flag; the flag is checked only
 * between calls, so a process() that blocks keeps the thread alive.
 */
package com.selberix.wegame.channel.queue;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StoppableThread extends Thread {
    private AtomicBoolean running = new AtomicBoolean(true);

    public StoppableThread() {
    }

    public void run() {
        super.run();

        while (running.get()) {
            this.process();
        }

    }

    protected abstract void process();

    public void shutdown() {
        this.running.set(false);
    }
}
