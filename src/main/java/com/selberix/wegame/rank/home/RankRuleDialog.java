/*
 * Shows a rule title and text in one reusable dialog. The first show call inflates the layout,
 * keeps its views, builds the dialog and makes the confirm button dismiss it. Later calls only
 * replace the texts. After every show, the window is made transparent, full width, content height
 * and centered.
 */
package com.selberix.wegame.rank.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.wegame.rank.R;

/**
 * 规则说明弹窗
 */
public class RankRuleDialog {

    private Activity activity;
    private AlertDialogWrapper dialog;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;


    public RankRuleDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String content){
        if (dialog == null) {
            // Inflated without a parent, so the root's layout params are not applied; the window
            // settings below size the dialog instead.
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_rank_rule_dialog, null);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            confirmButton = (TextView) view.findViewById(R.id.tv_btn);

            dialog = new AlertDialogWrapper.Builder(activity).setView(view).build();
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss only hides the dialog; the instance and its views are kept for the
                    // next show.
                    dialog.dismiss();
                }
            });
        }

        titleView.setText(title);
        contentView.setText(content);
        dialog.show();

        // These window settings are applied after show on every call, not only when the dialog is
        // first built.
        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

}
