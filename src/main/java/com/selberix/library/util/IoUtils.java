/*
 * Closes streams quietly, copies asset trees and streams to files, deletes directory contents and
 * reads big-endian ints. copyAssetDir walks the asset tree recursively and hands each file entry
 * to copyAssetFile, which copies through copyStreamOrThrow and closes both streams with
 * closeQuietly. The copy and delete helpers report failure through a boolean and print caught
 * exceptions instead of throwing.
 */
package com.selberix.library.util;

import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {


    /**
     * Null is ignored, and an IOException from close is printed, not thrown.
     */
    public static void closeQuietly(Closeable target) {
        if (target != null) {
            try {
                target.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean copyAssetDir(AssetManager assets, String srcDir, String destDir) {
        boolean success = true;
        try {
            String[] list = assets.list(srcDir);
            File dir = new File(destDir);
            // mkdirs returns false when the directory already exists, so exists is checked as
            // well; only when neither holds is the copy abandoned with false.
            if (dir.mkdirs() || dir.exists()) {
                for (String entry : list) {
                    // entries with a dot are treated as files, the rest as directories
                    if (entry.contains(".")) {
                        // &= keeps copying after a failed entry but makes the final result false.
                        success &= copyAssetFile(assets, srcDir + File.separator + entry, destDir + File.separator + entry);
                    } else {
                        success &= copyAssetDir(assets, srcDir + File.separator + entry, destDir + File.separator + entry);
                    }
                }
            } else {
                success = false;
            }

        } catch (Exception e) {
            // An exception stops the walk and the result gathered so far is returned, which may
            // still be true.
            e.printStackTrace();
        }
        return success;
    }

    public static boolean copyAssetFile(AssetManager assets, String srcFile, String destFile) {
        boolean success;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            is = assets.open(srcFile);
            File file = new File(destFile);
            // createNewFile returns false for an existing file, so existing targets are never
            // overwritten and count as a failure; the parent directory must already exist.
            if (file.createNewFile()) {
                fos = new FileOutputStream(destFile);
                copyStreamOrThrow(is, fos);
                fos.flush();
                success = true;
            } else {
                success = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
        }
        return success;
    }

    private static void copyStreamOrThrow(InputStream is, OutputStream os) throws IOException {
        byte[] tmp = new byte[1024];
        int l;
        // Copies until end of stream, 1 KB at a time; neither stream is closed here.
        while ((l = is.read(tmp)) != -1) {
            os.write(tmp, 0, l);
        }
    }


    public static boolean deleteDir(File dir) {
        boolean success = false;
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // An empty or unlistable directory, or a path that is not a directory, gives false.
            // Only the children are removed; dir itself stays.
            success = children != null && children.length > 0;
            if (success) {
                for (int i = 0; i < children.length; i++) {
                    File item = new File(dir, children[i]);
                    if (item.isDirectory()) {
                        // The recursive result is ignored; a subdirectory that could not be
                        // emptied makes its own delete fail, and that failure is counted on the
                        // next line.
                        deleteDir(item);
                    }
                    success &= item.delete();
                }
            }
        }
        return success;
    }

    public static boolean copyStream(InputStream is, OutputStream os) {
        boolean success = false;
        try {
            byte[] b = new byte[4196];
            int len;
            while ((len = is.read(b)) != -1) {
                os.write(b, 0, len);
            }
            // After an IOException some bytes may already have been written; neither stream is
            // closed either way.
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return success;
    }


    /**
     * 将字节数组转化为 32位
     *
     * @param data 数组
     * @param from 开始位置
     * @return int 型数据
     */
    public static int bytesToInt(byte[] data, int from) {
        // Reads four bytes big-endian starting at from, and & 0xFF stops sign extension: {0x00,
        // 0x00, 0x01, 0x02} gives 258 and {0xFF, 0xFF, 0xFF, 0xFE} gives -2. from + 3 must lie
        // inside the array.
        return ((data[from] & 0xFF) << 24) |
                ((data[from + 1] & 0xFF) << 16) |
                ((data[from + 2] & 0xFF) << 8) |
                (data[from + 3] & 0xFF);
    }

}
