/*
 * Wraps the crop flow for a Fragment. pick shows a cached two-option dialog, and a choice starts
 * CropDialogActivity for camera or album with a square aspect and a fresh output file in the crop
 * directory. The owner must pass its onActivityResult calls here so the chosen file path reaches
 * the ResultCallback. Dismissing the dialog without a choice delivers a null result, and
 * deliverResult clears the callback and result after each delivery.
 */
package com.selberix.uikit.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.selberix.uikit.dialog2.ListDialog;

public class CropPicker {
    private static final int REQUEST_CODE = 101;
    private Fragment fragment;
    private ListDialog dialog;
    private ResultCallback callback;
    private Bundle result;
    private boolean noOptionChosen = true;

    public CropPicker(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The dialog is built on the first call and reused. Its listeners read fields, so a later pick
     * only replaces the callback.
     */
    public void pick(final ResultCallback callback) {
        this.callback = callback;
        if (dialog == null) {
            dialog = new ListDialog.ListDialogBuilder(fragment.getContext())
                    .addListItem(new ListDialog.ListItem(0, "拍照", new ListDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(ListDialog dialog, ListDialog.ListItem item) {
                            noOptionChosen = false;
                            startCropDialog(CropDialogActivity.ACTION_PICK_CAMERA);
                        }
                    }))
                    .addListItem(new ListDialog.ListItem(1, "从相册中选取", new ListDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(ListDialog dialog, ListDialog.ListItem item) {
                            noOptionChosen = false;
                            startCropDialog(CropDialogActivity.ACTION_PICK_ALBUM);
                        }
                    }))
                    .setCancelable(true)
                    .setDismissListener(new ListDialog.DismissListener() {
                        @Override
                        public void onDismiss(ListDialog dialog) {
                            if (noOptionChosen) {
                                deliverResult();
                            }
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    /**
     * The output Uri is named /cropped<millis>.jpg under CropUtils.getCropDir, so each launch gets
     * a new file. REQUEST_CODE must match in onActivityResult.
     */
    private void startCropDialog(int pickAction) {
        Intent intent = new Intent(fragment.getContext(), CropDialogActivity.class);
        intent.putExtra(CropDialogActivity.EXTRA_ASPECT, 1f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                CropUtils.getUriFromPath(CropUtils.getCropDir(fragment.getContext()) + "/cropped" + System.currentTimeMillis() + ".jpg"));
        intent.putExtra(CropDialogActivity.EXTRA_PICK_ACTION, pickAction);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only an OK result for REQUEST_CODE delivers, passing EXTRA_OUTPUT_FILEPATH in a Bundle;
     * other results call nothing. noOptionChosen is reset afterwards, so the next dismissal
     * without a choice reports again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                result = new Bundle();
                result.putString(CropDialogActivity.EXTRA_OUTPUT_FILEPATH, resultData.getStringExtra(CropDialogActivity.EXTRA_OUTPUT_FILEPATH));
                deliverResult();
            }
        }
        noOptionChosen = true;
    }

    /**
     * Dismisses the dialog first. On the chosen path noOptionChosen is still false at that point,
     * so the dismiss listener does not deliver a second time. The callback and result are cleared
     * after use.
     */
    private void deliverResult() {
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(result);
            result = null;
            callback = null;
        }
    }
}
