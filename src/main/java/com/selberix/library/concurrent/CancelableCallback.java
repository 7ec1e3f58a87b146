/*
 * Wraps an ErrorCallback and passes results and errors to it until cancel() is called. After that,
 * and whenever the delegate is null, calls are dropped.
 */
package com.selberix.library.concurrent;

public class CancelableCallback<T> implements ErrorCallback<T> {

    /**
     * This field is volatile so that a cancel() on one thread is seen by the thread that delivers
     * callbacks. A delivery already running inside the delegate is not stopped.
     */
    private volatile boolean cancelled = false;
    private ErrorCallback<T> delegate = null;

    public CancelableCallback(ErrorCallback<T> delegate) {
        this.delegate = delegate;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onError(int errorCode, String message) {
        if (delegate != null && !cancelled) {
            delegate.onError(errorCode, message);
        }
    }

    @Override
    public void onResult(T data) {
        if (delegate != null && !cancelled) {
            delegate.onResult(data);
        }
    }
}
