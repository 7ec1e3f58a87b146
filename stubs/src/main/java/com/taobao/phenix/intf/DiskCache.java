// Stand-in for the Phenix image library (outside SDK): keeps fetched image bytes in a directory by URL.
package com.taobao.phenix.intf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DiskCache {
    private File dir;

    void open(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    private File file(String url) {
        return dir == null ? null : new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    public byte[] get(String url) {
        File f = file(url);
        if (f == null || !f.isFile()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String url, byte[] data, int length) {
        File f = file(url);
        if (f == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data, 0, length);
        } catch (IOException e) {
            f.delete();
        }
    }
}
