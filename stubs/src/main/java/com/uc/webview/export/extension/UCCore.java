// Stand-in for the UC WebView SDK (outside SDK): there is no UC core to unpack; the directories are made.
package com.uc.webview.export.extension;

import android.content.Context;

import java.io.File;

public class UCCore {
    public static void extractWebCoreLibraryIfNeeded(Context context, String dataDir, String updateDir, boolean force) {
        new File(dataDir).mkdirs();
        new File(updateDir).mkdirs();
    }
}
