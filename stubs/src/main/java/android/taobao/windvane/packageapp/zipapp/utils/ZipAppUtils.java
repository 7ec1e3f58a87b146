// Stand-in for the WindVane SDK (outside SDK): where an offline package keeps the local copy of a URL.
package android.taobao.windvane.packageapp.zipapp.utils;

import android.net.Uri;
import android.taobao.windvane.cache.WVCacheManager;

import java.io.File;

public class ZipAppUtils {
    /** The local file of the URL, or null when it is not there (and mustExist). */
    public static String getLocPathByUrl(String url, boolean mustExist) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) {
            return null;
        }
        File file = new File(WVCacheManager.getInstance().getCacheDir(false), uri.getHost() + uri.getPath());
        return !mustExist || file.isFile() ? file.getAbsolutePath() : null;
    }
}
