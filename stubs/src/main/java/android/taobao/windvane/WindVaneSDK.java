// Stand-in for the WindVane web container SDK (outside SDK, not served by a registry): start-up entry.
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.util.TaoLog;

public class WindVaneSDK {
    private static Context context;
    private static WVAppParams params;
    private static EnvEnum envMode = EnvEnum.ONLINE;

    public static void openLog(boolean open) {
        TaoLog.setLogSwitcher(open);
    }

    public static void setEnvMode(EnvEnum mode) {
        envMode = mode;
    }

    public static void init(Context ctx, WVAppParams appParams) {
        context = ctx.getApplicationContext();
        params = appParams;
    }

    public static Context getContext() {
        return context;
    }

    public static WVAppParams getParams() {
        return params;
    }
}
