/*
 * Single-method callback that receives one result of type T.
 */
package com.selberix.library.concurrent;

public interface ResultCallback<T> {

    void onResult(T data);
}
