/*
 * Hashes text with MD5 and turns bytes into lower-case hex, two characters per byte.
 */
package cn.brivovia.genericframework.tools.hash;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text as lower-case hex, safe for file names.
 */
public class HashUtils {
    public static String hash(String text) {
        try {
            // The UTF-8 bytes are hashed, so the result does not depend on the platform charset.
            // Both checked exceptions are rethrown unchecked because every Java platform must
            // provide MD5 and UTF-8.
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF maps a negative byte into 0..255, so the byte -1 prints as "ff".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
