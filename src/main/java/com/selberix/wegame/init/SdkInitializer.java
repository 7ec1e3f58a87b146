/*
 * Configures the Mtop network and login libraries for the application at start-up. The app version
 * from WegameCore's common params serves as both the Mtop version and part of the login app
 * identifier. Logging is switched on for Mtop and ALog, while TLog output is turned off for
 * TBSdkLog and OLog.
 */
package com.selberix.wegame.init;

import android.app.Application;

import anet.channel.util.ALog;

import com.selberix.wegame.core.WegameCommonParams;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.TaobaoLoginProvider;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.orange.util.OLog;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class SdkInitializer {

    public static void initialize(final Application application) {
        // Reads params.version without a null check, so WegameCore must already hold its common
        // params.
        WegameCommonParams params = WegameCore.getInstance().getCommonParams();
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(true);
        ALog.c(true);
        // 设置appkey索引
        MtopSetting.setAppKeyIndex(0, 2);
        // 设置App版本
        MtopSetting.setAppVersion(params.version);


        // Picks the first of ONLINE and PRE whose SDK env type equals 3 and switches both Mtop and
        // login to that environment. If neither matches, Mtop uses TEST and login uses DEV.
        if(3 == LoginEnvType.ONLINE.getSdkEnvType()) {
            Mtop.instance(application.getApplicationContext()).switchEnvMode(EnvModeEnum.ONLINE);
            Login.init(application.getApplicationContext(), "600000@wegame_android_" + params.version, params.version, LoginEnvType.ONLINE, new TaobaoLoginProvider());
        } else if (3 == LoginEnvType.PRE.getSdkEnvType()) {
            Mtop.instance(application.getApplicationContext()).switchEnvMode(EnvModeEnum.PREPARE);
            Login.init(application.getApplicationContext(), "600000@wegame_android_" + params.version, params.version, LoginEnvType.PRE, new TaobaoLoginProvider());
        } else {
            Mtop.instance(application.getApplicationContext()).switchEnvMode(EnvModeEnum.TEST);
            Login.init(application.getApplicationContext(), "600000@wegame_android_" + params.version, params.version, LoginEnvType.DEV, new TaobaoLoginProvider());
        }

        Mtop.instance(application.getApplicationContext()).logSwitch(true);
        OLog.setUseTlog(false);
    }
}
