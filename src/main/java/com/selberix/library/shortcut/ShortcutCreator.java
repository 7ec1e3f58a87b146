/*
 * Picks one shortcut strategy from a JSON list held in dynamic config, and sends add, remove and
 * exists calls to it. resolveMethod parses that config and attaches each per-method entry to the
 * matching shared instance. It then takes the first listed method whose API and ROM checks pass,
 * falling back to the broadcast method. The choice is cached in a static field after the first
 * call, so later config changes have no effect in the same process. addShortcut also sends start
 * and result analytics events through AcLogger, tagged with the method's name.
 */
package com.selberix.library.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.dynconfig.DynamicConfigCenter;
import com.selberix.library.log.Logger;
import com.selberix.library.shortcut.impl.BrowserMethod;
import com.selberix.library.shortcut.impl.BroadcastMethod;
import com.selberix.library.shortcut.impl.ComponentMethod;
import com.selberix.library.util.JsonUtils;
import com.selberix.library.util.RomUtil;

/**
 * 管理各种创建方式的类
 *
 */
public class ShortcutCreator {

    /**
     * Each strategy is one shared instance; findMethodByName and nameOf compare against these by
     * identity.
     */
    public static final ShortcutMethod broadcastMethod;
    /**
     * Registered under the broadcast_oppo name but built as BrowserMethod, which rewrites the
     * intent before broadcasting.
     */
    public static final ShortcutMethod broadcastOppoMethod;
    public static final ShortcutMethod componentMethod;
    public static final ShortcutMethod defaultMethod;

    private static final String broadcastName = "broadcast";
    private static final String broadcastOppoName = "broadcast_oppo";
    private static final String componentName = "component";

    /**
     * Fallback config: try broadcast_oppo when the ROM name is exactly OPPO or oppo and the API
     * level is 25 or lower, else try broadcast, whose 0/0 API bounds mean no limit. The broadcast
     * entry sets no romPattern or romVerPattern; while those stay null, isRomSupported accepts any
     * ROM.
     */
    private static final String defaultConfigJson = "{\"methodOrderedList\":[\"broadcast_oppo\",\"broadcast\"],\"methodConfigs\":[{\"name\":\"broadcast_oppo\",\"romPattern\":\"(OPPO)|(oppo)\",\"romVerPattern\":\".*\",\"minApiLevel\":0,\"maxApiLevel\":25},{\"name\":\"broadcast\",\"modelPattern\":\".*\",\"minApiLevel\":0,\"maxApiLevel\":0}]}";

    /**
     * Cached choice, written only inside resolveMethod while the class lock is held.
     */
    private static ShortcutMethod currentMethod;

    static {
        // add broadcastMethod
        broadcastMethod = new BroadcastMethod();
        broadcastOppoMethod = new BrowserMethod();
        componentMethod = new ComponentMethod();

        defaultMethod = broadcastMethod;
    }

    /**
     * Synchronized so that concurrent first calls parse the config only once; every later call
     * returns the cached choice.
     */
    private synchronized static ShortcutMethod resolveMethod(Context context) {
        if (null != currentMethod) {
            return currentMethod;
        }
        // Set before parsing, so an early return, including a failed parse, leaves broadcastMethod
        // cached for good.
        currentMethod = defaultMethod;
        String json = DynamicConfigCenter.getInstance().getString("shortcut_CreatorConfig", defaultConfigJson);
        ShortcutCreatorConfig creatorConfig = JsonUtils.fromJson(json, ShortcutCreatorConfig.class);
        if (creatorConfig == null || creatorConfig.methodOrderedList == null) {
            Logger.warn("Error on parse shortcut creator config: %s", json);
            return currentMethod;
        }
        // Configs must be attached before the selection loop, because isRomSupported returns false
        // for a method with no config; a listed name with no config entry is therefore never
        // chosen.
        for (ShortcutCreateMethodConfig methodConfig : creatorConfig.methodConfigs) {
            if (null != methodConfig) {
                // Unknown names map to null, and their config entries are ignored.
                ShortcutMethod method = findMethodByName(methodConfig.name);
                if (method != null) {
                    method.setConfig(methodConfig);
                }
            }
        }
        String rom = RomUtil.getRomName();
        String romVersion = RomUtil.getRomVersion();
        // First match wins. With the default config on an OPPO ROM at API 23, broadcast_oppo
        // passes and broadcast is never tested; at API 26 it fails the maxApiLevel 25 bound and
        // broadcast is taken.
        for (String name : creatorConfig.methodOrderedList) {
            ShortcutMethod method = findMethodByName(name);
            if (method != null && method.isRomSupported(context, rom, romVersion)) {
                currentMethod = method;
                break;
            }
        }
        // If nothing in the list passes, the broadcastMethod set above is returned and stays
        // cached.
        return currentMethod;
    }

