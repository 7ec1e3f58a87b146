/*
 * Queries the PackageManager for the host app's version and meta-data, for other installed
 * packages and for APK archives. Lookup failures become logged warnings with 0 or null results. It
 * also holds a lazily built list of package names and passes version comparison to AppVersion.
 */
package com.selberix.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selberix.library.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 包工具类。
 */
public class PackageUtils {

    /**
     * Built on the first call to getBlockedPackages and then shared. Callers get this same mutable
     * list, so any changes they make persist.
     */
    private static ArrayList<String> sBlockedPackages;

    public static ArrayList<String> getBlockedPackages() {
        if (sBlockedPackages == null) {
            String packages[] = {
                /* 信息 */
                "com.android.mms",
                "com.android.phone",
            };
            sBlockedPackages = new ArrayList<String>(Arrays.asList(packages));
        }

        return sBlockedPackages;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // A package that is not installed raises an exception, which is logged and turned into
            // null. isPackageInstalled relies on this.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return packageInfo;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        return packageInfo != null;
    }

    /**
     * 获取宿主 APP 的版本码
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the lookup fails.
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            Logger.warn(e);
        }
        return versionCode;
    }

    /**
     * 获取宿主 APP 的版本名
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            Logger.warn(e);
        }
        return versionName;
    }

    /**
     * 获取 APK 包的版本码
     */
    public static int getArchiveVersionCode(Context context, String archiveFilePath) {
        // Parses the APK at the given path without installing it. An unreadable or invalid archive
        // gives null info and therefore 0.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info.versionCode;
        } else {
            return 0;
        }
    }

    /**
     * 获取宿主 APP 的 meta-data.
     *
     * @param metaDataKey
     *     要读取的键
     */
    public static String getMetaData(Context context, String metaDataKey) {
        String value = null;
        if (metaDataKey == null) {
            Logger.warn("Argument 'metaDataKey' should not be null!");
        } else {
            try {
                ApplicationInfo appi;
                appi = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // If the application has no meta-data, the bundle is null and the resulting
                // NullPointerException is caught, so missing meta-data and a missing key both give
                // null. getString also gives null for a value that is not a string.
                value = appi.metaData.getString(metaDataKey);
            } catch (Exception e) {
                Logger.warn("Exception on getMetaData(), key: %s", metaDataKey);
                Logger.warn(e);
            }
        }
        return value;
    }

    public static int compareVersions(String version, String otherVersion) {
        // Both strings are parsed by AppVersion, and the result of its compareWith is returned
        // unchanged.
        AppVersion sourceVersion = AppVersion.parse(version);
        AppVersion targetVersion = AppVersion.parse(otherVersion);
        return sourceVersion.compareWith(targetVersion);
    }
}
