/*
 * Intercepts WindVane events to serve requests from a locally cached package app. For qualifying
 * events whose URL lies under the package's mapping path, it normalizes the URL and looks it up
 * through GameOfflineConfig. A hit is reported to the performance monitor, counted, and returned
 * as a handled result carrying the resource. Every other qualifying event is counted as a miss,
 * and all remaining cases return an unhandled result.
 */
package com.selberix.wegame.packageapp;

import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.packageapp.zipapp.data.b;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.util.WVUrlUtil;
import android.taobao.windvane.webview.c;
import android.text.TextUtils;
import android.util.Log;

import com.selberix.wegame.packageapp.zipapp.PackageAppManager;

public class WVPackageAppWebViewClientFilter implements WVEventListener {

    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... objects) {
        if (event == null) {
            return new WVEventResult(false);
        }
        if (id == 1004 && WVCommonConfig.commonConfig.d != 0) {
            c resource = null;
            // Keeps the URL as first received, because event.url is rewritten below and the
            // monitor calls report the original.
            String packageAppDownloadUrl = event.url;
            b pkgInfo = PackageAppManager.getInstance().getAppInfo(GameOfflineConfig.getAppKey());
            String appName = "WVPackageAppRuntime";

            // Only URLs containing the mapping segment between slashes are looked up. For the
            // rest, resource stays null and the event counts as a miss.
            if (pkgInfo != null && !TextUtils.isEmpty(pkgInfo.mappingUrl) && event.url.contains("/" + pkgInfo.mappingUrl + "/")){
                GameOfflineConfig.markRequest();

                // Every occurrence of "https" is replaced, so lookups use the http form.
                if (event.url != null && event.url.contains("https")) {
                    event.url = event.url.replace("https", "http");
                }
                event.url =  WVUrlUtil.removeQueryParam(event.url);

                if (event.url.indexOf("@") > 0) {
                    event.url = event.url.substring(0, event.url.indexOf("@"));
                }
                Log.d("WebResourceResponse:", "url:" + event.url);
                resource = GameOfflineConfig.findCachedResource(event.url, pkgInfo );
                if (resource == null) {
                    Log.e(appName, "can not matched memory and disk:" + event.url);
                }
            }


            if (resource != null) {
                String versionCode = "0";
                try {
                    // Falls back to "0" if reading the version throws.
                    versionCode = String.valueOf(pkgInfo.s);
                } catch (Exception e) {  }

                if (WVMonitorService.getPerformanceMonitor() != null) {

                    if (WVUrlUtil.d(event.url) && pkgInfo != null) {
                        WVMonitorService.getPerformanceMonitor().didGetPageStatusCode(packageAppDownloadUrl, 200, 3, pkgInfo.v, pkgInfo.name,
                            versionCode, null, null);
                    } else {
                        WVMonitorService.getPerformanceMonitor().didGetResourceStatusCode(packageAppDownloadUrl, 200, 3, null, null);
                    }
                }

                // 成功离线包命中, 将拦截请求返回
                GameOfflineConfig.recordHit();
                return new WVEventResult(true, resource);
            }

            // 还是没找到的, 进行统计
            GameOfflineConfig.recordMiss();
        }
        return new WVEventResult(false);
    }
}
