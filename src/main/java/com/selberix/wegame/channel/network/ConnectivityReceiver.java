/*
 * Turns each connectivity broadcast into one callback per registered listener, chosen from the
 * type NetworkUtils reports. The dispatching flag marks the loop over the listener set. While it
 * is set, adds and removes are posted to the main looper instead of changing the set during
 * iteration.
 */
package com.selberix.wegame.channel.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selberix.wegame.channel.util.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Receive network connectivity event and dispatch the event to listener
 *
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final Set<NetworkListener> listeners = Collections.synchronizedSet(new HashSet<NetworkListener>());
    private boolean dispatching = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null listeners are ignored in both branches. When dispatch runs on the main thread, a posted
     * add runs only after the loop ends, so that listener gets no callback for the current event.
     */
    public void addListener(final NetworkListener listener) {
        if (!dispatching) {
            if (listener != null) {
                listeners.add(listener);
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listeners.add(listener);
                    }
                }
            });
        }
    }

    public void removeListener(final NetworkListener listener) {
        if (!dispatching) {
            if (listener != null) {
                listeners.remove(listener);
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listeners.remove(listener);
                    }
                }
            });
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dispatch(context, NetworkUtils.getNetworkType(context));
    }

    /**
     * Each listener's exception is caught and logged, so the remaining listeners are still called.
     * The type picks the callback; for example, TYPE_WIFI (1) calls onWifiConnected.
     * getNetworkType only returns the three handled codes.
     */
    private void dispatch(Context context, int networkType) {
        dispatching = true;
        for (NetworkListener listener : listeners) {
            try {
                switch (networkType) {
                    case NetworkUtils.TYPE_NONE:
                        listener.onDisconnected(context);
                        break;

                    case NetworkUtils.TYPE_MOBILE:
                        listener.onMobileConnected(context);
                        break;

                    case NetworkUtils.TYPE_WIFI:
                        listener.onWifiConnected(context);
                        break;
                }
            } catch (Exception e) {
                Logger.warn(NetworkMonitor.TAG, e);
            }
        }
        dispatching = false;
    }

    public void clearListeners() {
        listeners.clear();
    }
}
