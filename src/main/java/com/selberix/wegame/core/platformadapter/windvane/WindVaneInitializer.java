/*
 * Sets up the WindVane web container in a fixed sequence. It turns WindVane logging off,
 * initialises the SDK, then the JS bridge and APIs, then monitoring. After that it adds offline
 * package support through a package app config and an event listener, and it initialises
 * DownloadManager2 last.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.util.TaoLog;

import com.selberix.wegame.packageapp.DownloadManager2;
import com.selberix.wegame.packageapp.GamePackageAppConfig;
import com.selberix.wegame.packageapp.WVPackageAppWebViewClientFilter;

public class WindVaneInitializer {

    /**
     * 初始化 WindVane
     */
    public static void init(Context context, WVAppParams appInfo) {
        // Logging is switched off before WindVaneSDK.init runs.
        TaoLog.setLogSwitcher(false);

        // windVane
        WindVaneSDK.init(context, appInfo);

        // The bridge and the API setup come after WindVaneSDK.init in this sequence.
        WVJsBridge.getInstance().init();
        WVAPI.setup();

        //  打开异常信息收集
        WVMonitor.init();

        WVPackageAppService.registerWvPackageAppConfig(new GamePackageAppConfig()); // 增加离线包支持
        // Page resource requests (event 1004) are answered from the offline packages.
        WVEventService.getInstance().addEventListener(new WVPackageAppWebViewClientFilter());

        // DownloadManager2 is given the application context, whatever kind of context init
        // receives.
        DownloadManager2.init(context.getApplicationContext(), false);

    }
}
