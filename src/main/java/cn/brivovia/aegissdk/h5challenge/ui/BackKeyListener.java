/*
 * Treats the hardware back key on the challenge dialog the same as the close icon.
 */
package cn.brivovia.aegissdk.h5challenge.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	
    final ChallengeView view;

    BackKeyListener(ChallengeView view) {
        this.view = view;
    }

    /** 物理按钮返回按钮事件 */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.view.closeNoCaptcha();
        }

        // Returning false leaves the event unconsumed, so the dialog's own back handling still
        // runs.
        return false;
    }

}