    private static ShortcutMethod findMethodByName(String name) {
        ShortcutMethod method = null;
        if (name != null) {
            switch (name) {
                case broadcastName:
                    method = broadcastMethod;
                    break;
                case broadcastOppoName:
                    method = broadcastOppoMethod;
                    break;
                case componentName:
                    method = componentMethod;
                    break;
            }
        }
        return method;
    }

    /**
     * Triggers config parsing and method selection if no method has been chosen yet.
     */
    public static String getMethodName(Context context) {
        ShortcutMethod method = resolveMethod(context);
        return resolveName(method);
    }

    /**
     * Maps a shared instance back to its constant name; a null or unrecognized instance falls back
     * to broadcast.
     */
    @NonNull
    private static String nameOf(ShortcutMethod method) {
        if (method != null) {
            if (method == broadcastMethod) {
                return broadcastName;
            } else if (method == broadcastOppoMethod) {
                return broadcastOppoName;
            } else if (method == componentMethod) {
                return componentName;
            }
        }
        return broadcastName;
    }

    public static ShortcutMethod getMethod(Context context) {
        return resolveMethod(context);
    }

    // ####### APIs #####

    public static boolean removeShortcut(Context context, Intent intent, String label) {
        return removeShortcut(context, intent, label, resolveMethod(context));
    }

    /**
     * An explicitly passed method bypasses the cached choice, and a null one gives false.
     * Exceptions thrown by the method are not caught here.
     */
    public static boolean removeShortcut(Context context, Intent intent, String label, ShortcutMethod method) {
        boolean result = false;
        if (method != null) {
            result = method.removeShortcut(context, label, intent);
        }
        return result;
    }

    public static boolean addShortcut(Context context, String label, Bitmap icon, Intent intent) {
        return addShortcut(context, label, icon, intent, resolveMethod(context));
    }

    /**
     * Gives false for a null method or when the method throws; the exception is logged and
     * swallowed. Both events are sent for any non-null method, with result "false" after an
     * exception.
     */
    public static boolean addShortcut(Context context, String label, Bitmap icon, Intent intent, ShortcutMethod method) {
        boolean result = false;
        if (method != null) {
            String methodName = resolveName(method);
            AcLogger.newEvent("shortcut_create")
                    .module("corelib")
                    .put("method", methodName)
                    .commit();
            try {
                result = method.addShortcut(context, label, icon, intent);
            } catch (Exception e) {
                Logger.warn("Exception on createShortcut(), method: %s, name: %s", method.getClass(), label);
                Logger.warn(e);
            }
            AcLogger.newEvent("shortcut_result")
                    .module("corelib")
                    .put("method", methodName)
                    .put("result", String.valueOf(result))
                    .commit();
        }

        return result;
    }

    /**
     * Prefers the attached config's name and uses nameOf for a method that never received a
     * config; the result is null only for a null method.
     */
    private static String resolveName(ShortcutMethod method) {
        String methodName = null;
        if (method != null) {
            ShortcutCreateMethodConfig config = method.getConfig();
            if (config != null) {
                methodName = config.name;
            } else {
                methodName = nameOf(method);
            }
        }
        return methodName;
    }

    /**
     * The context is unused; the flag comes from dynamic config, with true passed as the default.
     */
    public static boolean isShortcutEnabled(Context context) {
        return DynamicConfigCenter.getInstance().getBoolean("shortcut_enable", true);
    }

    public static boolean isShortcutExist(Context context, String label) {
        // With a null intent, BroadcastMethod matches on the title alone.
        return isShortcutExist(context, label, null);
    }

    public static boolean isShortcutExist(Context context, String label, Intent intent) {
        return isShortcutExist(context, label, intent, resolveMethod(context));
    }

    public static boolean isShortcutExist(Context context, String label, Intent intent, ShortcutMethod method) {
        boolean result = false;
        if (method != null) {
            result = method.isShortcutExist(context, label, intent);
        }

        return result;
    }

    /**
     * 获取homeActivity的包名
     */
    public static String getLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info != null && info.activityInfo != null) {
            // A home activity in the android package is the system itself rather than a launcher,
            // so it gives an empty string, just as no match does.
            return info.activityInfo.packageName.equals("android") ? "" : info.activityInfo.packageName;
        }
        return "";
    }
}
