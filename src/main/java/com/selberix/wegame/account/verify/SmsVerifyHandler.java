package com.selberix.wegame.account.verify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;

import com.selberix.wegame.account.open.dto.SendSmsCodeDTO;

/**
 * Handles a refused SMS code request that asks for a captcha: shows the captcha image with an input,
 * and hands the answer back to be sent with the next request.
 */
public class SmsVerifyHandler {

    public interface CaptchaCallback {
        void onSubmit(String captchaId, String captchaData);
    }

    /**
     * True when the refusal carries a captcha and the dialog took over; the listener then hears of
     * the retry, or of a failure when the dialog is cancelled. False leaves the failure to the
     * caller.
     */
    public boolean handleResult(final int code, final String msg, final SendSmsCodeDTO value,
                                final IResultListener listener, final CaptchaCallback callback) {
        Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
        if (value == null || TextUtils.isEmpty(value.captchaId) || TextUtils.isEmpty(value.captchaImage)
                || activity == null || activity.isFinishing()) {
            return false;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(activity);
        try {
            byte[] bytes = Base64.decode(value.captchaImage, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            imageView.setImageBitmap(bitmap);
        } catch (IllegalArgumentException e) {
            // not an inline image: the input is still shown
        }
        final EditText input = new EditText(activity);
        content.addView(imageView);
        content.addView(input);
        new AlertDialog.Builder(activity)
                .setTitle(msg)
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSubmit(value.captchaId, input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        bundle.putString("errorMessage", msg);
                        bundle.putInt("errorCode", code);
                        listener.onResult(bundle);
                    }
                })
                .setCancelable(false)
                .show();
        return true;
    }
}
