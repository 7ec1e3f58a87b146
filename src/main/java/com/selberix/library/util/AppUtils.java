package com.selberix.library.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selberix.library.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class AppUtils {

    public static boolean checkAppOp(Context context, int op) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int property = (Integer) method.invoke(manager, op, android.os.Process.myUid(), context.getPackageName());
                result = property == AppOpsManager.MODE_ALLOWED;
            } catch (SecurityException se) {
                Logger.warn(se);
                result = false;
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
        return result;
    }

    @Nullable
    public static Intent getInstallApkIntent(Context context, File file, String authority) {
        Intent intent = null;
        if (file != null && file.exists() && file.isFile()) {
            intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileUtil.getUriForFile(context, file, authority);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    public static void startActivityForResultWithReturn(Activity activity, Intent launchIntent, int requestCode) throws Exception {
        launchIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(launchIntent, requestCode);
    }

    public static void startActivitySafely(Context context, Intent launchIntent) throws Exception {
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);
    }

    public static boolean installApk(Context context, File file, int requestCode, String authority) {
        boolean result = false;
        if (file != null && file.exists() && file.isFile()) {
            Intent intent = getInstallApkIntent(context, file, authority);
            try {
                if (requestCode > 0 && context instanceof Activity) {
                    AppUtils.startActivityForResultWithReturn((Activity) context, intent, requestCode);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                result = true;
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return result;
    }

    public static void uninstallApp(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public static void launchApp(Context context, String packageName) {
        launchAppWithExtras(context, packageName, null);
    }

    public static void launchAppWithExtras(Context context, String packageName, Bundle extras) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(null);
                if (extras != null) intent.putExtras(extras);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public static void sendBroadcastToPackage(Context context, String packageName, String action, Bundle extras) {
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(action)) {

            try {
                Intent intent = new Intent(action);
                intent.setPackage(packageName);
                if (extras != null) intent.putExtras(extras);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List infos = am.getRunningAppProcesses();

            if (infos != null) {
                Iterator it = infos.iterator();

                while (it.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it.next();
                    if (info != null && info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.warn(e);
        }

        if (!TextUtils.isEmpty(processName)) {
            return processName;
        } else {
            BufferedReader reader = null;

            try {
                File e = new File("/proc/" + pid + "/cmdline");
                reader = new BufferedReader(new FileReader(e));
                processName = reader.readLine();
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.replace("\u0000", "");
                }
            } catch (Throwable throwable) {
                Logger.warn(throwable);
            } finally {
                IoUtils.closeQuietly(reader);
            }

            return processName;
        }
    }

    public static boolean isAppInForeground(Context context) {
        return getTopActivity(context) != null;
    }

    public static ComponentName getTopActivity(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        boolean isAppRunning = false;

        List<ActivityManager.RunningAppProcessInfo> appRunningProcesses = am.getRunningAppProcesses();

        if (appRunningProcesses != null) {
            Iterator iterator = appRunningProcesses.iterator();

            // only the first process named after the package is considered
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (packageName.equals(info.processName)) {
                    isAppRunning = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    break;
                }
            }

            if (isAppRunning) {
                List taskInfo = am.getRunningTasks(1);
                if (taskInfo != null && taskInfo.size() > 0) {
                    ActivityManager.RunningTaskInfo topTask = (ActivityManager.RunningTaskInfo) taskInfo.get(0);
                    if (topTask != null && topTask.topActivity != null) {
                        return packageName.equals(topTask.topActivity.getPackageName()) ? topTask.topActivity : null;
                    }
                }
            }
        }

        return null;
    }

    public static String getTopActivityClassName(Context context) {
        ComponentName comp = getTopActivity(context);
        return comp != null ? comp.getClassName() : null;
    }


}
