package com.selberix.library.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Names the vendor ROM (for example "MIUI", "EMUI", "OPPO") and its version from system
 * properties; other ROMs are named by their manufacturer in upper case, with the build display id
 * as version.
 */
public final class RomUtil {

    private static final String[][] ROM_PROPERTIES = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"OPPO", "ro.build.version.opporom"},
            {"VIVO", "ro.vivo.os.version"},
            {"SMARTISAN", "ro.smartisan.version"},
    };

    private RomUtil() {
    }

    public static String getRomName() {
        for (String[] rom : ROM_PROPERTIES) {
            if (!TextUtils.isEmpty(getSystemProperty(rom[1]))) {
                return rom[0];
            }
        }
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
    }

    public static String getRomVersion() {
        for (String[] rom : ROM_PROPERTIES) {
            String version = getSystemProperty(rom[1]);
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
        }
        return Build.DISPLAY;
    }

    private static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
