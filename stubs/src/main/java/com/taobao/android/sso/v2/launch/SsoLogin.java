// Stand-in for the Taobao login and SSO SDK (not rebuilt): SSO runs only with the Taobao app installed, and no
// Taobao login server is here, so a handed-back SSO result is refused (login FAIL broadcast).
package com.taobao.android.sso.v2.launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

/** SSO through the Taobao app: launch it, and read the result it sends back to the app. */
public class SsoLogin {

    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    /** Code of a result that carries nothing (cancelled in the Taobao app). */
    public static final int CODE_CANCEL = 504;

    public static boolean isSupportTBSsoV2(Context context) {
        try {
            context.getPackageManager().getPackageInfo(TAOBAO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the Taobao app's SSO page with the app's identity; its answer comes to ResultActivity. */
    public static void launchTao(Activity activity, ISsoRemoteParam param) throws SSOException {
        if (!isSupportTBSsoV2(activity)) {
            throw new SSOException(CODE_CANCEL, "Taobao is not installed");
        }
        Intent intent = new Intent("com.taobao.open.intent.action.GETWAY")
                .setPackage(TAOBAO_PACKAGE)
                .putExtra("appKey", param.getAppKey())
                .putExtra("ttid", param.getTtid())
                .putExtra("atlas", param.getAtlas())
                .putExtra("targetUrl", new ComponentName(activity, "com.selberix.wegame.ResultActivity").flattenToString());
        activity.startActivity(intent);
    }

    /** A result with extras is the Taobao app's grant; one without is a cancel. */
    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        if (intent == null || intent.getExtras() == null || intent.getExtras().isEmpty()) {
            listener.onFail(new SSOException(CODE_CANCEL, "cancelled"));
        } else {
            listener.onSuccess(intent);
        }
    }
}
