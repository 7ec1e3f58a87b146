/*
 * Mutable pair of millisecond timestamps bracketing one game package download.
 */
package com.selberix.wegame.core.platformadapter.windvane;

public class DownloadTiming {
    // 游戏包下载耗时
    public long startTime;
    public long endTime;
}
