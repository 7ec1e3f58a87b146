/*
 * Gives the overall CPU busy fraction, 0 to 1, since the previous call. It reads the aggregate
 * first line of /proc/stat, sums its tick columns as the total, takes one column as idle, and
 * keeps both in static fields for the next call. The method is synchronized so that concurrent
 * callers cannot interleave those updates.
 */
package cn.brivovia.genericframework.tools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU usage from /proc/stat since the previous call (0 on the first call or when it cannot be read).
 */
public class CpuMonitor {
    private static long lastTotal;
    private static long lastIdle;

    public static synchronized float getCpuUsage() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/stat"));
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            // fields[0] is the line's label, so fields[4] is the fourth tick column. Example:
            // total 1000→1200 and idle 800→900 give (200−100)/200 = 0.5.
            long idle = Long.parseLong(fields[4]);
            long dTotal = total - lastTotal;
            long dIdle = idle - lastIdle;
            // A lastTotal of zero marks the first reading, which only sets the baseline.
            boolean first = lastTotal == 0;
            lastTotal = total;
            lastIdle = idle;
            return first || dTotal <= 0 ? 0f : (float) (dTotal - dIdle) / dTotal;
        } catch (IOException | RuntimeException e) {
            return 0f;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }
}
