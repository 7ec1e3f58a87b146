/*
 * Reads device, SIM, network and screen facts from Android system services. Several lookups catch
 * exceptions and return an empty string or null instead. The IMEI and subscriber ID are kept in
 * static fields once a non-empty value is found, so later calls skip the service; other values are
 * queried on every call. Screen width and height share one helper that picks the display-size API
 * by SDK level.
 */
package com.selberix.library.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.selberix.library.log.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 设备信息工具类。<br/>
 */
public class DeviceUtils {

    /**
     * Cache for getDeviceId. An empty string counts as not yet loaded, so the service is asked
     * again on each call until it yields a non-empty value.
     */
    private static String deviceId = "";

    /**
     * Cache for getSubscriberId with the same rule. It starts as null, which TextUtils.isEmpty
     * also treats as not loaded.
     */
    private static String subscriberId;
    private static String cachedValue;

    /**
     * 获取本机手机号
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String sPhoneNum0086 = tm.getLine1Number();
            // Only a result longer than 11 characters is returned, trimmed to its last 11; e.g. a
            // 14-character value with a country prefix loses its first 3. Null, shorter or exactly
            // 11-character values fall through to the empty string.
            if (sPhoneNum0086 != null && sPhoneNum0086.length() > 11) {
                return sPhoneNum0086.substring(sPhoneNum0086.length() - 11, sPhoneNum0086.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean hasSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts, so an absent, locked or not-yet-ready card gives false.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 获取运营商信息
     */
    public static String getSimOperator(Context context) {
        // The operator code is read only when the SIM is ready. Otherwise, or when the service
        // returns null, the result is the empty string.
        if (hasSim(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getSimOperator();
            if (operator != null) {
                return operator;
            }
        }

        return "";
    }

    /**
     * Gets IMEI
     */
    public static String getDeviceId(Context context) {
        try {
            // The lookup is skipped once a non-empty IMEI is cached. Exceptions from the service
            // are logged and leave the cache as it was.
            if (TextUtils.isEmpty(deviceId)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        // Turns a null result into the empty string, so callers never receive null.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        return deviceId;
    }

    public static String getSubscriberId(Context context) {
        try {
            if (TextUtils.isEmpty(subscriberId)) {
                TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                subscriberId = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        // Same null-to-empty normalisation as getDeviceId.
        if (TextUtils.isEmpty(subscriberId)) {
            subscriberId = "";
        }
        return subscriberId;
    }

    /**
     * 获取WIFI MAC地址.
     *
     * @param context
     *            应用上下文环境
     * @return MAC地址
     */
    public static String getWifiMacAddress(Context context) {
        String macAddress = "";
        try {
            WifiManager wifiMng = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // getConnectionInfo is called twice; the first call only guards against null.
            // Exceptions are logged and leave the empty default.
            if (wifiMng != null && wifiMng.getConnectionInfo() != null) {
                WifiInfo wifiInfo = wifiMng.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        return macAddress;
    }

    /**
     * 获取蓝牙MAC地址.<br/>
     *
     * @return MAC地址
     */
    public static String getBluetoothAddress() {
        try {

            // Returns null when the device has no Bluetooth adapter or when the address lookup
            // throws.
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            if (ba != null) {
                return ba.getAddress();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String getSimSerialNumber(Context context) {
        String sn = "";

        try {
            // A null context or a null service leaves the empty default. Exceptions are printed
            // and also return it.
            if (context != null) {
                TelephonyManager localTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
                if (localTelephonyManager != null) {
                    sn = localTelephonyManager.getSimSerialNumber();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sn;
    }

    /**
     * 返回设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 返回设备厂商
     */
    public static String getBrand() {
        String buildBrand = Build.BRAND;
        // Lowercased with the default locale, so brand comparisons ignore case.
        return buildBrand != null ? buildBrand.toLowerCase() : buildBrand;
    }

    /**
     * 返回IP地址
     */
    public static String getIpAddress(@NonNull Context context) {
        String IP = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi enabled, the address comes from WifiInfo. Otherwise every network interface
        // is scanned.
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // The int holds the first octet in its lowest byte, so bytes are read from low to
            // high; e.g. 0x0100A8C0 gives 192.168.0.1. The last shift sign-extends, and the 0xFF
            // mask keeps only the top octet.
            IP = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
                + (ipAddress >> 24 & 0xFF);
        } else {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Each non-loopback address overwrites IP, so the last one found across
                        // all interfaces wins, and it may be IPv6 text. A SocketException keeps
                        // whatever was found before it.
                        if (!inetAddress.isLoopbackAddress()) {
                            IP = inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException e) {
                Logger.warn(e);
            }

        }

        return IP;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        Point screenSize = getDisplaySize(context);
        return screenSize.x;
    }

    /**
     * 获得屏幕长度
     */
    public static int getScreenHeight(Context context) {
        Point screenSize = getDisplaySize(context);
        return screenSize.y;
    }

    /**
     * Builds a new Point on each call, so getScreenWidth and getScreenHeight each query the
     * display separately.
     */
    private static Point getDisplaySize(Context context) {
        final Point screendimensions = new Point();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        // Above API 13 the Point is filled by getSize. Older releases use the deprecated getWidth
        // and getHeight.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(screendimensions);
        } else {
            screendimensions.set(display.getWidth(), display.getHeight());
        }
        return screendimensions;
    }

}
