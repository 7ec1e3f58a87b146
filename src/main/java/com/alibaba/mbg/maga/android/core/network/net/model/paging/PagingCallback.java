/*
 * Delivers loaded data with its info, or an error code and message.
 */
package com.alibaba.mbg.maga.android.core.network.net.model.paging;

public interface PagingCallback<T, E> {
    void onSuccess(T data, E info);

    void onError(int code, String msg);
}
