package cn.brivovia.aegissdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Device fields of the security data. Getters may throw (missing permission, missing service);
 * the caller drops the rest of a group then.
 */
public class DeviceInfo {
    public static String getImei(Context context) {
        try {
            return telephony(context).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        return wifi(context).getMacAddress();
    }

    public static String getCpu(Context context) {
        return Build.HARDWARE;
    }

    /** When the app's data folder was made (ms). */
    public static long getNgCreate(Context context) {
        return new File(context.getApplicationInfo().dataDir).lastModified();
    }

    /** Boot time (ms). */
    public static long getBoot(Context context) {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /** Build time of the system (ms). */
    public static long getSysIns(Context context) {
        return Build.TIME;
    }

    /** First install time of the app (ms). */
    public static long getAppIns(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return info.firstInstallTime;
    }

    /** Whether the Xposed hooking framework is loaded. */
    public static boolean getXp() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Whether the system is a modified build (test keys). */
    public static boolean getMod() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static boolean getAdb(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    public static boolean getAcc(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
    }

    /** Battery level in percent, -1 when unknown. */
    public static int getBattery(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** Whether the system runs on the QEMU emulator. */
    public static boolean getQe() {
        return new File("/system/bin/qemu-props").exists()
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    public static String getSs(Context context) {
        return wifi(context).getSSID();
    }

    public static String getBss(Context context) {
        return wifi(context).getBSSID();
    }

    /** Wi-Fi link speed (Mbps). */
    public static int getSpd(Context context) {
        return wifi(context).getLinkSpeed();
    }

    /** Hardware serial number. */
    public static String getCid() {
        return Build.SERIAL;
    }

    /** Type of the active network ("WIFI", "MOBILE"...), "" when offline. */
    public static String getNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiInfo wifi(Context context) {
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }
}
