// Stand-in for the UT analytics SDK (no registry serves it): told of a caught crash.
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {

    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
