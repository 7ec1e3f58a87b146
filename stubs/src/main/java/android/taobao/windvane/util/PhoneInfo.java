// Stand-in for the WindVane SDK (outside SDK): device ids for the container's parameters.
package android.taobao.windvane.util;

import android.content.Context;
import android.provider.Settings;

public class PhoneInfo {
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImsi(Context context) {
        return getImei(context);
    }
}
