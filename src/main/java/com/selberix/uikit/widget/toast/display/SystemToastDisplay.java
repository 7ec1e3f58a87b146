/*
 * Shows a toast by wrapping its content view in a platform Toast with the same gravity and
 * offsets. Only the most recently created platform Toast is kept, so hide cancels whichever one
 * was shown last.
 */
package com.selberix.uikit.widget.toast.display;

import android.widget.Toast;

import com.selberix.uikit.widget.toast.WGToast;

public class SystemToastDisplay implements ToastDisplay {
    private Toast systemToast;

    @Override
    public void show(WGToast toast) {
        if (toast != null) {
            systemToast = new Toast(toast.getContext());
            systemToast.setView(toast.getContentView());
            systemToast.setGravity(toast.getGravity(), toast.getOffsetX(), toast.getOffsetY());
            // A duration of 0 maps to LENGTH_SHORT and anything else to LENGTH_LONG; for example,
            // 2000 gives LENGTH_LONG. The queue's timed dismissal still decides when hide is
            // called.
            systemToast.setDuration(toast.getDuration() == 0 ? Toast.LENGTH_SHORT: Toast.LENGTH_LONG);
            try {
                systemToast.show();
            } catch (Exception e) {
                // do nothing.
            }
        }
    }

    @Override
    public void hide(WGToast toast) {
        // Cancels only while the toast's content view is shown on screen.
        if (systemToast != null && toast.isShowing()) {
            systemToast.cancel();
        }
    }

}
