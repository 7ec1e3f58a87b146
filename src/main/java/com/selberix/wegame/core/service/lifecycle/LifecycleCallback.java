/*
 * Hooks a statistics service implements for attach, detach and foreground or background moves;
 * ServiceLocator binds either GlobalStatTracker or the no-op class to it.
 */
package com.selberix.wegame.core.service.lifecycle;

import android.content.Context;

public interface LifecycleCallback {

    void attach(Context context);

    void detach(Context context);

    void onForeground();

    void onBackground();

    /**
     * 本次启动是否为第一次启动，同时活跃（活跃定义：经过了startup统计周期,不影响后续activity的生命周期）
     */
    boolean isFirstLaunch();

    /**
     * Does nothing and never reports a first launch; bound when statistics are disabled.
     */
    class NoOpLifecycleCallback implements LifecycleCallback {

        @Override
        public void attach(Context context) {

        }

        @Override
        public void detach(Context context) {

        }

        @Override
        public void onForeground() {

        }

        @Override
        public void onBackground() {

        }

        @Override
        public boolean isFirstLaunch() {
            return false;
        }
    }
}
