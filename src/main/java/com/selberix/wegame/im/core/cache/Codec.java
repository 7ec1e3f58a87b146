package com.selberix.wegame.im.core.cache;

/**
 * Converts values to and from the bytes kept in a RemoteCache.
 */
public interface Codec<T> {

    /**
     * May receive null, since DecodingCallback forwards the remote result unchecked.
     */
    T decode(byte[] input);

    byte[] encode(T input);
}
