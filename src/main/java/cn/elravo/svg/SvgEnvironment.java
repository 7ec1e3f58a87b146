package cn.elravo.svg;

import android.content.Context;

/**
 * The application context and the device scale of SVG drawables: icons are drawn at twice their
 * size in dp, so the scale is density / 2.
 */
public class SvgEnvironment {
    private static Context context;
    private static float deviceScale = 1f;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        deviceScale = context.getResources().getDisplayMetrics().density / 2f;
    }

    public static Context getContext() {
        return context;
    }

    public static float getDeviceScale() {
        return deviceScale;
    }
}
