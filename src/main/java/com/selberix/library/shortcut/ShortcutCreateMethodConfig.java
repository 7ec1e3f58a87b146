/*
 * Per-method selection rules parsed from JSON: a name, regexes for the ROM name and ROM version,
 * and API-level bounds.
 */
package com.selberix.library.shortcut;

import android.support.annotation.Keep;

@Keep
public class ShortcutCreateMethodConfig {
    public String name;
    public String romPattern;
    public String romVerPattern;
    public int minApiLevel;
    public int maxApiLevel;
}
