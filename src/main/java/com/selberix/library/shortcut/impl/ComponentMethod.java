/*
 * Stands in for a real shortcut by toggling the enabled state of a fixed activity in this app's
 * own package. The label, icon and intent are ignored, and add and remove always return true.
 */
package com.selberix.library.shortcut.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.selberix.library.shortcut.ShortcutMethod;

public class ComponentMethod extends ShortcutMethod {

    private static final String launcherActivity = "com.norrirel.gamecenter.adapter.impl.GameCenterLauncherActivity";

    /**
     * 移除桌面快捷方式
     *
     * @return isSucc
     */
    @Override
    public boolean removeShortcut(Context context, final String appName, Intent intent) {

        //隐藏组件;
        PackageManager pm = context.getPackageManager();
        // ComponentName(context, class) takes the calling app's package, so the activity must be
        // declared in this app.
        ComponentName componentName = new ComponentName(context, launcherActivity);
        // DONT_KILL_APP keeps the app's process running while the state changes.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        return true;
    }

    /**
     * 添加桌面快捷方式
     *
     * @return isSucc
     */
    @Override
    public boolean addShortcut(Context context, final String label, Bitmap icon, Intent intent) {

        //显示组件;
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, launcherActivity);
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        return true;
    }

    @Override
    public boolean isShortcutExist(Context context, String label, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, launcherActivity);
        int componetEnabledSetting = pm.getComponentEnabledSetting(componentName);
        // Only an explicitly enabled state counts. A component never toggled reports
        // COMPONENT_ENABLED_STATE_DEFAULT, so it reads as absent even if its manifest enables it.
        return componetEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }
}
