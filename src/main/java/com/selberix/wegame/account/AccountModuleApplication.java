package com.selberix.wegame.account;

import cn.brivovia.genericframework.basic.RegisterModuleApp;
import cn.brivovia.genericframework.module.BaseModuleComponent;

/**
 * The account module's application object, named by the module manifest.
 */
@RegisterModuleApp
public class AccountModuleApplication extends BaseModuleComponent {

    private static AccountModuleApplication sInstance;

    private String mSimplePackageName;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        String packageName = "com.selberix.wegame.account";
        mSimplePackageName = packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    public static AccountModuleApplication getInstance() {
        return sInstance;
    }

    /**
     * The package name without its prefix, with "_1": "account_1".
     */
    public String getPackageSimpleName() {
        return mSimplePackageName + "_1";
    }
}
