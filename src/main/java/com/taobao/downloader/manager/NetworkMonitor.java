/*
 * Keeps one process-wide snapshot of the active connection, made of a type code and a speed
 * figure, and refreshes it whenever the system broadcasts a connectivity change. The receiver
 * registered in the constructor re-reads the state, because the broadcast carries none, and calls
 * the single listener only when the type code differs from before. The same NetworkState2 object
 * is updated in place, so whatever getNetworkState handed out always shows the latest reading.
 */
package com.taobao.downloader.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.net.ConnectivityManagerCompat;
import android.telephony.TelephonyManager;

import com.taobao.downloader.util.Logger;
import com.taobao.downloader.manager.TaskManager.NetworkState2;

public class NetworkMonitor {
    private static NetworkMonitor instance = null;

    public interface NetworkListener {
        void onNetworkChanged(NetworkState2 newNetworkState);
    }

    /**
     * Only the first call with a non-null context creates the instance; later contexts are
     * ignored, and a null context before that returns null.
     */
    public static NetworkMonitor getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new NetworkMonitor(context);
        }
        return instance;
    }

    private Context context;
    private NetworkListener listener;
    private BroadcastReceiver connectivityReceiver;
    private NetworkState2 networkState;

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    public NetworkState2 getNetworkState() {
        return networkState;
    }

    private NetworkMonitor(Context context) {
        this.context = context;
        networkState = new NetworkState2();
        updateNetworkState();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the type is compared, so a change in speed alone updates the snapshot but
                // fires no callback.
                int beforeType = networkState.type;
                //网络变化时，系统发送的广播中并没有网络状态，所以需要主动获取
                updateNetworkState();
                if (beforeType == networkState.type) {
                    Logger.debug("network", " network status is not changed {}", beforeType);
                } else if (listener != null) {
                    listener.onNetworkChanged(networkState);
                }
            }
        };
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    public void unregister() {
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Writes type 0 and speed 0 when there is no ConnectivityManager or no active network;
     * otherwise type 1 or 4 for metered or unmetered Wi-Fi with speed taken from the Wi-Fi link
     * speed, and type 2 for any other connection with speed set to the telephony network type
     * code.
     */
    private void updateNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            resetNetworkState();
            return;
        }
        NetworkInfo nInfo = manager.getActiveNetworkInfo();
        if (nInfo == null) {
            resetNetworkState();
            return;
        }
        // Any exception here is swallowed, leaving whichever of type and speed were already
        // written; for example, a failure reading Wi-Fi info after type is set keeps the previous
        // speed.
        try {
            if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (isMetered(manager)) {
                    networkState.type = 1;
                } else {
                    networkState.type = 4;
                }
                WifiManager wifiManager = (WifiManager) context.getSystemService(
                        Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                networkState.speed = wifiInfo.getLinkSpeed();
            } else {
                networkState.type = 2;

                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                networkState.speed = telephonyManager.getNetworkType();
            }
        } catch (Throwable e) {//异常捕获
        }
    }

    /**
     * Returns false when the query throws; Jelly Bean and later ask the ConnectivityManager
     * directly, while older releases go through the support-library compat helper.
     */
    private boolean isMetered(ConnectivityManager manager) {
        boolean isMetered = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                isMetered = manager.isActiveNetworkMetered();
            } else {
                isMetered = ConnectivityManagerCompat.isActiveNetworkMetered(manager);
            }
        } catch (Throwable e) {
        }
        return isMetered;
    }

    private void resetNetworkState() {
        networkState.type = 0;
        networkState.speed = 0;
    }
}
