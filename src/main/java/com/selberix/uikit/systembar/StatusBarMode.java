/*
 * Icon modes for setStatusBarMode; the implementations compare against MODE_DARK, and MIUI also
 * against MODE_LIGHT.
 */
package com.selberix.uikit.systembar;

public class StatusBarMode {
    /**
     * 默认白字，起到透明叠加作用
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * 黑字
     */
    public static final int MODE_DARK = 1;
    /**
     * 白字
     */
    public static final int MODE_LIGHT = 2;
}
