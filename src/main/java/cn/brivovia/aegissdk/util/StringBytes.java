package cn.brivovia.aegissdk.util;

import java.nio.charset.Charset;

/**
 * UTF-8 bytes of a text.
 */
public class StringBytes {
    public static byte[] toBytes(String text) {
        return text.getBytes(Charset.forName("UTF-8"));
    }
}
