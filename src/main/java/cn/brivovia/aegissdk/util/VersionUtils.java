package cn.brivovia.aegissdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of the host app.
 */
public class VersionUtils {
    /** The host's version name, or "" when unknown. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /** User agent part naming the host: "<package>/<version>". */
    public static String getVersionString(Context context) {
        return context == null ? "" : context.getPackageName() + "/" + getVersion(context);
    }
}
