package com.selberix.library.util;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        boolean mounted;
        try {
            // Any exception from the state query counts as not mounted.
            mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            mounted = false;
        }
        return mounted;
    }

    private static File ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned File may not exist.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * <p>获取应用存储目录</p>
     * 如果存在 External，替换 User 目录中部分内容
     * @param context 应用上下文
     * @param storageName 存储目录路径
     *
     * @return 应用存储目录
     */
    public static File getStorageDir(Context context, String storageName) {
        // Prefers the app's external files dir when it is writable, otherwise internal files.
        // storageName is appended in both cases and the directory is created.
        String folderPath = null;
        if (isExternalStorageMounted()) {
            try {
                File externalDir = context.getExternalFilesDir(null);
                if (externalDir != null && externalDir.canWrite()) {
                    folderPath = externalDir.getAbsolutePath() + File.separator + storageName;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        if (folderPath == null) {
            File userDir = context.getFilesDir();
            folderPath = userDir.getAbsolutePath() + File.separator + storageName;
        }
        return ensureDir(folderPath);
    }

    public static File getTempDir(Context context) {
        return getStorageDir(context, "tmp");
    }

    public static File getSubDir(Context context, String subDirPath) {
        // Sub-directories live under the "tmp" storage dir, e.g. "a/b" gives <storage>/tmp/a/b.
        return ensureDir(getTempDir(context).getAbsolutePath() + File.separator + subDirPath);
    }

    /**
     * 获得APP内指定目录路径
     * @param dirName 目录名
     */
    @NonNull
    public static String getStorageDirPath(Context context, String dirName) {
        // Never null. When external storage is unavailable, a fixed /sdcard path is returned that
        // may not exist.
        File dir = getExternalFilesDir(context, dirName);
        if (dir != null) {
            return dir.getAbsolutePath();
        }
        return "/sdcard/Android/data/" + context.getPackageName() + "/files/" + dirName;
    }

    /**
     * <p>获取 APP 对应目录</p>
     * External 为 /sdcard/Android/data 目录
     *
     * @param context 上下文, 可为 Activity
     * @param dirName 目录名
     */
    @Nullable
    public static File getExternalFilesDir(Context context, String dirName) {
        // Null when storage is not mounted, or when the directory still does not exist after the
        // fallback mkdirs.
        File result = null;
        // 检测 SD 状态
        if (isExternalStorageMounted()) {
            try {
                // might be null
                result = context.getExternalFilesDir(dirName);
            } catch (Exception e) {
                // 不排除异常的情况。
            }
            if (result == null) {
                // fallback to default path if got a null as result.
                File dir = new File("/sdcard/Android/data/" + context.getPackageName() + "/files/" + dirName);
                dir.mkdirs(); // try to mkdirs.
                result = dir;
            }
            if (!result.exists()) {
                result = null; // fallback to null as result.
            }
        }
        return result;
    }

    @Nullable
    public static File getExternalCacheDir(Context context) {
        // Same rules as getExternalFilesDir, applied to the cache directory.
        File result = null;
        if (isExternalStorageMounted()) {
            try {
                result = context.getExternalCacheDir();
            } catch (Exception e) {
                // 不排除异常的情况。
            }
            if (result == null) {
                // fallback to default path if got a null as result.
                File dir = new File("/sdcard/Android/data/" + context.getPackageName() + "/cache/");
                dir.mkdirs(); // try to mkdirs.
                result = dir;
            }
            if (!result.exists()) {
                result = null; // fallback to null as result.
            }
        }
        return result;
    }


}
