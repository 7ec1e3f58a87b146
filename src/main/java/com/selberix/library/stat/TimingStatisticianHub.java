package com.selberix.library.stat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out a TimingStatistician per page and passes their marks on to the registered loggers.
 */
public final class TimingStatisticianHub {

    private static final TimingStatisticianHub INSTANCE = new TimingStatisticianHub();

    private final List<TechEventLogger> loggers = new CopyOnWriteArrayList<>();

    public static TimingStatisticianHub getInstance() {
        return INSTANCE;
    }

    public void register(TechEventLogger logger) {
        if (logger != null && !loggers.contains(logger)) {
            loggers.add(logger);
        }
    }

    /**
     * Starts timing the page now.
     */
    public TimingStatistician obtain(Object page) {
        return new TimingStatistician(page == null ? "" : page.getClass().getSimpleName(), this);
    }

    void log(String pos, String labl, long time) {
        for (TechEventLogger logger : loggers) {
            logger.logTechEvent(pos, labl, time);
        }
    }
}
