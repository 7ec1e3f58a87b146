/*
 * Runs the pick-then-crop flow. It reads crop options and an output Uri from its starting Intent,
 * checks storage permissions, then either starts the camera or album directly when
 * EXTRA_PICK_ACTION is set, or shows a two-item choice dialog. Results come back through
 * onActivityResult, where a picked image goes to handleUri. handleUri either starts a crop through
 * CropBuilder or returns the Uri at once, and a crop result is turned into the final result Intent
 * by returnCropResult. The finishOnDismiss and pickStarted flags coordinate the dialog, the
 * permission checks in onStart and the picker launches, so closing the dialog after choosing an
 * option does not end the activity.
 */
package com.selberix.uikit.crop;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selberix.uikit.dialog2.ListDialog;
import com.selberix.uikit.permission.PermissionHelper;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.R;

public class CropDialogActivity extends WegameBaseActivity implements View.OnClickListener, PermissionHelper.PermissionCallback {

    /**
     * Crop size and aspect extras: startCrop applies the size only when both width and height are
     * positive, and the aspect only when it is above zero.
     */
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_ASPECT = "aspect";
    /**
     * 是否需要对图像进行裁剪后再返回结果，与{@link #EXTRA_WIDTH}），{@link #EXTRA_HEIGHT}），{@link #EXTRA_ASPECT}）参配合使用
     */
    public static final String EXTRA_NEED_CROP = "need_crop";
    /**
     * 输出的图片文件路径
     */
    public static final String EXTRA_OUTPUT_FILEPATH = "output_filepath";
    /**
     * 输出的图片宽度
     */
    public static final String EXTRA_OUTPUT_WIDTH = "output_width";
    /**
     * 输出的图片高度
     */
    public static final String EXTRA_OUTPUT_HEIGHT = "output_height";
    /**
     * 选择图片方式：拍照还是照片
     */
    public static final String EXTRA_PICK_ACTION = "pick_action";
    /**
     * Values accepted for EXTRA_PICK_ACTION. Any other value, including a missing extra read as 0,
     * makes onPermissionRequestSuccess show the choice dialog.
     */
    public static final int ACTION_PICK_CAMERA = 1;
    public static final int ACTION_PICK_ALBUM = 2;
    /**
     * 输出的图片地址
     */
    private Uri outputUri;
    /**
     * Zero means unset: startCrop skips setMaxSize unless both values are positive, and skips the
     * aspect unless aspectRatio is above zero.
     */
    private int cropWidth = 0, cropHeight = 0;
    private float aspectRatio = 0;
    /**
     * When false, a picked image is returned as is and no crop step is started.
     */
    private boolean needCrop = true;
    private ViewGroup container;
    private PermissionHelper permissionRequester;
    /**
     * 是否在对话框关闭时结束Activity，
     * 选择拍照或相册后设为false,
     * 并在{@link #onActivityResult(int, int, Intent)}恢复为true
     */
    private boolean finishOnDismiss = true;
    /**
     * Set once the camera or album has been started, so onStart does not show the choice dialog again
     */
    private boolean pickStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_dialog);
        container = (ViewGroup) findViewById(R.id.layout);
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.album).setOnClickListener(this);
        Intent intent = getIntent();
        needCrop = intent.getBooleanExtra(EXTRA_NEED_CROP, true);
        cropWidth = intent.getIntExtra(EXTRA_WIDTH, 0);
        cropHeight = intent.getIntExtra(EXTRA_HEIGHT, 0);
        aspectRatio = intent.getFloatExtra(EXTRA_ASPECT, 0);
        // A caller-supplied output Uri takes precedence; otherwise the Uri from
        // CropUtils.getCroppedUri is used.
        outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (outputUri == null) {
            outputUri = CropUtils.getCroppedUri(this);
        }
        // The helper reports back through the PermissionCallback methods this activity implements,
        // since the activity itself is passed as the callback.
        permissionRequester = new PermissionHelper(this, this);
        // With a pick action the permission check runs once here; without one it runs on every
        // onStart until the camera or album has been started, and success shows the choice dialog.
        if (intent.hasExtra(EXTRA_PICK_ACTION)) {
            permissionRequester.checkAndRequestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!pickStarted && (getIntent() == null || !getIntent().hasExtra(EXTRA_PICK_ACTION))) {
            permissionRequester.checkAndRequestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Handles the camera and album views of the crop_dialog layout. A null camera Uri from
     * CropUtils means nothing is started.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera) {
            Uri cameraUri = CropUtils.getCameraUri(this);
            if (cameraUri != null) {
                captureFromCamera(cameraUri);
            }
        } else if (id == R.id.album) {
            hideActionBar();
        }
    }

    /**
     * Starts the system image picker for any image MIME type with request 9162. pickStarted is set
     * only after the launch succeeds, so when no app can handle it a toast is shown and onStart
     * may run the permission check again on the next start.
     */
    public void hideActionBar() {
        Intent intent = new Intent(Intent.ACTION_PICK, null).setType("image/*");
        try {
            startActivityForResult(intent, 9162);
            pickStarted = true;
        } catch (ActivityNotFoundException ignore) {
            WGToast.makeText(this, R.string.crop_pick_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks a camera app to write the photo to the given Uri through EXTRA_OUTPUT under request
     * 9527. The result Intent is not read for the image; onActivityResult asks
     * CropUtils.getCameraUri again instead.
     */
    public void captureFromCamera(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            startActivityForResult(intent, 9527);
            pickStarted = true;
        } catch (ActivityNotFoundException ignore) {
            WGToast.makeText(this, R.string.crop_pick_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches on request code: 9162 carries the picked Uri in the result data, 9527 means the
     * photo is at the camera Uri, and 6709 is taken as a finished crop. Any non-OK result, for any
     * request, finishes the activity without setting a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9162) {
                handleUri(resultData.getData());
            } else if (requestCode == 9527) {
                handleUri(CropUtils.getCameraUri(this));
            } else if (requestCode == 6709) {
                returnCropResult(resultData);
            }
        } else {
            finish();
        }
        // Restored after every result, so a later dialog dismissal finishes the activity again.
        finishOnDismiss = true;
    }

    /**
     * A null Uri does nothing, leaving the activity open with no result set.
     */
    private void handleUri(Uri contentUri) {

        if (contentUri != null) {
            if (needCrop) {
                startCrop(contentUri);
            } else {
                returnUri(contentUri);
            }
        }

    }

    private void returnUri(Uri data) {
        String uriStr = data.toString();
        if (uriStr.startsWith("file://")) {
            uriStr = uriStr.substring("file://".length());
        }
        setResult(Activity.RESULT_OK,
                new Intent()
                        .setData(data)
                        .putExtra(MediaStore.EXTRA_OUTPUT, data)
                        .putExtra(EXTRA_OUTPUT_FILEPATH, uriStr));
        finish();
    }

    /**
     * Reads the Uri from the crop result Intent, not from the outputUri field, and copies it with
     * the crop's width and height extras into this activity's result. Missing size extras become
     * 0, and the file path is derived the same way as in returnUri.
     */
    private void returnCropResult(Intent intent) {
        Uri outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String uriStr = outputUri.toString();
        if (uriStr.startsWith("file://")) {
            uriStr = uriStr.substring("file://".length());
        }
        setResult(Activity.RESULT_OK,
                new Intent()
                        .setData(outputUri)
                        .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                        .putExtra(EXTRA_OUTPUT_FILEPATH, uriStr)
                        .putExtra(EXTRA_OUTPUT_WIDTH, intent.getIntExtra("width", 0))
                        .putExtra(EXTRA_OUTPUT_HEIGHT, intent.getIntExtra("height", 0))
        );
        finish();
    }

    /**
     * Builds the crop request from the source image and outputUri. For example, aspectRatio 1.5
     * becomes setAspectRatio(1.5, 1), while cropWidth 300 with cropHeight 0 leaves setMaxSize
     * uncalled, because both values must be positive.
     */
    private void startCrop(@NonNull Uri source) {
        CropBuilder builder = new CropBuilder(source).setOutputUri(outputUri);
        if (cropWidth > 0 && cropHeight > 0) {
            builder.setMaxSize(cropWidth, cropHeight);
        }
        if (aspectRatio > 0) {
            builder.setAspectRatio(aspectRatio, 1);
        }
        builder.start(this);
    }

    @Override
    public void onPermissionRequestSuccess(String[] grantedPermissions) {
        Intent intent = getIntent();
        // 使用的模式，拍照或照片
        if (intent.getIntExtra(CropDialogActivity.EXTRA_PICK_ACTION, 0) == CropDialogActivity.ACTION_PICK_CAMERA) {
            finishOnDismiss = false;
            Uri cameraUri = CropUtils.getCameraUri(CropDialogActivity.this);
            if (cameraUri != null) {
                captureFromCamera(cameraUri);
                return;
            }
        } else if (intent.getIntExtra(CropDialogActivity.EXTRA_PICK_ACTION, 0) == CropDialogActivity.ACTION_PICK_ALBUM) {
            finishOnDismiss = false;
            hideActionBar();
            return;
        }
        // 拍照 (take photo) starts the camera and 从相册中选取 (choose from album) starts the picker. Each
        // clears finishOnDismiss first, so a dismissal after a choice keeps the activity open,
        // while cancelling leaves the flag true and finish runs.
        ListDialog dialog = new ListDialog.ListDialogBuilder(this)
                .addListItem(new ListDialog.ListItem(0, "拍照", new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(ListDialog dialog, ListDialog.ListItem item) {
                        finishOnDismiss = false;
                        Uri cameraUri = CropUtils.getCameraUri(CropDialogActivity.this);
                        if (cameraUri != null) {
                            captureFromCamera(cameraUri);
                        }
                    }
                }))
                .addListItem(new ListDialog.ListItem(1, "从相册中选取", new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(ListDialog dialog, ListDialog.ListItem item) {
                        finishOnDismiss = false;
                        hideActionBar();
                    }
                }))
                .setCancelable(true)
                .setDismissListener(new ListDialog.DismissListener() {
                    @Override
                    public void onDismiss(ListDialog dialog) {
                        if (finishOnDismiss) {
                            finish();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void onPermissionRequestCanceled(String[] canceledPermissions) {
        WGToast.makeText(this, "请在系统设置中开启相册访问权限", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onWaitingForUserManualConfig() {

    }

    /**
     * Forwards the grant results to the PermissionHelper so the request it started can complete
     * and call back into this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
