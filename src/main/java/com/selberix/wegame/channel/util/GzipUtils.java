/*
 * Gzip compression and decompression of byte arrays and strings in memory. The compress methods
 * return null for empty text or an encoding error, and gunzip throws on bad data. The two
 * gunzipToString methods catch read errors and differ in what they return then.
 */
package com.selberix.wegame.channel.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    private final static boolean DEBUG = false;
    /**
     * One static value shared by all instances through getCharset and setCharset.
     */
    private static String charset = "utf-8";

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        GzipUtils.charset = charset;
    }

    public static byte[] compressString(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        try {
            // getBytes without a charset uses the platform default encoding.
            return gzip(text.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] compressString(String text, String charset) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        byte[] output = null;
        try {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so the result is null.
            output = gzip(text.getBytes(charset));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzipOS = null;
        try {
            gzipOS = new GZIPOutputStream(baos);
            gzipOS.write(data);
            // Closing the gzip stream before toByteArray writes the gzip trailer; reading baos
            // first would give truncated data. The finally block closes both streams again on the
            // failure path.
            gzipOS.close();
            baos.close();
            return baos.toByteArray();
        } finally {
            if (gzipOS != null)
                gzipOS.close();
            if (baos != null)
                baos.close();
        }
    }

    public static String gunzipToString(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        GZIPInputStream gis = null;
        try {
            gis = new GZIPInputStream(input);
            byte[] buf = new byte[256];
            int num;

            while ((num = gis.read(buf)) >= 0) {
                output.write(buf, 0, num);
            }
        } catch (IOException e) {
        } finally {
            closeQuietly(gis);
        }

        // After a read error, or on input that is not gzip, the output keeps whatever was decoded
        // so far. The method therefore returns a possibly empty string rather than null, decoded
        // with the platform default charset.
        return output.toString();

    }

    public static String gunzipToString(byte[] data, String charset) {
        if (data == null || data.length == 0) {
            return null;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        GZIPInputStream gis = null;
        try {
            gis = new GZIPInputStream(input);
            byte[] buf = new byte[256];
            int num;

            while ((num = gis.read(buf)) >= 0) {
                output.write(buf, 0, num);
            }
            return output.toString(charset);
        } catch (IOException e) {
        } finally {
            closeQuietly(gis);
        }

        // Reached only after an IOException, so unlike the one-argument version this returns null
        // for corrupt input.
        return null;

    }

    public static byte[] gunzip(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPInputStream gzipIS = null;
        try {
            gzipIS = new GZIPInputStream(bais);
            byte[] buf = new byte[8192];
            int num;
            int pos = 0;
            do {
                num = gzipIS.read(buf);
                // read returns -1 at the end of the stream, which ends the loop; a count of 0 is
                // skipped.
                if (num > 0) {
                    baos.write(buf, pos, num);
                }
            } while (num >= 0);

            return baos.toByteArray();
        } finally {
            if (gzipIS != null)
                gzipIS.close();
            if (baos != null)
                baos.close();
        }
    }

    /**
     * Close errors are ignored; the byte array streams hold no resources, so only the gzip stream
     * is closed.
     */
    private static void closeQuietly(GZIPInputStream gis) {
        if (gis != null) {
            try {
                gis.close();
            } catch (IOException e) {
            }
        }
    }
}
