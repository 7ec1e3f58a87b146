/*
 * Byte-level store partitioned by namespace; MemoryCache passes its class-name namespace on every
 * call and reads results back through a byte callback.
 */
package com.selberix.wegame.im.core.cache;

import android.support.annotation.NonNull;

public interface RemoteCache {

    void put(@NonNull String namespace, @NonNull String key, byte[] value);

    void getAsync(@NonNull String namespace, @NonNull String key, Cache.Callback<byte[]> callback);

    void remove(@NonNull String namespace, @NonNull String key);

    void clear(@NonNull String namespace);
}
