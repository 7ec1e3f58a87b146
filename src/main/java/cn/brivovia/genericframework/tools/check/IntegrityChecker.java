package cn.brivovia.genericframework.tools.check;

import android.content.Context;
import android.util.Log;

/**
 * Called when the framework runs from another APK than the application's: reports both paths.
 */
public class IntegrityChecker {
    public static void check(Context context) {
        Log.w("IntegrityChecker", "framework APK " + context.getApplicationInfo().publicSourceDir
                + " differs from application APK "
                + context.getApplicationContext().getApplicationInfo().publicSourceDir);
    }
}
