/*
 * Shows a toast by adding its content view directly to the WindowManager with the layout params
 * that WGToast.show builds, and removes the view again on hide. Any exception from the window
 * manager is swallowed, so a failed show or hide leaves no error behind. Both methods do nothing
 * if the toast has no WindowManager.
 */
package com.selberix.uikit.widget.toast.display;

import android.view.View;
import android.view.WindowManager;

import com.selberix.uikit.widget.toast.WGToast;

public class WindowToastDisplay implements ToastDisplay {

    @Override
    public void show(WGToast toast) {
        WindowManager windowManager = toast.getWindowManager();
        View toastRootView = toast.getContentView();
        // The params are null until WGToast.show has run, because that is where they are built.
        WindowManager.LayoutParams params = toast.getLayoutParams();
        if (windowManager != null) {
            try {
                windowManager.addView(toastRootView, params);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public void hide(WGToast toast) {
        WindowManager windowManager = toast.getWindowManager();
        if (windowManager != null) {
            try {
                View toastRootView = toast.getContentView();
                // A view has a window token only while it is attached to a window, so a view that
                // was never added or was already removed is skipped.
                if (toastRootView != null && toastRootView.getWindowToken() != null) {
                    windowManager.removeView(toastRootView);
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }
}
