// Stand-in for the maga gateway SDK (outside, not served): the services sent straight to a host, request
// signing, digests and call sequence numbers.
package com.alibaba.mbg.maga.android.core.util;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

public class MagaUtils {
    /** Services called on a gateway host before the route table is known. */
    public static final Collection<String> directServiceNames = Collections.singleton("maga.system.getconfig");
    private static final AtomicInteger seq = new AtomicInteger();

    public static String sign(String content) {
        return hash("SHA-256", content);
    }

    public static String digest(String content) {
        return hash("MD5", content);
    }

    public static int nextSeq() {
        return seq.incrementAndGet();
    }

    private static String hash(String algorithm, String content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(content.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
