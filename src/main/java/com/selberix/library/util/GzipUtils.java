/*
 * Compresses strings and byte arrays to gzip format and back using in-memory streams. The string
 * helpers turn text into bytes and call compress; the decompressors pump a GZIPInputStream into a
 * ByteArrayOutputStream in a read loop until end of stream. The methods handle failure
 * differently: compress and decompress throw IOException, compressString returns null, and the
 * decompressToString overloads swallow the error.
 */
package com.selberix.library.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip 压缩/解压工具类
 */
public class GzipUtils {

    /**
     * Kept false, so the decompressToString methods print nothing when decompression fails.
     */
    private static final boolean DEBUG = false;

    /**
     * Static, so setCharset on any instance changes the value that every instance reports; the
     * static methods do not read it and take a charset argument or use the platform default
     * instead.
     */
    private static String CHARSET = "utf-8";

    public String getCharset() {
        return CHARSET;
    }

    public void setCharset(String charset) {
        this.CHARSET = charset;
    }

    /**
     * 对 String 进行 gzip 压缩
     */
    public static byte[] compressString(String str) {
        byte[] compressed = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                // getBytes with no argument uses the platform default charset, so the bytes depend
                // on the device setting; null or empty input, or an IOException, gives null.
                compressed = compress(str.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return compressed;
    }

    public static byte[] compressString(String str, String charset) {
        byte[] compressed = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                // An unknown charset name throws UnsupportedEncodingException, which is an
                // IOException, so it is caught here and null is returned.
                compressed = compress(str.getBytes(charset));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return compressed;
    }


    /**
     * 对 字节流 进行 gzip 压缩
     *
     * @param origin origin 字节流
     * @return 压缩后的字节流
     */
    public static byte[] compress(byte[] origin) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(origin);
            // The gzip stream is closed before toByteArray so that its remaining deflate data and
            // trailer are written; reading the buffer first would give a truncated archive.
            gzip.close();
            out.close();
            return out.toByteArray();

        } finally {
            if (gzip != null) {
                gzip.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 对 gzip 压缩的字节流进行解压
     *
     * @param compressed compressed 字节流
     * @return 解压后的字符串
     */
    public static String decompressToString(byte[] compressed) {
        String decompressed = null;

        // Null or empty input returns null without creating any stream.
        if (null == compressed || compressed.length == 0) return decompressed;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(compressed);

        try (GZIPInputStream ungzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 only at end of stream, so the loop copies every decompressed chunk,
            // 256 bytes at a time.
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        // This runs even after an exception, so partial or empty output is still returned: input
        // such as {1, 2, 3} fails in the GZIPInputStream constructor and yields "" rather than
        // null. The bytes are decoded with the platform default charset.
        decompressed = out.toString();
        return decompressed;
    }


    /**
     * 对 gzip 压缩的字节流进行解压
     */
    public static String decompressToString(byte[] compressed, String charset) {
        String decompressed = null;
        if (null == compressed || compressed.length == 0) return decompressed;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(compressed);

        try (GZIPInputStream ungzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int n;
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // The string is built inside the try, so unlike the overload above any failure,
            // including an unknown charset name, returns null.
            decompressed = out.toString(charset);
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }


        return decompressed;
    }


    /**
     * 对 gzip 压缩的 origin 字节流进行解压
     *
     * @param origin origin 字节流
     * @return 解压后的字节流
     */
    public static byte[] decompress(byte[] origin) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(origin);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream ungzip = null;
        try {
            ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[8 * 1024];
            int len;
            do {
                // Reads of zero bytes are skipped, and the loop ends once read returns -1.
                len = ungzip.read(buffer);
                if (len > 0) {
                    out.write(buffer, 0, len);
                }
            } while (len >= 0);
            // Input that is not gzip or is truncated throws IOException to the caller instead of
            // returning partial data.
            return out.toByteArray();
        } finally {
            if (ungzip != null) {
                ungzip.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
