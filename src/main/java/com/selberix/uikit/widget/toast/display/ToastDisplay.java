/*
 * Strategy the queue uses to put a toast on screen and take it off.
 */
package com.selberix.uikit.widget.toast.display;

import com.selberix.uikit.widget.toast.WGToast;

public interface ToastDisplay {

    void show(WGToast toast);

    void hide(WGToast toast);
}
