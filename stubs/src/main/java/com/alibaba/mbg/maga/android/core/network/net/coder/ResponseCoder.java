// Stand-in for the maga gateway SDK (outside, not served): unpacks a gzip reply body.
package com.alibaba.mbg.maga.android.core.network.net.coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class ResponseCoder {
    public boolean isCompressed(byte[] data) {
        return data != null && data.length > 2 && data[0] == (byte) 0x1f && data[1] == (byte) 0x8b;
    }

    public byte[] decompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
