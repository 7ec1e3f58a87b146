/*
 * Adds and removes shortcuts by broadcasting the launcher's install and uninstall actions, and
 * checks for an existing one by querying the launcher's favorites content provider. To find that
 * provider's authority, it scans installed packages for a provider guarded by a READ_SETTINGS
 * permission. It tries the generic launcher permission first, cached per instance, and then one
 * named after the current home package. Fixed authorities chosen by SDK level are the last resort.
 * Add and remove report success once the broadcast is sent without an exception, not whether the
 * launcher acted on it.
 */
package com.selberix.library.shortcut.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.selberix.library.log.Logger;
import com.selberix.library.shortcut.ShortcutMethod;

import java.util.List;

public class BroadcastMethod extends ShortcutMethod {

    /**
     * Holds the authority found for the generic launcher permission; an empty result counts as not
     * cached, so a failed lookup is repeated on each call.
     */
    private String cachedAuthority = null;
    private static final String uninstallAction = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    private static final String installAction = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * 移除桌面快捷方式
     *
     * @return isSucc
     */
    @Override
    public boolean removeShortcut(Context context, final String appName, Intent shortcutIntent) {
        boolean result = true;
        try {
            Intent shortcut = new Intent(uninstallAction);
            shortcut.putExtra("duplicate", false);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

            // Returns true once the broadcast is sent; what the launcher does with it is not
            // observed.
            context.sendBroadcast(shortcut);
        } catch (Exception e) {
            Logger.warn("Error on remove shortcut, intent: %s", shortcutIntent);
            Logger.warn(e);
            result = false;
        }

        return result;
    }

    /**
     * 添加桌面快捷方式
     *
     * @return isSucc
     */
    @Override
    public boolean addShortcut(Context context, final String label, Bitmap icon, Intent intent) {
        boolean result = true;
        try {
            Intent shortcut = new Intent(installAction);
            // duplicate=false asks the launcher not to add a second shortcut with the same name.
            shortcut.putExtra("duplicate", false);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);

            // Mutates the caller's intent, adding the launcher category before it is embedded as
            // the shortcut target.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

            context.sendBroadcast(shortcut);
        } catch (Exception e) {
            Logger.warn("Error on create shortcut, name: %s, intent: %s", label, intent);
            Logger.warn(e);
            result = false;
        }

        return result;
    }

    @Override
    public boolean isShortcutExist(Context context, String title, Intent intent) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = buildFavoritesUri(context);
            Cursor cursor;
            if (intent != null) {
                // The intent column is compared with the string from toUri(0), so the caller's
                // intent must serialize exactly as the launcher stored it.
                cursor = resolver.query(uri, new String[]{"title", "intent"}, "title=? and intent=?", new String[]{title, intent.toUri(0)}, null);
            } else {
                cursor = resolver.query(uri, new String[]{"title"}, "title=? ", new String[]{title}, null);
            }
            // A null cursor, as when no provider answers the URI, counts as absent.
            boolean exists = cursor != null && cursor.getCount() > 0;
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return exists;
        } catch (Exception e) {
            Logger.warn("Exception on isShortcutExist(), title: %s, intent: %s", title, intent);
            Logger.warn(e);
        }

        return false;
    }

    private Uri buildFavoritesUri(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        String authority = getLauncherAuthority(context);
        // Second try: a provider guarded by <home package>.permission.READ_SETTINGS. If no home
        // package is found, the name searched for is just .permission.READ_SETTINGS.
        if (null == authority || authority.trim().equals("")) {
            String permission = this.getHomePackage(context) + ".permission.READ_SETTINGS";
            authority = findAuthority(context, permission);
        }
        stringBuilder.append("content://");
        // Default authorities when no provider was found: launcher settings before FROYO,
        // launcher2 before KITKAT, launcher3 from KITKAT on.
        if (TextUtils.isEmpty(authority)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                stringBuilder.append("com.android.launcher.settings");
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                stringBuilder.append("com.android.launcher2.settings");
            } else {
                stringBuilder.append("com.android.launcher3.settings");
            }
        } else {
            stringBuilder.append(authority);
        }

        stringBuilder.append("/").append("favorites").append("?notify=true");
        return Uri.parse(stringBuilder.toString());
    }

    /**
     * Same logic as ShortcutCreator.getLauncherPackage: empty when no home activity resolves or
     * when it belongs to the android package.
     */
    public String getHomePackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info != null && info.activityInfo != null) {
            return info.activityInfo.packageName.equals("android") ? "" : info.activityInfo.packageName;
        }
        return "";
    }

    private String getLauncherAuthority(Context context) {
        if (TextUtils.isEmpty(this.cachedAuthority)) {
            this.cachedAuthority = this.findAuthority(context, "com.android.launcher.permission.READ_SETTINGS");
        }

        return this.cachedAuthority;
    }

    private String findAuthority(Context context, String permission) {
        if (TextUtils.isEmpty(permission)) {
            return "";
        } else {
            try {
                // 8 is PackageManager.GET_PROVIDERS, which is needed for packageInfo.providers to
                // be filled in.
                List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(8);
                if (packageInfos == null) {
                    return "";
                }
                for (PackageInfo packageInfo : packageInfos) {
                    ProviderInfo[] providerInfos = packageInfo.providers;
                    if (providerInfos != null) {
                        for (ProviderInfo providerInfo : providerInfos) {
                            // Returns the first provider, in package-list order, whose read or
                            // write permission equals the given name.
                            if (permission.equals(providerInfo.readPermission) || permission.equals(providerInfo.writePermission)) {
                                return providerInfo.authority;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are printed and fall through to the empty result.
                e.printStackTrace();
            }

            return "";
        }
    }
}
