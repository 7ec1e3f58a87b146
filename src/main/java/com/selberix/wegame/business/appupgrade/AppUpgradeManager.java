/*
 * Runs the whole upgrade flow. It fetches the latest mission, decides from stored timestamps
 * whether to check and whether to prompt, and shows the upgrade dialog through the shared dialog
 * queue. It then downloads the APK with the system DownloadManager and installs it once the
 * package name and signatures match the running app. State shared across calls lives in the
 * default preferences: last check time, last forced version, and the version and time of the last
 * dialog cancel. checkUpgrade reads and writes that state, recordCancel writes the cancel pair and
 * clearUpgradeRecords removes all four keys.
 */
package com.selberix.wegame.business.appupgrade;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.library.util.NetWorkStatUtil;
import com.selberix.library.util.AppUtils;
import com.selberix.library.util.PackageUtils;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.uikit.dialog.DialogQueue;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.core.WegameCore;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 应用升级管理器, 提供主要的app版本升级业务逻辑.
 */
public class AppUpgradeManager {

    /**
     * Preference keys for the throttling state; the forced-version key lets an outstanding forced
     * upgrade bypass the 24-hour check interval.
     */
    private static final String lastCheckTimeKey = "upgrade_last_check_time";
    private static final String lastCancelVersionKey = "upgrade_last_cancel_ver";
    private static final String lastCancelTimeKey = "upgrade_last_cancel_time";
    private static final String lastForceUpgradeVersionKey = "upgrade_last_force_upgrade_ver";

    /**
     * 系统平台本身的活跃时间.
     */
    private static final String activeTimeKey = "activite_time";

    /**
     * 每次软件升级检测的间隔（24小时）.
     */
    private static final long checkIntervalMillis = 24 * 60 * 60 * 1000L;

    /**
     * One day, 86,400,000 ms; used for the reminder delay and as the unit of the three-day cancel
     * interval.
     */
    private static final long dayMillis = 24 * 60 * 60 * 1000L;

    /**
     * 安装包放在【sdcard/Android/data//files/upgrade】路径下。
     */
    private static final String upgradeDirName = "upgrade";

    /**
     * 用户取消升级之后，多久才重新检测新版本，默认是3天
     */
    private static final long cancelIntervalMillis = 3L * dayMillis;

    private static AppUpgradeManager instance;

