// Stand-in for the maga gateway SDK (outside, not served): names the active network for the client descriptor.
package com.alibaba.mbg.maga.android.core.xstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.mbg.maga.android.core.base.MagaManager;

public class NetworkStateHelper {
    public static String getNetworkType() {
        Context context = MagaManager.INSTANCE.context;
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
