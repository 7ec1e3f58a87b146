/*
 * Callback interface that receives a Bundle through onBundleReceived.
 */
package cn.brivovia.genericframework.ui;

import android.os.Bundle;

/**
 * BundleListener.
 *
 */
public interface BundleListener {

    void onBundleReceived(Bundle bundle);
}
