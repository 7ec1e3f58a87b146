package cn.brivovia.genericframework.tools;

import java.io.File;

import cn.brivovia.genericframework.tools.hash.HashUtils;

/**
 * Digests of the host APK, against which module APKs are checked when verification is on.
 */
public class PathUtils {
    /** Digests of the APK at apkPath (see getFileHash). */
    public static String[] resolve(String apkPath) {
        return getFileHash(apkPath);
    }

    /** MD5 of the file as a one-element array, or null when it is no readable file. */
    public static String[] getFileHash(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String[] { ZipHelper.getFileMd5(file) };
        } catch (Exception e) {
            return null;
        }
    }

    /** Module APK verification is off: the modules ship inside the host APK. */
    public static boolean isVerifyEnabled() {
        return false;
    }
}
