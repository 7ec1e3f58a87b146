package com.selberix.channel.sdk;

import java.util.Map;

/**
 * Write step
 *
 */
public interface WriteStep {
    /**
     * Write
     *
     * @param file      Apk file
     * @param values    Channel value
     * @param newValues Channel key-values
     * @param context   Context
     * @return {@link Result}
     */
    Result write(String file, byte[] values, Map<String, String> newValues,
                 WriteContext context);
}
