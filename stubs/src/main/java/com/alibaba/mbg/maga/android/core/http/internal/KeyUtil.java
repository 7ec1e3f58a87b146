// Stand-in for the maga gateway SDK (outside, not served): turns a request description into a cache key.
package com.alibaba.mbg.maga.android.core.http.internal;

import com.alibaba.mbg.maga.android.core.util.MagaUtils;

public class KeyUtil {
    public static String toKey(String content) {
        return MagaUtils.digest(content);
    }
}
