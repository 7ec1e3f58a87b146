/*
 * Shows a centred, full-width dialog in which the user picks a gender by tapping one of two
 * images. The pick is written into the current LoginInfo and submitted through
 * AccountHelper.initUserInfo. A successful reply logs the choice and dismisses the dialog, and the
 * dismiss listener set up in show then runs the caller's Runnable. A failed reply shows the error
 * as a toast and leaves the dialog open for another tap. The genderChosen flag is what links the
 * click handlers to that dismiss listener.
 */
package com.selberix.wegame.core.platformadapter.gundam.account.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.brivovia.genericframework.basic.IResultListener;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.R;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;

public class GenderDialog {

    private Context context;
    private AlertDialogWrapper dialog;
    private ImageView maleButton;
    private ImageView femaleButton;

    /**
     * Either image's click sets this before the submit starts, and nothing clears it. The dismiss
     * listener in show runs the Runnable only when it is true, so dismissing the dialog before any
     * tap skips the Runnable.
     */
    private boolean genderChosen = false;

    public GenderDialog(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.select_gender_dialog, null);
        // The show event is logged here, when the dialog is built, not when show is called.
        AcLogger.newAction("chose_sex_show").put("pos", "0").commit();
        maleButton = (ImageView) rootView.findViewById(R.id.iv_gender_man);
        femaleButton = (ImageView) rootView.findViewById(R.id.iv_gender_female);

        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderChosen = true;
                submitGender(LoginInfo.GENDER_MALE);
            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderChosen = true;
                submitGender(LoginInfo.GENDER_FEMALE);
            }
        });

        dialog = new AlertDialogWrapper.Builder(context)
                .setView(rootView)
                .build();
    }

    private void submitGender(final int gender) {
        // Sets the gender on the LoginInfo object returned by AccountHelper, and hands that same
        // object to initUserInfo.
        LoginInfo result = AccountHelper.getLoginInfo();
        result.gender = gender;
        AccountHelper.initUserInfo(result, new IResultListener() {
            @Override
            public void onResult(final Bundle bundle) {
                // Success needs a non-null reply whose "result" boolean is true. A missing key
                // reads as false and takes the failure branch.
                if (bundle != null && bundle.getBoolean("result")) {

                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any gender other than GENDER_MALE is logged as "female".
                            AcLogger.newAction("chose_sex")
                                    .put("sex", gender==LoginInfo.GENDER_MALE ? "male" : "female")
                                    .put("pos", "0")
                                    .commit();
                            // Dismissing fires the listener added in show, which runs the caller's
                            // Runnable because genderChosen is already true by this point.
                            dialog.dismiss();
                        }
                    });
                } else {
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null reply gives the toast an empty string, while a reply without
                            // errorMessage passes null.
                            WGToast.show(bundle != null ? bundle.getString("errorMessage") : "");
                        }
                    });

                }
            }
        });
    }

    /**
     * The Runnable runs only on a dismiss that follows a tap, and a null Runnable is allowed.
     */
    public void show(final Runnable runnable) {
        dialog.addDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (genderChosen && runnable != null) {
                    runnable.run();
                }
            }
        });
        dialog.show();

        // window attr
        Window window = dialog.getWindow();
        // The window is changed after show() is called. The transparent background leaves only the
        // inflated layout visible, stretched to full width, sized to its content in height and
        // centred.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
        window.setGravity(Gravity.CENTER);
    }
}