    /**
     * Lazily creates the single manager inside a class lock, rechecking null so that two first
     * callers build only one instance.
     */
    public static AppUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (AppUpgradeManager.class) {
                if (instance == null) {
                    instance = new AppUpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * One fetcher is reused for every query, since it keeps no fields of its own.
     */
    private AppUpgradeFetcher upgradeFetcher = new AppUpgradeFetcher();

    private AppUpgradeManager() {

    }

    /**
     * A mission counts as new only when its download URL is non-empty and compareVersions ranks
     * its version above the running one; null info, an empty URL or an equal version all give
     * false.
     */
    public boolean isNewVersion(AppUpgradeInfo appUpgradeInfo) {
        boolean isNewVersion = false;
        if (appUpgradeInfo != null && !TextUtils.isEmpty(appUpgradeInfo.getDownloadUrl())) {
            String versionName = WegameCore.getInstance().getCommonParams().version;
            if (PackageUtils.compareVersions(appUpgradeInfo.getVersionName(), versionName) > 0) {
                isNewVersion = true;
            }
        }
        return isNewVersion;
    }

    /**
     * 是否应该再次弹窗提示用户升级
     *
     * @param upgradeInfo 升级的数据信息
     * @return true -- 可以弹窗 ，false -- 不需要弹窗.
     */
    private boolean shouldRemindAgain(AppUpgradeInfo upgradeInfo) {
        // Forced upgrades are always reminded. A normal one waits until a full day has passed
        // since the stored active time. When that time was never stored it is taken as now, so the
        // difference is 0 and the prompt is suppressed. Example: an active time 10 hours ago gives
        // 36,000,000 ms, below 86,400,000, so no reminder.
        if (!upgradeInfo.isForceUpgrade()) {
            long lastActitvTime = WegameCore.getInstance().getDefaultPreferences().getLong(activeTimeKey, 0);
            if (lastActitvTime == 0) {
                lastActitvTime = System.currentTimeMillis();
            }
            long now = System.currentTimeMillis();
            if (now - lastActitvTime < dayMillis) {
                return false;
            }
        }
        return true;
    }

    /**
     * 查询是否有新的版本号，有新的版本号弹窗提示升级，点击确定更新进行下载
     */
    public void checkUpgrade(Activity activity, boolean force) {
        checkUpgrade(activity, force, null);
    }

    /**
     * 查询是否有新的版本号，有新的版本号弹窗提示升级，点击确定更新进行下载
     *
     * @param activity    弹窗界面
     * @param force       是否强制更新，如果强制更新，即使没有新版本也提示
     * @param errCallback 升级查询回调函数
     */
    public void checkUpgrade(Activity activity, boolean force, ErrorCallback<AppUpgradeInfo> errCallback) {
        // With force set the time-based throttle is skipped, so manual checks always reach the
        // server; otherwise shouldCheckNewVersion limits queries to one per 24 hours unless a
        // forced version is outstanding.
        if (force || shouldCheckNewVersion(activity)) {
            fetchUpgradeInfo(new ErrorCallback<AppUpgradeInfo>() {
                @Override
                public void onError(int code, String msg) {
                    // 弹窗提示
                    if (force) {
                        // Only explicit checks show the server-busy toast, which keeps automatic
                        // checks silent.
                        WGToast.makeText(activity, "服务器繁忙，请重试", Toast.LENGTH_SHORT).show();
                    }
                    if (errCallback != null) {
                        errCallback.onError(code, msg);
                    }

                    Logger.warn("upgrade >> queryNewVersionHttp failed: code: %d, msg; %s", code, msg);
                }

                @Override
                public void onResult(AppUpgradeInfo upgradeInfo) {
                    // Every successful response, even a null one, restarts the 24-hour window and
                    // rewrites the forced version. Passing null to putString removes the key, so a
                    // non-forced or empty response clears any earlier forced version.
                    Logger.info("upgrade >> get app upgrade info: %s", upgradeInfo);

                    // 存储升级相关记录
                    WegameCore.getInstance().getDefaultPreferences().edit()
                            .putLong(lastCheckTimeKey, System.currentTimeMillis())
                            .putString(lastForceUpgradeVersionKey,
                                    (upgradeInfo != null && upgradeInfo.isForceUpgrade()) ? upgradeInfo.getVersionName() : null)
                            .apply();

                    // A version the user cancelled less than three days ago is filtered out here
                    // unless force is set; null info passes, so a forced check can still show the
                    // up-to-date toast.
                    if (force || upgradeInfo == null || shouldDownloadNewVersion(activity, upgradeInfo.getVersionName())) {

                        if (isNewVersion(upgradeInfo)) {
                            // Only the path that actually shows the dialog hands the info to
                            // errCallback and returns early; every other branch falls through to
                            // onResult(null).
                            if (force || shouldRemindAgain(upgradeInfo)) {
                                // 后台埋点上报数据 强制更新的是 ：force
                                AcLogger.newEvent("update").put("type", upgradeInfo.isForceUpgrade() ? "force" : "remind").commit();
                                showUpgradeDialog(activity, upgradeInfo);
                                if (errCallback != null) {
                                    errCallback.onResult(upgradeInfo);
                                }
                                return;
                            }
                        } else if (force) {
                            WGToast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Logger.debug("upgrade >> shouldDownloadNewVersion false", new Object[0]);
                    }
                    if (errCallback != null) {
                        errCallback.onResult(null);
                    }
                }
            });
        } else {
            Logger.debug("upgrade >> shouldCheckNewVersion 24 hours false", new Object[0]);
            // Throttled checks still answer the caller, with null, so code waiting on the callback
            // gets a result.
            if (errCallback != null) {
                errCallback.onResult(null);
            }
        }
    }

    /**
     * Plain query without any of checkUpgrade's throttling, preference writes or dialogs.
     */
    public void fetchUpgradeInfo(ErrorCallback<AppUpgradeInfo> callback) {
        this.upgradeFetcher.fetchUpgradeInfo(callback);
    }

    /**
     * 当前时间与上次检查时间比较是否大于24小时
     *
     * @param ctx 上下文
     * @return true 表示检查新版本，false表示不检查
     */
    private boolean shouldCheckNewVersion(Context ctx) {
        boolean isShould = true;
        String versionName = WegameCore.getInstance().getCommonParams().version;
        String forceVersion = WegameCore.getInstance().getDefaultPreferences().getString(lastForceUpgradeVersionKey, null);
        // While a stored forced version is newer than the running one, every call checks again and
        // ignores the interval. Otherwise the 24-hour window applies: a last check 23 hours ago
        // returns false, one 25 hours ago returns true, and a stored time of 0 always returns
        // true.
        if (PackageUtils.compareVersions(forceVersion, versionName) <= 0) {
            long lastCheckTime = WegameCore.getInstance().getDefaultPreferences().getLong(lastCheckTimeKey, 0);
            long now = System.currentTimeMillis();
            if (now - lastCheckTime < checkIntervalMillis) {
                isShould = false;
            }
        }
        return isShould;
    }

    /**
     * 当版本，触发时间与上次版本和时间比较
     *
     * @param ctx     上下文
     * @param version 版本号
     * @return true 表示下载下载新版本，false表示不下载
     */
    private boolean shouldDownloadNewVersion(Context ctx, String version) {
        // Declines only when this exact version string matches the last cancelled one and less
        // than three days have passed. Example: after a cancel at day 0, a check at day 2 returns
        // false and one at day 4 returns true. A null or empty version always returns true.
        if (version != null && version.length() > 0) {
            String cancelVersion = WegameCore.getInstance().getDefaultPreferences().getString(lastCancelVersionKey, null);
            if (version.equals(cancelVersion)) {
                long cancelTime = WegameCore.getInstance().getDefaultPreferences().getLong(lastCancelTimeKey, 0);
                long now = System.currentTimeMillis();
                if (now - cancelTime < cancelIntervalMillis) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 通过系统DownloadManager下载新安装包，并通过通知栏显示。
     *
     * @param activity 上下文
     * @param wifiOnly 是否仅支持wifi下载，true 仅仅wifi情况，false支持wifi+流量情况
     */
    private void startDownload(Activity activity, AppUpgradeInfo upgradeInfo, boolean wifiOnly) {
        // Without an activity, info or URL, nothing is enqueued and no receiver is registered.
        if (activity == null || upgradeInfo == null || upgradeInfo.getDownloadUrl() == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(upgradeInfo.getDownloadUrl()));
        // Wifi-only requests wait for wifi; the other branch is used only after the user agreed to
        // download over mobile data.
        if (wifiOnly) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        } else {
            request.setAllowedNetworkTypes(-1);
        }

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(activity.getString(com.selberix.wegame.R.string.app_upgrade_name_default_pattern, upgradeInfo.getVersionName()));

        // getApkFile removes any earlier file for the same version, so DownloadManager writes to a
        // fresh path.
        File downloadFile = getApkFile(activity, upgradeInfo.getVersionName());
        request.setDestinationUri(Uri.fromFile(downloadFile));

        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        if (downloadManager != null) {
            AcLogger.newEvent("update_down_start").put("type", upgradeInfo.isForceUpgrade() ? "force" : "remind").commitNow();
            // The id from enqueue goes to the receiver, which ignores completions of other
            // downloads; the receiver is registered on this activity.
            long downloadId = downloadManager.enqueue(request);
            IntentFilter intentFilter = new IntentFilter(new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            activity.registerReceiver(new AppPackageDownloadReceiver(downloadId, downloadFile, upgradeInfo), intentFilter);
        }
    }

    /**
     * Builds upgrade/app_<version>.apk under the app's external files directory, creating the
     * directory and deleting an existing file first; for version "3.2.0" the name is
     * app_3.2.0.apk.
     */
    private static File getApkFile(Context context, String ver) {
        File dir = context.getExternalFilesDir(null);
        File upgradeDir = new File(dir, upgradeDirName);
        if (!upgradeDir.exists()) {
            upgradeDir.mkdirs();
        }
        File apkFile = new File(upgradeDir, "app_" + ver + ".apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        return apkFile;
    }

    /**
     * Waits for its own DownloadManager completion broadcast, then checks the downloaded package
     * before handing it to the installer.
     */
    private static class AppPackageDownloadReceiver extends BroadcastReceiver {

        private long downloadId;
        private File apkFile;
        private AppUpgradeInfo upgradeInfo;

        public AppPackageDownloadReceiver(long downloadId, File apkFile, AppUpgradeInfo upgradeInfo) {
            this.downloadId = downloadId;
            this.apkFile = apkFile;
            this.upgradeInfo = upgradeInfo;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == downloadId) {
                    Logger.info("upgrade >> download app upgrade package complete. id: %d", downloadId);
                    // Unregistering on the matching id means the install step runs once per
                    // download.
                    context.unregisterReceiver(this);
                    // Installation proceeds only when the archive's package name equals this app's
                    // and its signatures match the installed ones; otherwise the file is kept and
                    // a warning is logged.
                    if (isSignedLikeInstalledApp(context, apkFile)) {
                        String authority = WegameCore.getInstance().getHostListener().getDeviceName(context);
                        AppUtils.installApk(context, apkFile, 0, authority);
                    } else {
                        Logger.warn("upgrade >> package does not match installed app, skip install: %s", apkFile);
                    }
                }
                AcLogger.newEvent("update_down_finish")
                        .put("type", upgradeInfo != null && upgradeInfo.isForceUpgrade() ? "force" : "remind")
                        .commitNow();
            }
        }

        /**
         * Compares the signatures as sets, so their order does not matter. A missing file, an
         * unparsable archive, another package name, absent or empty signature arrays, or a failed
         * lookup all give false.
         */
        private static boolean isSignedLikeInstalledApp(Context context, File apk) {
            if (apk == null || !apk.isFile()) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] archiveSigs = archive.signatures;
                Signature[] installedSigs = installed.signatures;
                if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                    return false;
                }
                return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * 给用户弹出是否升级的窗口，并提示是否强制升级用户
     *
     * @param activity    界面
     * @param upgradeInfo 新版本信息，里面有下载地址，更新提示等
     */
    private void showUpgradeDialog(Activity activity, final AppUpgradeInfo upgradeInfo) {
        // Without an activity, no dialog is built or queued.
        if (activity == null) {
            return;
        }
        AppUpgradeView upgradeView = new AppUpgradeView(activity);
        upgradeView.bindInfo(upgradeInfo);
        // Forced upgrades build a non-cancelable dialog, so users can cancel, and thereby record
        // the version and time that hold reminders back for three days, only on normal upgrades.
        final AlertDialogWrapper upgradeDialog = new AlertDialogWrapper.Builder(activity)
                .setView(upgradeView)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        recordCancel(upgradeInfo);
                    }
                })
                .setCancelable(!upgradeInfo.isForceUpgrade())
                .build();

        upgradeDialog.setUseWindowStyle(true);
        upgradeView.setConfirmButtonOnClickListener(new AppUpgradeView.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(AppUpgradeInfo data, AppUpgradeView upgradeView, View confirmButton) {

                // For a forced upgrade the dialog stays open, and the button is disabled with a
                // downloading label only when a network is available, so without a network the
                // user can tap again after the failure toast. A normal upgrade closes the dialog
                // first.
                if (data.isForceUpgrade()) {
                    if (NetWorkStatUtil.isNetworkAvailable(activity)) {
                        upgradeView.setConfirmButtonEnable(false);
                        upgradeView.setConfirmButtonText(upgradeView.getResources().getText(
                                com.selberix.wegame.R.string.app_upgrade_button_downloading));
                    }
                } else {
                    upgradeDialog.dismiss();
                }
                // 用户选择立即更新，根据网络情况下载
                showDownloadOptions(activity, upgradeInfo);
            }
        });

        // The dialog is queued rather than shown directly.
        DialogQueue.getInstance().enqueue(upgradeDialog);
    }

    /**
     * 有网且为wifi时直接下载；非wifi时弹窗询问，确认则允许使用流量下载，取消则仅在wifi下下载。
     *
     * @param activity    界面上下文
     * @param upgradeInfo 更新内容，标题，下载url信息等
     */
    private void showDownloadOptions(final Activity activity, final AppUpgradeInfo upgradeInfo) {
        AcLogger.newEvent("update_prepare").put("type", upgradeInfo.isForceUpgrade() ? "force" : "remind").commit();
        // 当前没网没法做什么
        if (!NetWorkStatUtil.isNetworkAvailable(activity)) {
            WGToast.makeText(activity, com.selberix.wegame.R.string.app_upgrade_network_fail).show();
            return;
        }

        // 当前是wifi，马上更新
        if (NetWorkStatUtil.NetworkState.WIFI == NetWorkStatUtil.getNetworkState(activity)) {
            // Even on wifi the request is limited to wifi, so the download pauses rather than
            // moving to mobile data.
            startDownload(activity, upgradeInfo, true);
            WGToast.makeText(activity, com.selberix.wegame.R.string.app_upgrade_download_tips).show();
            return;
        }

        // 当前有网但不是wifi，弹窗询问是否使用流量下载
        AcLogger.newEvent("update_warning").put("type", upgradeInfo.isForceUpgrade() ? "force" : "remind").commit();
        new AlertDialogWrapper.Builder(activity)
                .setCancelable(false)
                .setTitle(com.selberix.wegame.R.string.app_upgrade_network_tips_title)
                .setMessage(com.selberix.wegame.R.string.app_upgrade_network_tips)
                .setPositiveButton(com.selberix.wegame.R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        AcLogger.newEvent("update_warning_confirm").put("type", upgradeInfo.isForceUpgrade() ? "force" : "remind").commit();
                        startDownload(activity, upgradeInfo, false);
                        WGToast.makeText(activity, com.selberix.wegame.R.string.app_upgrade_download_tips).show();
                    }
                })
                .setNegativeButton(com.selberix.wegame.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Declining mobile data still enqueues a wifi-only download that waits for
                        // wifi.
                        startDownload(activity, upgradeInfo, true);
                    }
                })
                .buildAndShow();
    }

    /**
     * shouldDownloadNewVersion compares against this recorded pair; a new cancel overwrites the
     * previous one.
     */
    private void recordCancel(AppUpgradeInfo upgradeInfo) {
        // 记下取消下载的版本号和时间
        WegameCore.getInstance().getDefaultPreferences().edit()
                .putString(lastCancelVersionKey, upgradeInfo.getVersionName())
                .putLong(lastCancelTimeKey, System.currentTimeMillis())
                .apply();
    }

    /**
     * Resets all throttling state, so the next check runs and prompts as if for the first time;
     * the active-time key is left untouched.
     */
    public void clearUpgradeRecords() {
        WegameCore.getInstance().getDefaultPreferences().edit()
                .remove(lastCancelVersionKey)
                .remove(lastCancelTimeKey)
                .remove(lastCheckTimeKey)
                .remove(lastForceUpgradeVersionKey)
                .apply();
    }
}
