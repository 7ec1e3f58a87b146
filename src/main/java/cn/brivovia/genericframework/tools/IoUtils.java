/*
 * closeQuietly closes any Closeable, skipping null and swallowing IOException. copy moves every
 * byte from in to out through an 8 KB buffer and returns the count, leaving both streams open.
 */
package cn.brivovia.genericframework.tools;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        // Only -1 ends the loop, so a read of zero bytes just writes nothing and tries again.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }
}
