package cn.brivovia.genericframework.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * File helpers for the module store: property files, copies, text and bytes.
 */
public class FileUtils {
    /** The value of key in a properties file, or null when it is missing or unreadable. */
    public static String readProperty(File file, String key) {
        Properties properties = loadProperties(file);
        return properties == null ? null : properties.getProperty(key);
    }

    /** Sets key in a properties file, creating the file when missing; false when it fails. */
    public static boolean writeProperty(File file, String key, String value) {
        Properties properties = loadProperties(file);
        if (properties == null) {
            properties = new Properties();
        }
        properties.setProperty(key, value);
        OutputStream out = null;
        try {
            prepareFile(file.getPath());
            out = new FileOutputStream(file);
            properties.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    private static Properties loadProperties(File file) {
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** Deletes a file, or a folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    /** Copies src into dstDir under newName. */
    public static File copyFile(File src, File dstDir, String newName) throws IOException {
        dstDir.mkdirs();
        File dst = new File(dstDir, newName);
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            IoUtils.copy(in, out);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        return dst;
    }

    public static boolean writeBytes(String path, byte[] data) {
        OutputStream out = null;
        try {
            prepareFile(path);
            out = new FileOutputStream(path);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readText(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IoUtils.copy(in, out);
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** Creates the file and its parent folders when missing. */
    public static File prepareFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        file.createNewFile();
        return file;
    }
}
