/*
 * Wires the title bar's close icon to ChallengeView.closeNoCaptcha, which reports the close and
 * dismisses the dialog.
 */
package cn.brivovia.aegissdk.h5challenge.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
    final ChallengeView view;

    CloseClickListener(ChallengeView view) {
        this.view = view;
    }

    /** 关闭按钮事件 */
    @Override
    public void onClick(View view) {
    	this.view.closeNoCaptcha();
    }
}
