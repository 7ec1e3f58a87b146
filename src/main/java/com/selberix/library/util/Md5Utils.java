/*
 * Computes MD5 digests as 32-character lowercase hex strings, either from a string's bytes or by
 * streaming an InputStream. The stream path uses a table-based hex encoder, while the string path
 * pads each byte by hand.
 */
package com.selberix.library.util;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类。<br/>
 */
public class Md5Utils {

    public static String md5(String str) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder md5 = new StringBuilder();
            md.reset();
            // Uses the platform default charset, so the same text hashes differently where that
            // charset differs. A null str throws, because only NoSuchAlgorithmException is caught.
            md.update(str.getBytes());
            byte[] bytes = md.digest();
            md5.setLength(0);
            for (int i = 0; i < bytes.length; i++) {
                int n = (int) bytes[i] & 0xFF;
                // Pads values below 16 so that each byte takes two digits; e.g. 0x0A becomes "0a".
                if (n < 0X10)
                    md5.append('0');
                md5.append(Integer.toHexString(n));
            }
            result = md5.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String md5(InputStream is) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int read;
            // Reads in 1 KB chunks until the end of the stream. The stream is left open for the
            // caller.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            // ignored, null is returned
        }
        return null;
    }

    private static String toHex(byte[] src) {
        char[] hexMap = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        final int srcSize = src.length;
        char[] buff = new char[srcSize * 2];
        for (int i = 0; i < srcSize; i++) {
            byte orig = src[i];
            // The byte is promoted to int with sign extension, so the 0xF mask after the shift is
            // what keeps only the high nibble; e.g. 0xAB gives 'a' and then 'b'.
            int h = (orig >>> 4 & 0xF);
            int l = orig & 0xF;
            buff[i * 2] = hexMap[h];
            buff[i * 2 + 1] = hexMap[l];
        }
        return new String(buff);
    }

}
