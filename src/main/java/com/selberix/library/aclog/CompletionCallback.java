/*
 * Signals that an operation either finished or failed, with an optional exception.
 */
package com.selberix.library.aclog;

import android.support.annotation.Nullable;

/**
 * desc: 操作结束回调
 *
 **/
public interface CompletionCallback {
    void onSuccess();

    void onError(@Nullable Exception e);
}
