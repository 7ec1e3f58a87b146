/*
 * Holds the preferences file name used for permission guidance state.
 */
package com.selberix.uikit.permission;

public class PermissionPrefs {
    /**
     * 权限引导使用的 SharedPreferences 名称
     */
    public static String SP_NAME = "sp_permissions_guide";
}
