package com.selberix.channel.sdk;

/**
 * Signed step
 *
 */
public interface ProcessStep {
    /**
     * Process apk file
     *
     * @param file    Apk file
     * @param context Context
     * @return {@link Result}
     */
    Result process(String file, WriteContext context);
}
