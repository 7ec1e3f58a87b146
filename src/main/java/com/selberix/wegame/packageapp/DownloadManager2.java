package com.selberix.wegame.packageapp;

import android.content.Context;

import com.selberix.wegame.packageapp.zipapp.PackageAppManager;

import java.io.File;

/**
 * Downloads of the games' offline packages. init sets where the packages live.
 */
public class DownloadManager2 {
    private static boolean debug;

    public static void init(Context context, boolean debugMode) {
        debug = debugMode;
        PackageAppManager.getInstance().setRoot(new File(context.getFilesDir(), "packageapp"));
    }

    public static boolean isDebug() {
        return debug;
    }
}
