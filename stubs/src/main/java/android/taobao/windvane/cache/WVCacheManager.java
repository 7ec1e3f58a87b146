// Stand-in for the WindVane SDK (outside SDK): the container's cache directories under the app's cache.
package android.taobao.windvane.cache;

import android.taobao.windvane.WindVaneSDK;

import java.io.File;

public class WVCacheManager {
    private static final WVCacheManager INSTANCE = new WVCacheManager();

    public static WVCacheManager getInstance() {
        return INSTANCE;
    }

    /** The image cache directory, or the general one. */
    public String getCacheDir(boolean image) {
        File dir = new File(WindVaneSDK.getContext().getCacheDir(), image ? "wvimage" : "wvcache");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
