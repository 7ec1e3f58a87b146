package com.selberix.library.stat;

/**
 * Receives each timing mark: the page, the mark's name and the milliseconds since the page's
 * timing began.
 */
public interface TechEventLogger {

    void logTechEvent(String pos, String labl, long time);
}
