/*
 * JSON shape of the shortcut creator config: method names in the order they are tried, plus each
 * method's ROM and API rules.
 */
package com.selberix.library.shortcut;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public final class ShortcutCreatorConfig {
    public List<String> methodOrderedList;
    public List<ShortcutCreateMethodConfig> methodConfigs;
}
