// Stand-in for the maga gateway SDK (outside, not served): formats a time for the statistics.
package com.alibaba.mbg.maga.android.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
