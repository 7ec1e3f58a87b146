package com.selberix.wegame;

/**
 * 权限相关的KEY
 */
public interface PermissionKeys {

    /**
     * Lookups match the string values, not the constant names. Renaming a constant is harmless,
     * but changing a value is not.
     */
    interface LocationPermissionKeys{

        String LOCATION_PERMISSION_FINISH = "location_permission_finish";
    }

    interface PermissionTipKeys{

        // 定位权限弹出开关
        String LOCATION_TIPS_HIDE = "location_permission_tips_hide";

        // 通知权限弹出开关
        String NOTIFY_TIPS_HIDE = "notify_permission_tips_hide";

        // 定位权限提示上次弹出时间
        String LOCATION_TIPS_LAST_TIME = "location_permission_tips_last_time";

        // 通知权限提示上次弹出时间
        String NOTIFY_TIPS_LAST_TIME = "notify_permission_tips_last_time";

        // 定位权限提示选择结果
        String LOCATION_PERMISSION_RESULT = "location_permission_result";

    }

}
