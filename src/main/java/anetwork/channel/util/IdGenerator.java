/*
 * Builds ids by joining an optional prefix, a dot, and a name followed by a process-wide counter
 * value.
 */
package anetwork.channel.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * ID generator
 */

public class IdGenerator {

    private static final int MAX_INT = 0x7FFFFFFF;

    private static AtomicInteger counter = new AtomicInteger(0);

    public static String generateId(String requestId, String stringId) {
        StringBuilder sb = new StringBuilder(16);
        if (requestId != null) {
            sb.append(requestId).append('.');
        }
        if (stringId != null) {
            // The counter advances only when a name is given, so generateId("a", "req") on the
            // first call gives "a.req1". The mask keeps the number non-negative after the counter
            // wraps past the int maximum.
            sb.append(stringId).append(counter.incrementAndGet() & MAX_INT);
        }

        return sb.toString();
    }
}
