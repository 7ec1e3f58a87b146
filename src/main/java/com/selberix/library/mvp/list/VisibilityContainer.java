/*
 * Defines a component that reports whether it is visible and accepts listeners for changes.
 * VisibilityContainerWrapper delegates the visibility query to a wrapped container and keeps its
 * own listener list. Its owner calls notifyListeners after a change, and each listener receives
 * the wrapped container rather than the wrapper.
 */
package com.selberix.library.mvp.list;

import java.util.ArrayList;
import java.util.List;

public interface VisibilityContainer {
    interface VisibilityListener {
        void onVisibilityChanged(VisibilityContainer visibilityContainer);
    }

    class VisibilityContainerWrapper implements VisibilityContainer {
        private final List<VisibilityListener> listeners;
        private final VisibilityContainer container;

        public VisibilityContainerWrapper(VisibilityContainer visibilityContainer) {
            this.container = visibilityContainer;
            listeners = new ArrayList<>();
        }

        @Override
        public boolean isContainerVisible() {
            return container.isContainerVisible();
        }

        @Override
        public void registerOnVisibilityChangedListener(VisibilityListener visibilityListener) {
            // Null listeners and listeners already registered are ignored, so a listener is called
            // at most once per notifyListeners.
            if (visibilityListener != null && !listeners.contains(visibilityListener)) {
                listeners.add(visibilityListener);
            }
        }

        @Override
        public void unregisterOnVisibilityChangedListener(VisibilityListener visibilityListener) {
            if (visibilityListener != null) {
                listeners.remove(visibilityListener);
            }
        }

        /**
         * Listeners run in registration order on the calling thread.
         */
        public void notifyListeners() {
            for (VisibilityListener listener : listeners) {
                listener.onVisibilityChanged(container);
            }
        }
    }

    boolean isContainerVisible();

    /**
     * 注册监听
     * @param visibilityListener
     */
    void registerOnVisibilityChangedListener(VisibilityListener visibilityListener);

    /**
     * 注销监听
     * @param visibilityListener
     */
    void unregisterOnVisibilityChangedListener(VisibilityListener visibilityListener);
}
