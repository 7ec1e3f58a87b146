/*
 * Receives event reports from the module framework, writes each one to the debug log, and routes
 * it by category. Fragment-path events go to the fragment stack logger, performance events are
 * copied key by key into a new logger and sent, and any other category is only logged.
 */
package com.selberix.wegame.core.platformadapter.gundam;

import android.util.Log;

import cn.brivovia.genericframework.basic.IEventReporter;

import com.selberix.library.aclog.AcLogUtils;
import com.selberix.library.aclog.AcLogger;
import com.selberix.wegame.core.platformadapter.aclog.FragmentStackLogger;

import java.util.HashMap;
import java.util.Map;

public class EventCategoryHandler implements IEventReporter {
    @Override
    public void reportEvent(String category, HashMap<String, String> attr) {
        Log.d("gundam", "category:" + category + ",data:" + attr.toString());
        if ("ctFragmentPath".equals(category)) {
            FragmentStackLogger.reportFragmentStack(attr);
        } else if("ctPerf".equals(category)) {
            AcLogUtils ac = AcLogger.newLogger(category);
            for(Map.Entry<String, String> entry : attr.entrySet()) {
                ac.put(entry.getKey(), entry.getValue());
            }
            ac.send();
        }
    }

    /**
     * Events are handled as they arrive and nothing is buffered, so flushing has nothing to do.
     */
    @Override
    public void flush() {

    }
}
