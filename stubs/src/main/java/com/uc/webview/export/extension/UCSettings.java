// Stand-in for the UC WebView SDK (outside SDK): global UC core settings, kept as values.
package com.uc.webview.export.extension;

public class UCSettings {
    public static final int FORCE_USER_SCALABLE_DEFAULT = 0;
    public static final int FORCE_USER_SCALABLE_ENABLE = 1;
    public static final int FORCE_USER_SCALABLE_DISABLE = 2;

    static int forceUserScalable;
    static boolean videoViewFullscreen;
    static boolean nightMode;

    public static void setForceUserScalable(int mode) {
        forceUserScalable = mode;
    }

    public static void setEnableUCVideoViewFullscreen(boolean enable) {
        videoViewFullscreen = enable;
    }

    public static void setNightMode(boolean night) {
        nightMode = night;
    }
}
