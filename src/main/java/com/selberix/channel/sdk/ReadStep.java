package com.selberix.channel.sdk;

/**
 * Read step
 *
 */
public interface ReadStep {
    /**
     * Read
     *
     * @param file    Apk file
     * @param context Context
     * @return {@link Result}
     */
    Result read(String file, WriteContext context);
}
