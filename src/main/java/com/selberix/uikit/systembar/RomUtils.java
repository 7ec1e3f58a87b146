/*
 * Detects the device's ROM or maker so the status-bar code can pick a vendor-specific path. MIUI
 * detection reads system properties once and caches three flags in static fields. isMiuiV9 and
 * isMiuiNewStatusBar first run isMiui if no check has happened yet. The manufacturer checks read
 * Build.MANUFACTURER on every call.
 */
package com.selberix.uikit.systembar;

import android.os.Build;
import android.text.TextUtils;

import com.selberix.uikit.tool.DeviceUtils;

public class RomUtils {

    private static final String TAG = "SystemTools";
    /**
     * Null means not yet checked. Once it is set it is never reset, so the cached flags last for
     * the life of the process.
     */
    private static Boolean miuiChecked = null;
    private static boolean miuiV9 = false;
    private static boolean miuiNewStatusBar = false;

    public static boolean isMiui() {
        if (miuiChecked == null) {
            String miuiName = DeviceUtils.getSystemProperty("ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(miuiName)) {
                String versionCode = DeviceUtils.getSystemProperty("ro.miui.ui.version.code");
                // A version code of 4 or more sets the new-status-bar flag. A non-numeric code
                // makes parseInt throw NumberFormatException before miuiChecked is assigned, so
                // the next call tries again.
                if (!TextUtils.isEmpty(versionCode) && Integer.parseInt(versionCode) >= 4) {
                    miuiNewStatusBar = true;
                }

                if ("V9".equals(miuiName)) {
                    miuiV9 = true;
                }
                miuiChecked = Boolean.TRUE;
            } else {
                miuiChecked = Boolean.FALSE;
            }
        }
        return miuiChecked;
    }

    /**
     * @return {@code true} if MIUI V9
     */
    public static boolean isMiuiV9() {
        if (miuiChecked == null) {
            isMiui();
        }
        return miuiV9;
    }

    public static boolean isMiuiNewStatusBar() {
        if (miuiChecked == null) {
            isMiui();
        }
        return miuiNewStatusBar;
    }

    public static boolean isMeizu() {
        return "Meizu".equals(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        // Only this check ignores case; the other maker checks need the exact spelling.
        return "Oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSmartisan() {
        return "smartisan".equals(Build.MANUFACTURER);
    }

    public static boolean isLetv() {
        return "Letv".equals(Build.MANUFACTURER);
    }

    public static boolean isLeMobile() {
        return "LeMobile".equals(Build.MANUFACTURER);
    }

    public static boolean isDoov() {
        return "DOOV".equals(Build.MANUFACTURER);
    }

}
