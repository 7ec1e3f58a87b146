/*
 * Runs the runtime-permission flow for an Activity or a support Fragment.
 * checkAndRequestPermissions reports success at once when nothing is denied; otherwise it may show
 * a rationale dialog before asking the system. The host must forward onRequestPermissionsResult
 * here: a full grant reports success, and anything else shows a dialog offering the app's settings
 * page. Results reach the caller only through PermissionCallback. Below Android M, every
 * permission counts as granted.
 */
package com.selberix.uikit.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.selberix.uikit.dialog.AlertDialogWrapper;

import java.util.ArrayList;
import java.util.List;
import com.selberix.wegame.core.R;

/**
 * 此类帮助应用处理与运行时权限有关的逻辑（请求、提示、授权成功回调等）。
 */
public final class PermissionHelper {
    /**
     * 权限请求的request code
     */
    public static final int REQUEST_CODE = 0;
    private static final int MIN_SDK_M = Build.VERSION_CODES.M;

    /**
     * In the Fragment constructor this comes from getActivity() at construction time, so the
     * fragment must already be attached.
     */
    @NonNull
    private final Activity activity;
    /**
     * Non-null only when built from a Fragment; requests then go through it, so the result arrives
     * in the fragment's callback.
     */
    @Nullable
    private final Fragment fragment;

    /**
     * May be null; every notify method checks before calling.
     */
    private PermissionCallback callback;

    /**
     * 权限说明信息
     */
    private CharSequence rationaleMessage = null;
    /**
     * When null or empty, the built-in permission_manual_setting_tips text is used instead.
     */
    private CharSequence manualSettingMessage = null;

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.fragment = null;
    }
    public PermissionHelper(Fragment fragment, PermissionCallback callback) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.callback = callback;
    }

    public void setRationaleMessage(CharSequence msg) {
        this.rationaleMessage = msg;
    }

    /**
     * Resolves the string resource immediately through the activity.
     */
    public void setRationaleMessage(int msgRes) {
        setRationaleMessage(activity.getText(msgRes));
    }

    public void setManualSettingMessage(CharSequence msg) {
        this.manualSettingMessage = msg;
    }

    public void setManualSettingMessage(int msg) {
        setManualSettingMessage(activity.getText(msg));
    }

    /**
     * 判断具体权限列表的授权情况
     */
    public boolean lacksPermissions(String... permissions) {
        // True as soon as one permission is denied; an empty list gives false.
        boolean lacks = false;
        for (String perm : permissions) {
            if (isPermissionDenied(perm)) {
                lacks = true;
                break;
            }
        }
        return lacks;
    }

    private boolean isPermissionDenied(String permission) {
        // Below M, permissions are granted at install time, so this always answers false there.
        return Build.VERSION.SDK_INT >= MIN_SDK_M && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED;
    }

    private String[] filterDeniedPermissions(String... permissions) {
        // Keeps the caller's order; the result may be empty.
        List<String> list = new ArrayList<>(permissions.length);
        for (String perm : permissions) {
            if (isPermissionDenied(perm)) {
                list.add(perm);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    private void doRequestPermissions(String... permissions) {
        // Requesting through the fragment makes the system deliver the result to the fragment
        // rather than to the activity.
        if (fragment != null) {
            fragment.requestPermissions(permissions, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @Nullable String[] permissions, @Nullable int[] grantResults) {
        // Results with any other request code are ignored, so hosts can forward all of their
        // results here.
        if (requestCode == REQUEST_CODE) {
            if (allGranted(permissions, grantResults)) {
                notifySuccess(permissions);
            } else {
                // Any missing grant, including the empty arrays of an interrupted request, leads
                // to the settings dialog rather than a new request.
                showManualSettingDialog(permissions);
            }
        }
    }

    private boolean allGranted(@Nullable String[] permissions, @Nullable int[] grantResults) {
        boolean allGranted = false;
        // The do/while(false) block lets each check break out to the false result. Null, empty or
        // mismatched arrays never count as granted.
        do {
            if (permissions == null || grantResults == null || permissions.length == 0 || permissions.length != grantResults.length) {
                break;
            }
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
            allGranted = true;
        } while (false);
        return allGranted;
    }

    /**
     * 检查并请求权限
     */
    public void checkAndRequestPermissions(String... permissions) {

        // Only the denied permissions go to the rationale dialog, while the direct request and the
        // success callback use the full list. An empty list reports success with an empty array.
        String[] deniedPermissions = filterDeniedPermissions(permissions);
        if (deniedPermissions.length == 0) {
            notifySuccess(permissions);
        } else if (shouldShowRationale(permissions)) {
            showRationaleDialog(deniedPermissions);
        } else {
            doRequestPermissions(permissions);
        }
    }

    private boolean shouldShowRationale(String... permissions) {
        boolean shouldShowRationale = false;
        for (String permission : permissions) {
            // The system answers true for a permission the user denied before without choosing not
            // to be asked again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                shouldShowRationale = true;
                break;
            }
        }
        return shouldShowRationale;
    }

    /**
     * 展示权限说明弹窗
     */
    private void showRationaleDialog(final String[] permissions) {
        if (TextUtils.isEmpty(rationaleMessage)) {
            // don't show any dialog, just do request permissions
            doRequestPermissions(permissions);
        } else {
            // The dialog has only a confirm button, which requests the denied permissions; no
            // callback fires unless that button is pressed.
            new AlertDialogWrapper.Builder(activity)
                    .setTitle(R.string.tips)
                    .setMessage(rationaleMessage)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doRequestPermissions(permissions);
                        }
                    })
                    .buildCustomAndShow();

        }

    }

    /**
     * 展示手动授权tips弹窗
     */
    private void showManualSettingDialog(final String[] permissions) {
        CharSequence msg = manualSettingMessage;
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getText(R.string.permission_manual_setting_tips);
        }
        new AlertDialogWrapper.Builder(activity)
                .setTitle(R.string.tips)
                .setMessage(msg)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports the list from the result back as canceled.
                        dialog.dismiss();
                        notifyCanceled(permissions);
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The outcome of the settings screen is not reported. The caller learns
                        // only that manual configuration is pending and must check again, for
                        // example with lacksPermissions.
                        openAppSettings();
                        notifyWaitingForManualConfig();
                    }
                }).buildCustomAndShow();
    }

    private void openAppSettings() {
        // 跳转到本应用的系统设置页
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's details page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // NEW_TASK starts the settings page in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void notifySuccess(String... permissions) {
        if (this.callback != null) {
            this.callback.onPermissionRequestSuccess(permissions);
        }
    }
    private void notifyCanceled(String... permissions) {
        if (this.callback != null) {
            this.callback.onPermissionRequestCanceled(permissions);
        }
    }
    private void notifyWaitingForManualConfig() {
        if (this.callback != null) {
            callback.onWaitingForUserManualConfig();
        }
    }

    /**
     * Success receives the list that was checked or returned by the system; cancel receives the
     * list from the result callback.
     */
    public interface PermissionCallback {
        void onPermissionRequestSuccess(String[] permissions);
        void onPermissionRequestCanceled(String[] permissions);
        void onWaitingForUserManualConfig();
    }
}
