// Stand-in for the maga gateway SDK (outside, not served): the statistics of one gateway call.
package com.alibaba.mbg.maga.android.core.statistics;

public class NetStatsItem {
    public long startRealtime, startTimeMillis, costMillis, firstCostMillis, pageTime, baseTime, totalTime,
            responseSize, requestSize, createCallTime;
    public String urlString, apiPath, connectionType, sessionInfo, resultCode;
    public boolean fromCache, success;
    public int errorType, gateWayIndex;
}
