/*
 * Base for one way of adding, removing and checking home-screen shortcuts. ShortcutCreator
 * attaches a config through the package-private setConfig and calls isRomSupported to decide
 * whether this method fits the device.
 */
package com.selberix.library.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import java.util.regex.Pattern;

public abstract class ShortcutMethod {

    /**
     * Stays null until ShortcutCreator attaches a config; while it is null, isRomSupported returns
     * false.
     */
    private ShortcutCreateMethodConfig config;

    void setConfig(ShortcutCreateMethodConfig config) {
        this.config = config;
    }

    public ShortcutCreateMethodConfig getConfig() {
        return config;
    }

    public String getLabel(Context context) {
        return null;
    }


    protected boolean isRomSupported(Context context, String rom, String romVersion) {
        if (config != null) {
            int apiLevel = Build.VERSION.SDK_INT;
            // A bound of 0 or below means no limit. For example, min 0 and max 25 accepts API 25
            // and rejects API 26.
            if ((config.minApiLevel <= 0 || apiLevel >= config.minApiLevel)
                    && (config.maxApiLevel <= 0 || apiLevel <= config.maxApiLevel)) {

                // Null ROM values are matched as empty strings.
                if (rom == null) {
                    rom = "";
                }

                if (romVersion == null) {
                    romVersion = "";
                }

                // a pattern missing from the config matches any value
                if ((config.romPattern == null || Pattern.compile(config.romPattern).matcher(rom).matches())
                        && (config.romVerPattern == null
                        || Pattern.compile(config.romVerPattern).matcher(romVersion).matches())) {
                    // matches() needs the whole string to match, so (OPPO)|(oppo) accepts OPPO but
                    // not OPPO-X. Patterns are compiled on every call, and a malformed one throws
                    // PatternSyntaxException to the caller.
                    return true;
                }
            }
        }
        return false;
    }

    protected abstract boolean removeShortcut(Context context, String name, Intent intent);

    protected abstract boolean addShortcut(Context context, String name, Bitmap icon, Intent intent);

    protected abstract boolean isShortcutExist(Context context, String name, Intent intent);

}
