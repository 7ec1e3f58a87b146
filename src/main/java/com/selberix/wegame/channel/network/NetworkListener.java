/*
 * Callbacks that a ConnectivityReceiver calls, one per broadcast, for the mobile, Wi-Fi or
 * disconnected state.
 */
package com.selberix.wegame.channel.network;

import android.content.Context;

/**
 * Network listener interface
 *
 */
public interface NetworkListener {
    void onMobileConnected(Context context);

    void onWifiConnected(Context context);

    void onDisconnected(Context context);
}
