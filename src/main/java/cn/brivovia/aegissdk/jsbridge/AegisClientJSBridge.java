package cn.brivovia.aegissdk.jsbridge;

import android.os.Handler;
import android.os.Looper;

/**
 * Bridge between challenge pages and the pages that opened them; its main-thread handler takes the
 * results of challenges opened by an H5 page.
 */
public class AegisClientJSBridge {
    public static Handler sMainHandler = new Handler(Looper.getMainLooper());
}
