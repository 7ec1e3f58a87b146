/*
 * Builds the HTTP user agent sent with Aegis security data. It has three parts: a device and
 * package prefix, a client-info block and the current network type. The first two parts are
 * computed once, from whichever Context is passed first, and cached in static fields; only the
 * network type is looked up on every call. getSystemInfo builds a similar device string without
 * the browser prefix and caches it separately.
 */
package com.selberix.library.aegis;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.mbg.maga.android.core.network.net.NetworkUtil;
import com.selberix.library.log.Logger;
import com.selberix.library.util.PackageUtils;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.WegameCore;

import java.util.Locale;

/** 功能说明： Http UA */
public final class UserAgent {
    private UserAgent() {
    }

    private static String baseUserAgent;
    private static String fullUserAgent;
    private static String systemInfo;

    /**
     * Produces "Mozilla/5.0 (Linux; U; Android <release>; <locale>; <model>; Build/<id>)
     * <package>/<versionCode>; " and drops the model or Build part when it is empty.
     */
    private static String buildUserAgent(Context context) {
        StringBuilder sBuf = new StringBuilder();
        sBuf.append("Mozilla/5.0 (Linux; U; Android ").append(Build.VERSION.RELEASE).append("; ").append(Locale.getDefault().toString());

        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            sBuf.append("; ").append(model);
        }
        String id = Build.ID;
        if (!TextUtils.isEmpty(id)) {
            sBuf.append("; Build/").append(id);
        }
        sBuf.append(") ");
        // 包.编译版本号
        String packageName = context.getPackageName();
        int compileVersion = 0;
        // If the package lookup fails, the version code stays 0.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            compileVersion = packageInfo.versionCode;
        } catch (Exception e) {
        }
        sBuf.append(packageName).append("/").append(compileVersion).append("; ");
        return sBuf.toString();
    }

    /**
     * Appends space-separated tag/value pairs after the client name: version name, device id,
     * channel, screen size and the ut value from the common params.
     */
    private static String buildClientInfo(Context context) {
        StringBuilder sBuf = new StringBuilder();
        sBuf.append(getClientName());
        sBuf.append(" ve/").append(PackageUtils.getVersionName(context)); // 应用版本号
        sBuf.append(" si/").append(WegameCore.getInstance().getCommonParams().uuid); // 设备ID
        sBuf.append(" ch/").append(WegameCore.getInstance().getCommonParams().ch); // 渠道号
        sBuf.append(" ss/").append(UiUtils.getScreenSizeString(context)); // 屏幕尺寸
        sBuf.append(" ut/").append(WegameCore.getInstance().getCommonParams().ut);
        return sBuf.toString();
    }

    public static synchronized String getUserAgent(Context context) {
        StringBuilder sBuf = new StringBuilder();
        // Lazy caching under the class lock means later calls with a different Context reuse the
        // first result.
        if (null == baseUserAgent) {
            baseUserAgent = buildUserAgent(context);
        }
        sBuf.append(baseUserAgent);
        if (null == fullUserAgent) {
            fullUserAgent = buildClientInfo(context);
        }
        sBuf.append(fullUserAgent);
        sBuf.append(" nt/").append(NetworkUtil.getNetworkType(context).getName()); // 联网方式
        String result = sBuf.toString();
        sBuf.delete(0, sBuf.length());
        Logger.debug(result);
        return result;
    }

    public static String getClientName() {
        return "WeGameClient/android";
    }

    public static synchronized String getSystemInfo() {
        // An empty cached value counts as not yet built, so the string is rebuilt until it is
        // non-empty. Here the build id follows a plain separator, with no Build/ prefix.
        if (!TextUtils.isEmpty(systemInfo)) {
            return systemInfo;
        }

        StringBuilder sBuf = new StringBuilder();

        sBuf.append("Linux; U; Android ").append(Build.VERSION.RELEASE).append("; ").append(Locale.getDefault().toString());

        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            sBuf.append("; ").append(model);
        }
        String id = Build.ID;
        if (!TextUtils.isEmpty(id)) {
            sBuf.append("; ").append(id);
        }
        sBuf.append("; ");
        systemInfo = sBuf.toString();
        return systemInfo;
    }
}
