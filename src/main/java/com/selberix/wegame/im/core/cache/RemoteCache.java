package com.selberix.wegame.im.core.cache;

import android.support.annotation.NonNull;

/**
 * MemoryCache passes its namespace first and the entry key second; clear receives only the
 * namespace.
 */
public interface RemoteCache {

    void put(@NonNull String key, @NonNull String k, byte[] value);

    void getAsync(@NonNull String key, @NonNull String k, Cache.Callback<byte[]> callback);

    void remove(@NonNull String key, @NonNull String k);

    void clear(@NonNull String k);
}
