/*
 * Chooses the display strategy for the toast queue. createDisplay returns a new platform-Toast
 * display on every call.
 */
package com.selberix.uikit.widget.toast.display;

import com.selberix.uikit.tool.DeviceUtils;

public class ToastDisplayFactory {

    public static final String MIUI_VERSION_PROPERTY = "ro.miui.ui.version.name";

    private boolean isMiuiV8() {
        return "V8".equals(DeviceUtils.getSystemProperty(MIUI_VERSION_PROPERTY));
    }

    public ToastDisplay createDisplay() {
        return new SystemToastDisplay();
    }
}
