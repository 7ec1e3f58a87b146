/*
 * Shows and hides a non-cancelable dialog with the common loading layout, built through
 * AlertDialogWrapper. show() takes its activity from the framework engine and styles the window
 * before each show. dismiss() acts only while the dialog is showing.
 */
package com.selberix.uikit.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.brivovia.genericframework.basic.GenericFramework;
import com.selberix.wegame.core.R;


public class LoadingDialog {

    private AlertDialogWrapper dialog;
    /**
     * The activity the current dialog was built for. It is compared by identity to decide whether
     * to rebuild.
     */
    private Activity owner;

    public void show() {
        // Built for the current activity, and reused while that activity stays current; with
        // no current activity, show() does nothing.
        Activity context = GenericFramework.getInstance().getEngine().getCurrentActivity();
        if (context == null)
            return;
        if (dialog == null || context != owner) {
            owner = context;
            AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                    .setCancelable(false);
            dialog = builder.build();
            LayoutInflater inflate = LayoutInflater.from(context);
            View customView = inflate.inflate(R.layout.common_loading_dialog, null);
            dialog.setView(customView);
        }

        // show dialog
        Window window = dialog.getWindow();
        // These are the same settings as AlertDialogWrapper's private applyWindowStyle. build()
        // leaves useWindowStyle off, so the wrapper's show() would not apply them.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        dialog.show(); // Show loading dialog
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so repeated calls are
     * harmless.
     */
    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss(); // 关闭loading
        }
    }
}
