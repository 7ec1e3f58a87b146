// Stand-in for the maga gateway SDK (outside, not served): string helpers.
package com.alibaba.mbg.maga.android.core.util;

public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
