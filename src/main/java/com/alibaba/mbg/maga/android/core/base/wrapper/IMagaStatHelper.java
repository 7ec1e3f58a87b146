package com.alibaba.mbg.maga.android.core.base.wrapper;

import java.util.HashMap;

/**
 * The app's logger for the SDK's statistics events.
 */
public interface IMagaStatHelper {
    void statEv(String category, String action, HashMap<String, String> args);
}
