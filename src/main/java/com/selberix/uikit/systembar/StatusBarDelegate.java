/*
 * Status bar helper contract: per-activity setup, then visibility and icon-mode changes.
 */
package com.selberix.uikit.systembar;

import android.app.Activity;

public interface StatusBarDelegate {
    void setup(Activity activity);

    void setVisible(boolean visible);

    void setStatusBarMode(Activity activity, @ColorRes2 int mode);
}
