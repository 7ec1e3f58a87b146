/*
 * Adds activity-result callbacks keyed by request code and a permission flow to
 * WegameBaseActivity. A registered callback gets one delivery, onResult for RESULT_OK and onError
 * with the result code otherwise, and is then removed. Permission requests go through
 * PermissionHelper, and its three outcomes are relayed to the callback given with the latest
 * request.
 */
package com.selberix.wegame.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.uikit.permission.PermissionHelper;

public class WegameIMActivity extends WegameBaseActivity implements PermissionHelper.PermissionCallback {

    private PermissionHelper permissionHelper;

    private PermissionHelper.PermissionCallback permissionCallback;

    /**
     * One callback per request code; registering the same code again replaces the earlier one.
     */
    private SparseArray<ErrorCallback<Intent>> activityResultCallbacks = new SparseArray<ErrorCallback<Intent>>(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionHelper(this, this);
    }

    public void registerActivityResultCallback(int requestCode, ErrorCallback<Intent> iCallback) {
        // A null callback is ignored, so it cannot clear an existing entry; use
        // unregisterActivityResultCallback for that.
        if (iCallback != null) {
            activityResultCallbacks.put(requestCode, iCallback);
        }
    }

    public void unregisterActivityResultCallback(int requestCode) {
        activityResultCallbacks.remove(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first, so WegameBaseActivity still rebroadcasts every result, including those
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
        ErrorCallback<Intent> iCallback = activityResultCallbacks.get(requestCode);

        if (iCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                iCallback.onResult(data);
            } else {
                // Any other code, e.g. RESULT_CANCELED (0), becomes onError(0, null); the data
                // intent is not passed on.
                iCallback.onError(resultCode, null);
            }
            // Removed after delivery, so a repeated result for the same code finds nothing unless
            // re-registered.
            unregisterActivityResultCallback(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper reports back through the three PermissionCallback methods below.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void requestPermissions(PermissionHelper.PermissionCallback permissionCallback, String... permissions) {
        // Only one callback is held; a new request before the last one finishes sends both
        // outcomes to the newer callback.
        this.permissionCallback = permissionCallback;
        permissionHelper.checkAndRequestPermissions(permissions);
    }

    @Override
    public void onPermissionRequestSuccess(String[] permissions) {
        // Outcomes that arrive before any requestPermissions call are dropped.
        if (permissionCallback != null) {
            permissionCallback.onPermissionRequestSuccess(permissions);
        }
    }

    @Override
    public void onPermissionRequestCanceled(String[] permissions) {
        if (permissionCallback != null) {
            permissionCallback.onPermissionRequestCanceled(permissions);
        }
    }

    @Override
    public void onWaitingForUserManualConfig() {
        if (permissionCallback != null) {
            permissionCallback.onWaitingForUserManualConfig();
        }
    }
}
