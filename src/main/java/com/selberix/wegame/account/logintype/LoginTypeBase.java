/*
 * Common base for the login types: each subclass holds the shared AccountModel, reports its
 * account-type constant, and implements login with an optional Bundle of extra data.
 */
package com.selberix.wegame.account.logintype;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.selberix.wegame.account.model.AccountModel;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;

public abstract class LoginTypeBase {

    protected AccountModel model;

    public LoginTypeBase(AccountModel model) {
        this.model = model;
    }

    /**
     * 获取账号类型
     *
     * @return 账号类型
     */
    public abstract int getLoginAccountType();

    public void login(Activity activity, LoginCallback callback) {
        // The short form passes null as extraData, so it only suits subclasses whose login does
        // not read the Bundle.
        login(activity, null, callback);
    }

    public abstract void login(Activity activity, Bundle extraData, LoginCallback callback);

    /**
     * 判断app是否安装
     */
    protected boolean isAppInstalled(Context context, String pkgName) {
        // An empty or null package name skips the lookup and gives false. A NameNotFoundException
        // leaves packageInfo null, which also gives false.
        PackageInfo packageInfo = null;

        if (!TextUtils.isEmpty(pkgName)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
