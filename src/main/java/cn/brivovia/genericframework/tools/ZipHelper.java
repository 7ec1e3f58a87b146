/*
 * Extracts entries from zip archives into files and computes a file's MD5 as lower-case hex.
 * extractFolder and extractFile both find their entries and leave the copying to extractEntry,
 * which creates the parent folder and streams one entry into its destination. getFileMd5 reads the
 * file in chunks and formats the digest with HashUtils.toHex.
 */
package cn.brivovia.genericframework.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import cn.brivovia.genericframework.tools.hash.HashUtils;

/**
 * Extracts entries of module APKs and hashes files.
 */
public class ZipHelper {
    /** Writes the entry to dest; false when it cannot be read or written. */
    public static boolean extractEntry(ZipFile zipFile, ZipEntry entry, File dest) {
        // Both streams are declared outside the try so the finally block can close whichever one
        // got opened; if getInputStream fails, out is still null.
        InputStream in = null;
        OutputStream out = null;
        try {
            // Parent folders are created first, and the mkdirs result is ignored: a missing folder
            // shows up as a FileNotFoundException from FileOutputStream, which is an IOException
            // and so gives false.
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            in = zipFile.getInputStream(entry);
            out = new FileOutputStream(dest);
            IoUtils.copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Extracts the files under the folder prefix into destDir, flat, and returns how many were
     * extracted.
     */
    public static int extractFolder(ZipFile zipFile, String prefix, String destDir) throws IOException {
        int count = 0;
        // The prefix is normalised, so "lib/arm64-v8a" and "lib/arm64-v8a/" both become
        // "lib/arm64-v8a/". The match then cannot also take "lib/arm64-v8a-extra/x.so".
        String folder = prefix.endsWith("/") ? prefix : prefix + "/";
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            // Directory entries, entries outside the folder and any name containing ".." are
            // skipped.
            if (!entry.isDirectory() && name.startsWith(folder) && !name.contains("..")) {
                // Only the part after the last slash is kept. "lib/arm64-v8a/libfoo.so" lands at
                // destDir/libfoo.so, and entries from subfolders that share a base name overwrite
                // each other in archive order.
                File dest = new File(destDir, name.substring(name.lastIndexOf('/') + 1));
                // The first failed entry stops the loop with an IOException, and the files
                // extracted before it stay in destDir.
                if (!extractEntry(zipFile, entry, dest)) {
                    throw new IOException("Could not extract " + name);
                }
                count++;
            }
        }
        return count;
    }

    /** Extracts one named entry of the zip file at zipPath to dest. */
    public static boolean extractFile(String zipPath, String entryName, File dest) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            ZipEntry entry = zipFile.getEntry(entryName);
            // A missing entry gives false without creating dest.
            return entry != null && extractEntry(zipFile, entry, dest);
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(zipFile);
        }
    }

    /** Lower-case hex MD5 of the file. */
    public static String getFileMd5(File file) throws Exception {
        // The file is read in 8192-byte chunks, so its size does not decide how much memory is
        // used.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Only the first n bytes of each read are fed to the digest, because the last chunk is
            // usually shorter than the buffer.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            IoUtils.closeQuietly(in);
        }
        // An MD5 digest is 16 bytes, so the result is always 32 hex characters.
        return HashUtils.toHex(digest.digest());
    }
}
