package com.selberix.library.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.selberix.library.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class ProcessUtils {
    /**
     * 获取当前进程名，若失败则返回空
     */
    public static String getCurrentProcessName(Context context) {
        String curProcessName = null;
        BufferedReader cmdlineReader = null;
        int myPid = android.os.Process.myPid();
        try {
            try {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                        if (processInfo != null && processInfo.pid == myPid) {
                            curProcessName = processInfo.processName;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.warn(e);
            }
            if (TextUtils.isEmpty(curProcessName)) {
                cmdlineReader = new BufferedReader(new FileReader(new File("/proc/" + myPid + "/cmdline")));
                curProcessName = cmdlineReader.readLine();
                if (!TextUtils.isEmpty(curProcessName)) {
                    curProcessName = curProcessName.replace("\u0000", "");
                }
            }
        } catch (Throwable e) {
            Logger.warn(e);
        } finally {
            IoUtils.closeQuietly(cmdlineReader);
        }
        return curProcessName;
    }

    public void killOtherProcesses(Context mContext) {
        try {
            // get our userId
            ApplicationInfo info = mContext.getApplicationInfo();
            long mID = info.uid;

            // kill other processes running under our userId
            ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> procs = mActivityManager.getRunningAppProcesses();
            for (RunningAppProcessInfo proc : procs) {
                if (proc.uid == mID) {
                    if (!proc.processName.equals(mContext.getPackageName()))
                        android.os.Process.killProcess(proc.pid);
                }
            }

            // now kill this process
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            Logger.error("ConfigService >> Error on killProcesses()");
            Logger.error(e);
        }
    }
}
