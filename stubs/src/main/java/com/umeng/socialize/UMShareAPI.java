// Stand-in for the Umeng share SDK (not rebuilt): sharing and QQ/WeChat sign-in reach the platform app only
// when it is installed; there is no platform service here, so authorization always ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /** Whether the platform's app is installed on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return isInstalled(activity, media);
    }

    static boolean isInstalled(Context context, SHARE_MEDIA media) {
        if (media == null || media.getPackageName() == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(media.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Authorization needs the platform's service, which is not here: it starts and fails. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        listener.onError(media, 2, new IllegalStateException("no " + media + " authorization service"));
    }

    /** Results of platform screens carry nothing for this stand-in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
