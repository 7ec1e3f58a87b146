/*
 * Framework listener added to ServiceManager's list during install; frameworkEvent returns at once
 * for every event type.
 */
package cn.brivovia.genericframework.basic;

import org.osgi.framework.FrameworkEvent;

public class FrameworkEventListener implements org.osgi.framework.FrameworkListener {

    @Override
    public void frameworkEvent(FrameworkEvent event) {
        switch (event.getType()) {
            default:
                return;
        }
    }

    private void handleStart() {
    }

    private void handleStop() {
    }
}
