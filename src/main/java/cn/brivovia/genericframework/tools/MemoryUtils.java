package cn.brivovia.genericframework.tools;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free storage where the modules are installed.
 */
public class MemoryUtils {
    /** Available space of the data partition in KB. */
    public static long getAvailableMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / 1024;
    }
}
