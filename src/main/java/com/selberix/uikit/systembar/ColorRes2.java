package com.selberix.uikit.systembar;

/**
 * 颜色 Res 注解。
 */
public @interface ColorRes2 {
}
