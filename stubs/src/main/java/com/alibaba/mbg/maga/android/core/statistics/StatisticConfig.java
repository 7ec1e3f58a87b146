// Stand-in for the maga gateway SDK (outside, not served): whether per-call statistics are kept.
package com.alibaba.mbg.maga.android.core.statistics;

public class StatisticConfig {
    public boolean enabled = true;
    public int level;
}
