package com.selberix.uikit.systembar;

import android.os.Build;

/**
 * Which status-bar features this Android version has.
 */
public class SdkVersion {

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Dark status-bar icons (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) came with Android 6.0. */
    public static boolean isLightStatusBarSupported() {
        return isMarshmallowOrLater();
    }
}
