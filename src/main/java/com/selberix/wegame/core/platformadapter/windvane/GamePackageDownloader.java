/*
 * Starts an offline download of a game package and reports start, progress, success and failure to
 * a DownloadCallback, always through ThreadHelper.post. When the package is forced online or has
 * no offline address, the method returns true at once and does nothing else. Otherwise it
 * registers a ZipDownloadListener for the game code, starts a DownloadTask, queues a background
 * job, and returns false. The background job builds a PackageInfo2 with its dependencies and then
 * either starts the download or reports success directly. The listener and the job share the
 * task's progress and finished state, and a DownloadTiming that feeds the duration in the
 * "game_download" analytics events.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.text.TextUtils;
import android.util.Log;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.game.open.dto.PackageSourceDTO;
import com.selberix.wegame.packageapp.DownloadCallback;
import com.selberix.wegame.packageapp.DownloadManager2;
import com.selberix.wegame.packageapp.DownloadTask;
import com.selberix.wegame.packageapp.GameOfflineConfig;
import com.selberix.wegame.packageapp.PackageInfo2;
import com.selberix.wegame.packageapp.PackageInstaller;
import com.selberix.wegame.packageapp.zipapp.download.ZipDownloadListener;

public class GamePackageDownloader {

    public static boolean startOfflineDownload(final GamePackageDTO gamePackage, final DownloadCallback callback) {
        // On this path no listener is added, no event is logged and the callback is never called.
        if (gamePackage.packageInfo.forceOnline || TextUtils.isEmpty(gamePackage.packageInfo.gameOfflineAddress)) {
            return true;
        }

        // Both are captured by the listener and the background job. timing.startTime stays 0
        // unless this call actually starts a download.
        final DownloadTiming timing = new DownloadTiming();
        final DownloadTask task = new DownloadTask(gamePackage.gameInfo.gameCode);
        // The listener is registered under the game code, yet each callback still compares the
        // reported code before acting.
        DownloadManager2.addListener(gamePackage.gameInfo.gameCode, new ZipDownloadListener() {
            @Override
            public void onSuccess(String code) {
                if (gamePackage.gameInfo.gameCode.equals(code)) {
                    GameOfflineConfig.markReady(gamePackage.gameInfo.gameCode);
                    // Success is shown as 98, not 100, which matches the cap that onProgress
                    // applies to values of 100 or more.
                    task.setProgress(98);
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(98);
                        }
                    });
                    // The task is finished before onSuccess is posted, so progress events that
                    // arrive afterwards are dropped by the isFinished check.
                    task.finish();
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                    DownloadManager2.removeListener(code, this);
                    // When the download was not started by this call, startTime is 0 and endTime
                    // stays 0, so dur is logged as 0.
                    if (timing.startTime > 0) {
                        timing.endTime = System.currentTimeMillis();
                    }
                    // The st codes used in this class are 0 for started, 1 for succeeded, -1 for
                    // failed, 100 for already installed and 101 for a download that was not
                    // started.
                    AcLogger.event("game_download")
                            .put("wegameid", String.valueOf(gamePackage.gameInfo.gameId))
                            .put("code", gamePackage.gameInfo.gameCode)
                            .put("ver", gamePackage.packageInfo.gameVersion)
                            .put("dur", String.valueOf(timing.endTime - timing.startTime))
                            .put("st", "1")
                            .commit();
                }
            }

            @Override
            public void onProgress(String code, final int progress) {
                // Once the task is finished, late events cannot overwrite the final progress
                // value.
                if (task.isFinished()) {
                    return;
                }

                if (gamePackage.gameInfo.gameCode.equals(code)) {
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a progress of 57 passes through unchanged, while 100 or
                            // more is reported as 98, the same value onSuccess reports.
                            if (progress < 100) {
                                task.setProgress(progress);
                                callback.onProgress(progress);
                            } else {
                                task.setProgress(98);
                                callback.onProgress(98);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String code) {
                // The task is finished before the code check, so any failure delivered to this
                // listener silences its later progress events.
                task.finish();
                if (gamePackage.gameInfo.gameCode.equals(code)) {
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                            Log.e("DownloadProgress", "游戏包离线包下载失败,自动切换到在线地址");
                        }
                    });
                    DownloadManager2.removeListener(code, this);
                    AcLogger.event("game_download")
                            .put("wegameid", String.valueOf(gamePackage.gameInfo.gameId))
                            .put("code", gamePackage.gameInfo.gameCode)
                            .put("ver", gamePackage.packageInfo.gameVersion)
                            .put("st", "-1")
                            .commit();
                }
            }

            // Returns the last value stored in the task, which the callbacks above set to at most
            // 98 and the direct-success path sets to 100.
            @Override
            public int getProgress() {
                return task.getProgress();
            }
        });
        task.start();
        // Building the package info and the install check run through ThreadHelper.execute, and
        // every callback is posted back through ThreadHelper.post.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                PackageInfo2 packageInfo = new PackageInfo2();
                packageInfo.setForceOnline(gamePackage.packageInfo.forceOnline);
                packageInfo.setPackageCode(gamePackage.gameInfo.gameCode);
                packageInfo.setPackageVersion(gamePackage.packageInfo.gameVersion);
                packageInfo.setOfflineAddress(gamePackage.packageInfo.gameOfflineAddress);
                packageInfo.setPackageSize(gamePackage.packageInfo.packageSize);
                packageInfo.setName(gamePackage.gameInfo.gameName);
                // Each dependency gets its own PackageInfo2 with code, version, address, size and
                // forceOnline but no name; a null list adds none.
                if (gamePackage.packageInfo.packageDepencies != null) {
                    for (PackageSourceDTO packageSource : gamePackage.packageInfo.packageDepencies) {
                        PackageInfo2 dependency = new PackageInfo2();
                        dependency.setForceOnline(packageSource.forceOnline);
                        dependency.setPackageCode(packageSource.packageCode);
                        dependency.setPackageVersion(packageSource.packageVersion);
                        dependency.setOfflineAddress(packageSource.packageOfflineAddress);
                        dependency.setPackageSize(packageSource.packageSize);
                        packageInfo.getDependencies().add(dependency);
                    }
                }

                boolean installed = PackageInstaller.isInstalled(packageInfo);
                boolean notifyPrepared = false;
                if (!installed) {
                    // When startDownload returns false, the package is handled below exactly like
                    // an installed one.
                    notifyPrepared = PackageInstaller.startDownload(gamePackage.gameInfo.gameCode);
                    if (notifyPrepared) {
                        ThreadHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onStart();
                            }
                        });
                        // startTime is set only here, so only downloads started by this call log a
                        // real duration.
                        timing.startTime = System.currentTimeMillis();
                        AcLogger.event("game_download")
                                .put("wegameid", String.valueOf(gamePackage.gameInfo.gameId))
                                .put("code", gamePackage.gameInfo.gameCode)
                                .put("ver", gamePackage.packageInfo.gameVersion)
                                .put("st", "0")
                                .commit();
                    }
                }

                // On this path success is reported directly at 100, without waiting for any
                // listener event.
                if (installed || !notifyPrepared) {
                    GameOfflineConfig.markReady(gamePackage.gameInfo.gameCode);
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(100);
                            task.setProgress(100);
                            task.finish();
                            callback.onSuccess();
                        }
                    });
                    if (installed) {
                        AcLogger.event("game_download")
                                .put("wegameid", String.valueOf(gamePackage.gameInfo.gameId))
                                .put("code", gamePackage.gameInfo.gameCode)
                                .put("ver", gamePackage.packageInfo.gameVersion)
                                .put("st", "100")
                                .commit();
                    } else {
                        // Since installed is false in this branch, notifyPrepared is also false
                        // here.
                        if (!notifyPrepared) {
                            AcLogger.event("game_download")
                                    .put("wegameid", String.valueOf(gamePackage.gameInfo.gameId))
                                    .put("code", gamePackage.gameInfo.gameCode)
                                    .put("ver", gamePackage.packageInfo.gameVersion)
                                    .put("st", "101")
                                    .commit();
                        }
                    }
                    // The task is finished on this thread as well as in the posted runnable. Every
                    // listener for the game code is removed, including the one registered above.
                    task.finish();
                    DownloadManager2.removeAllListeners(gamePackage.gameInfo.gameCode);
                }
            }
        });
        // False means the offline path was taken, and the outcome arrives only through the
        // callback.
        return false;
    }
}
