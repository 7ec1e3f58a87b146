/*
 * Adds extra parameters to each AC log entry: the dynamic common parameters, plus the current time
 * as a formatted string and as epoch milliseconds.
 */
package com.selberix.wegame.core.platformadapter.aclog;

import com.selberix.library.aclog.ParamsProvider;
import com.selberix.library.util.DateUtils;
import com.selberix.wegame.core.WegameCore;

import java.util.Map;

public class AcLogExtProvider implements ParamsProvider {

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = WegameCore.getInstance().getCommonParams().fetchDynamicExt();
        // One timestamp feeds both entries, so stat_t and stat_ts always describe the same
        // instant.
        long now = System.currentTimeMillis();
        map.put("stat_t", DateUtils.formatMillis("yyyyMMdd HH:mm:ss:SSS", now));
        map.put("stat_ts", String.valueOf(now));
        return map;
    }

}
