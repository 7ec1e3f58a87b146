// Stand-in for the WindVane SDK (outside SDK): b() tells whether the container's debug log is wanted.
package android.taobao.windvane.util;

import android.content.pm.ApplicationInfo;
import android.taobao.windvane.WindVaneSDK;

public class c {
    public static boolean b() {
        return WindVaneSDK.getContext() != null
                && (WindVaneSDK.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
