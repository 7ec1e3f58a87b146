package com.selberix.library.util;

import android.content.pm.ApplicationInfo;

import com.selberix.library.log.Logger;
import com.selberix.library.uccore.RuntimeVariables;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Opens the installed APK of the application in RuntimeVariables as a zip file.
 */
public final class ApkUtils {

    private static ZipFile apkZipFile;

    private ApkUtils() {
    }

    /**
     * Null when the application is not set or its APK cannot be opened.
     */
    public static synchronized ZipFile getApkZipFile() {
        if (apkZipFile == null && RuntimeVariables.application != null) {
            ApplicationInfo info = RuntimeVariables.application.getApplicationInfo();
            if (info != null && info.sourceDir != null && new File(info.sourceDir).isFile()) {
                try {
                    apkZipFile = new ZipFile(info.sourceDir);
                } catch (Exception e) {
                    Logger.warn(e);
                }
            }
        }
        return apkZipFile;
    }
}
