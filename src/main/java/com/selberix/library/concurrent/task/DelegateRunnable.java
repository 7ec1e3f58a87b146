/*
 * Base Runnable that holds a wrapped task in a protected field for subclasses to run in their own
 * way.
 */
package com.selberix.library.concurrent.task;

public abstract class DelegateRunnable implements Runnable {

    protected Runnable task;

    public DelegateRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    abstract public void run();

}
