/*
 * Reads device identifiers for the DNS code. It gets a device id from UTDevice, and the IMSI and
 * IMEI from TelephonyManager. The IMSI and IMEI are each kept in a static field, and an
 * unavailable value becomes an empty string, so callers never get null.
 */
package com.alibaba.mbg.maga.android.core.network.net.dns;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ta.utdid2.device.UTDevice;

public class DeviceInfo {
    private static String imsi;
    private static String imei = "";

    public static String getUtdid(Context context){
        return UTDevice.getUtdid(context);
    }

    /**
     * TelephonyManager is queried only while the cached value is empty, so a lookup that failed or
     * was denied is tried again on the next call. Only a SecurityException is caught here, while
     * getImei catches any Exception.
     */
    public static String getImsi(Context context)
    {
        try
        {
            if (TextUtils.isEmpty(imsi)) {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getSubscriberId();
            }
        }
        catch (SecurityException e)
        {
            Log.w("Maso_BusinessUtil", e);
        }
        if (TextUtils.isEmpty(imsi)) {
            imsi = "";
        }
        return imsi;
    }

    public static String getImei(Context context) {
        try {
            if (TextUtils.isEmpty(imei)) {
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        } catch (Exception e) {
            Log.w("Maso_BusinessUtil", e);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        return imei;
    }
}
