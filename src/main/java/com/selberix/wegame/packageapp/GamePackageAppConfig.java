package com.selberix.wegame.packageapp;

import android.taobao.windvane.packageapp.zipapp.data.b;

import com.selberix.wegame.packageapp.zipapp.PackageAppManager;

/**
 * The app's offline-package configuration handed to WindVane: the installed package of an app key.
 */
public class GamePackageAppConfig {

    public b getAppInfo(String appKey) {
        return PackageAppManager.getInstance().getAppInfo(appKey);
    }
}
