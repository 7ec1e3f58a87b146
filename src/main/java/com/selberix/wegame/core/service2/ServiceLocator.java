/*
 * configure must run before get: it fills implNames, and get turns a bound name into an instance
 * by reflection and caches it per interface Class. A second configure changes only the names, so
 * any interface already fetched keeps its earlier instance.
 */
package com.selberix.wegame.core.service2;

import com.selberix.library.log.Logger;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.service.lifecycle.GlobalStatTracker;
import com.selberix.wegame.core.service.lifecycle.LifecycleCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps service interfaces to implementation class names and lazily creates and caches their instances.
 */
public final class ServiceLocator {

    private static final Map<String, String> implNames = new HashMap<>();
    private static final HashMap<Class, Object> instances = new HashMap<>();


    public static synchronized <T> T get(Class<T> clazzEntry) {
        T entry = (T) instances.get(clazzEntry);

        if (entry == null) {
            synchronized (ServiceLocator.class) {

                entry = (T) instances.get(clazzEntry);
                if (entry == null) {
                    entry = createInstance(clazzEntry);
                    // An unbound interface or failed creation is not cached, so each later get
                    // retries it and returns null again while the binding stays unusable.
                    if (entry != null) {
                        instances.put(clazzEntry, entry);
                    }
                }
            }
        }

        return entry;
    }

    private static <T> T createInstance(Class<T> clazz) {
        String implName = implNames.get(clazz.getName());
        if (implName != null) {
            try {
                // Needs an accessible no-arg constructor; any reflection failure, including a
                // missing class, is logged and yields null.
                return (T) Class.forName(implName).newInstance();
            } catch (Exception e) {
                Logger.warn(e);
            }
        }

        return null;
    }

    private static <T> void bind(Class<T> dstClass, Class<? extends T> srcClass) {
        implNames.put(dstClass.getName(), srcClass.getName());
    }

    /**
     * The class is located by name only when first requested, so this file holds no compile-time
     * reference to it.
     */
    private static <T> void bindByName(Class<T> dstClass, String srcClass) {
        implNames.put(dstClass.getName(), srcClass);
    }

    public static void configure(boolean statServiceEnabled, boolean debugModel) {

        if (statServiceEnabled) {
            bind(LifecycleCallback.class, GlobalStatTracker.class);
        } else {
            bind(LifecycleCallback.class, LifecycleCallback.NoOpLifecycleCallback.class);
        }

        if (debugModel) {
            bindByName(ConfigService.class, "com.selberix.wegame.core.platformadapter.config.DebugConfigService");
        } else {
            bindByName(ConfigService.class, "com.selberix.wegame.core.platformadapter.config.ReleaseConfigService");
        }
    }
}
