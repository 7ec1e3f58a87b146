/*
 * Answers "check_upgrade" framework messages by asking the upgrade manager about a newer app
 * version and replying through the message's result listener as a bundle. A "dryRun" flag in the
 * message bundle chooses between a plain server query and the full check, which may show the
 * upgrade dialog on the current activity. Both paths share one callback, so the reply keys are the
 * same either way.
 */
package com.selberix.wegame.business.appupgrade;

import android.app.Activity;

import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.Subscribe;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.concurrent.ErrorCallback;

public class AppUpgradeCommander extends BaseModuleComponent {

    /**
     * When a result listener is attached, the reply carries "result" false with "errorCode" and
     * "errorMessage" on error, and true otherwise; version details are added only when the
     * callback gets non-null info.
     */
    @Subscribe(tag = "check_upgrade")
    public void checkUpgrade(final GMessage message) {
        ErrorCallback<AppUpgradeInfo> callback = new ErrorCallback<AppUpgradeInfo>() {
            @Override
            public void onError(int error, String errMsg) {
                if (message.resultListener != null) {
                    message.resultListener.onResult(new BundleBuilder()
                            .put("result", false)
                            .put("errorCode", error)
                            .put("errorMessage", errMsg)
                            .create());
                }
            }

            @Override
            public void onResult(AppUpgradeInfo data) {
                if (message.resultListener != null) {
                    if (data != null) {
                        message.resultListener.onResult(new BundleBuilder()
                                .put("result", true)
                                .put("versionName", data.getVersionName())
                                .put("avatarUrl", data.getAvatarUrl())
                                .put("nickName", data.getNickName())
                                .put("changelog", data.getChangelog())
                                .put("downloadUrl", data.getDownloadUrl())
                                .put("forceUpgrade", data.isForceUpgrade())
                                .put("releaseTime", data.getReleaseTime())
                                .create());
                    } else {
                        // Null info means there is nothing to report, for example no mission from
                        // the server or, in the full check, the manager deciding not to prompt;
                        // the caller still sees success.
                        message.resultListener.onResult(new BundleBuilder()
                                .put("result", true)   //没有新版本返回也是True,并且不带任何更新信息的数据
                                .create());
                    }
                }
            }
        };

        // A missing bundle counts as false, so the full check with its dialog is the default.
        boolean dryRun = message.bundleData != null && message.bundleData.getBoolean("dryRun");
        if (dryRun) {
            //只查询版本更新状态信息, 但不触发升级动作。
            AppUpgradeManager.getInstance().fetchUpgradeInfo(callback);
        } else {
            //查询版本更新状态信息, 并触发升级动作。
            //弹出升级提示框等
            Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
            if (activity != null) {
                AppUpgradeManager.getInstance().checkUpgrade(activity, true, callback);
            }
        }
    }
}
