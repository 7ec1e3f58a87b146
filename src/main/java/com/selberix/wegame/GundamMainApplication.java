package com.selberix.wegame;

import cn.brivovia.genericframework.basic.RegisterModuleApp;
import cn.brivovia.genericframework.module.BaseModuleComponent;

@RegisterModuleApp
public class GundamMainApplication extends BaseModuleComponent {

    private String mSimplePackageName;
    /**
     * This is null until onCreate runs.
     */
    private static GundamMainApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // Keeps the text after the last dot, so "com.selberix.wegame" gives "wegame". If there is
        // no dot, lastIndexOf returns -1 and the whole name is kept.
        mSimplePackageName = AppConfig.PACKAGE_NAME.substring(AppConfig.PACKAGE_NAME.lastIndexOf('.') + 1,
                AppConfig.PACKAGE_NAME.length());
    }

    public static GundamMainApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getPackageSimpleName() {
        // With the current config this gives "wegame_160".
        return mSimplePackageName + "_" + AppConfig.VERSION_CODE;
    }
}
