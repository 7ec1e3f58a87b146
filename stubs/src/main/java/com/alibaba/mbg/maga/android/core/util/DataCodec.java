// Stand-in for the maga gateway SDK (outside, not served): prepares request bytes; compress is gzip, encode
// hands the bytes on unchanged for the WirelessGuard coder.
package com.alibaba.mbg.maga.android.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class DataCodec {
    public static byte[] encode(byte[] data) {
        return data;
    }

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
