/*
 * A module component that, in onCreate, stores itself as the static instance, derives a short
 * package name, registers the module's SvgIconFactory and registers the FriendImManager listeners.
 * getInstance returns null until onCreate has run.
 */
package com.selberix.wegame.user;

import cn.brivovia.genericframework.basic.RegisterModuleApp;
import cn.brivovia.genericframework.module.BaseModuleComponent;
import cn.elravo.svg.SvgSourceRegistry;

import com.selberix.wegame.user.relation.friendim.FriendImManager;

/**
 * User模块
 */
@RegisterModuleApp
public class UserModuleApplication extends BaseModuleComponent {
    private static UserModuleApplication sInstance;

    private String mSimplePackageName;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        final String ultimatePackageName = "com.selberix.wegame.user";
        // Keeps the text after the last dot, so "com.selberix.wegame.user" gives "user" and
        // getPackageSimpleName then returns "user_1".
        mSimplePackageName = ultimatePackageName.substring(ultimatePackageName.lastIndexOf('.') + 1, ultimatePackageName.length());

        // 注册模块 svg source
        SvgSourceRegistry.register(new SvgIconFactory());

        FriendImManager.getInstance().registerListeners();
    }

    public static UserModuleApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getPackageSimpleName() {
        // Before onCreate the field is null, and string concatenation then yields "null_1".
        return mSimplePackageName + "_1";
    }
}
