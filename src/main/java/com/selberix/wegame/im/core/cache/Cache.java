/*
 * Key-value cache contract with a synchronous get and a callback-based getAsync; Callback may
 * deliver null, which MemoryCache uses to report a miss.
 */
package com.selberix.wegame.im.core.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Cache<T> {

    void put(@NonNull String key, T value);

    T get(@NonNull String key);

    void getAsync(@NonNull String key, Callback<T> callback);

    void remove(@NonNull String key);

    void clear();

    interface Callback<T> {

        void onResult(@Nullable T val);
    }
}
