package com.selberix.wegame.core.platformadapter.gundam;

import android.app.Activity;
import android.content.Context;

/**
 * 宿主 Activity 代理
 */
public interface HostDelegate {
    /**
     * @return {@link android.app.Activity}
     */
    Activity getActivity();

    /**
     * @return context
     */
    Context getContext();

    /**
     * close
     */
    void closeHost();
}
