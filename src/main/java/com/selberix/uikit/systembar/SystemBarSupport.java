package com.selberix.uikit.systembar;

import android.os.Build;

/**
 * Whether the status bar can be tinted: a translucent status bar needs Android 4.4.
 */
public class SystemBarSupport {

    public static boolean isTintSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
