/*
 * Sends each tech event to AcLogger in category "tech", with pos, labl and the time as a decimal
 * string as attributes, committing once per call.
 */
package com.selberix.wegame.core.platformadapter.stat;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.stat.TechEventLogger;

import java.util.HashMap;

public class TechEventReporter implements TechEventLogger {
    @Override
    public void logTechEvent(String pos, String labl, long time) {
        HashMap<String, String> attr = new HashMap<>();
        attr.put("pos", pos);
        attr.put("labl", labl);
        attr.put("time", String.valueOf(time));

        AcLogger.create("").setCategory("tech").putAll(attr).commit();
    }
}
