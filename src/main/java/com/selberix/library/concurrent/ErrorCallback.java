/*
 * Extends the result callback with an error path that carries an integer code and a message.
 */
package com.selberix.library.concurrent;

public interface ErrorCallback<T> extends ResultCallback<T> {

    void onError(int errorCode, String message);
}
