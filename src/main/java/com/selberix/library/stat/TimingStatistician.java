package com.selberix.library.stat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the loading of one page: each point or stage is marked once with the milliseconds since
 * the page was obtained; report sends the marks not sent yet, and finish or commit sends them and
 * stops the timing, after which marks are ignored.
 */
public class TimingStatistician {

    public static final String POINT_RESUME = "resume";

    public static final String POINT_VISIBLE = "visible";

    public static final String STAGE_START = "start";

    public static final String STAGE_END = "end";

    public static final String STAGE_FIRST = "first";

    public static final String STAGE_SECOND = "second";

    public static final String STAGE_THIRD = "third";

    private final String page;

    private final TimingStatisticianHub hub;

    private final long startTime;

    private final Map<String, Long> marks = new LinkedHashMap<>();

    private final Map<String, Long> unreported = new LinkedHashMap<>();

    private boolean stopped;

    TimingStatistician(String page, TimingStatisticianHub hub) {
        this.page = page;
        this.hub = hub;
        this.startTime = System.currentTimeMillis();
    }

    public synchronized void mark(String point) {
        if (!stopped && !marks.containsKey(point)) {
            long time = System.currentTimeMillis() - startTime;
            marks.put(point, time);
            unreported.put(point, time);
        }
    }

    public void markStage(String stage) {
        mark(stage);
    }

    public void report() {
        Map<String, Long> toSend;
        synchronized (this) {
            toSend = new LinkedHashMap<>(unreported);
            unreported.clear();
        }
        for (Map.Entry<String, Long> entry : toSend.entrySet()) {
            hub.log(page, entry.getKey(), entry.getValue());
        }
    }

    public void finish() {
        report();
        synchronized (this) {
            stopped = true;
        }
    }

    public void commit() {
        finish();
    }

    public synchronized boolean isStopped() {
        return stopped;
    }
}
