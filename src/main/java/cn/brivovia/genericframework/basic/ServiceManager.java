/*
 * Singleton registry of framework services, plus static listener lists for OSGi bundle and
 * framework events. getService(Class) maps a service class to one of the name constants, and
 * getService(String) returns the cached instance or creates it on the first request. The static
 * helpers logException, recordStat, log and logError fetch the matching service and forward to it.
 * The mock flag, set by GenericFramework during install, decides both mock routing there and which
 * log levels log lets through.
 */
package cn.brivovia.genericframework.basic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.BundleEvent;
import org.osgi.framework.FrameworkEvent;

/**
 * 框架服务管理
 */
public class ServiceManager {
    static final String CORE_VERSION = "0.0.1";
    private static volatile ServiceManager instance;

    public static final String SERVICE_STAT = "stat";
    public static final String SERVICE_EXCEPTION = "exception";
    public static final String SERVICE_SECURITY = "security";
    public static final String SERVICE_CACHE = "cache";
    public static final String SERVICE_LOG = "log";

    private static FrameworkEnvironment environment;

    static Map<String, org.osgi.framework.Bundle> bundlesByName = new ConcurrentHashMap<String, org.osgi.framework.Bundle>();

    /**
     * fireBundleEvent notifies the listeners in syncBundleListeners first and the listeners here
     * after them.
     */
    static List<org.osgi.framework.BundleListener> bundleListeners = new ArrayList<org.osgi.framework.BundleListener>();

    static List<org.osgi.framework.BundleListener> syncBundleListeners = new ArrayList<org.osgi.framework.BundleListener>();

    /**
     * GenericFramework.install adds its FrameworkEventListener here; fireFrameworkEvent dispatches
     * to the whole list.
     */
    static List<org.osgi.framework.FrameworkListener> frameworkListeners = new ArrayList<org.osgi.framework.FrameworkListener>();

    /**
     * Cache keyed by the name constants and filled lazily by getService(String).
     */
    private HashMap<String, Object> services = new HashMap<String, Object>();

    static ClassLoader classLoader = null;

    static boolean initialized = false;
    boolean mockEnabled;

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    private ServiceManager() {
    }

    /**
     * 获取服务实例
     *
     * @param clz 服务接口
     * @return Object 服务实例
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clz) {
        // A class that getServiceName does not know yields a null name, so this returns null
        // instead of throwing.
        T result = null;
        String name = getServiceName(clz);
        if (name != null) {
            result = (T) getService(name);
        }
        return result;
    }

    /**
     * 获取服务实例
     *
     * @param name 服务名称
     * @return Object 服务实例
     */
    public Object getService(String name) {
        // The first request creates the service and caches it, so later calls for that name return
        // the same object.
        Object result = services.get(name);
        if (result == null) {
            result = createService(name);
            services.put(name, result);
        }
        return result;
    }

    /**
     * create the service
     *
     * @param name service name
     * @return the service instance
     */
    private Object createService(String name) {
        Object result = null;

        // The cache name maps to a ForwardingStateListener, which GenericFramework uses to hold
        // the config's message callback.
        if (SERVICE_STAT.equals(name)) {
            result = new StatisticsReporter();
        } else if (SERVICE_EXCEPTION.equals(name)) {
            result = new ExceptionNotifier();
        } else if (SERVICE_SECURITY.equals(name)) {
            result = new SecurityPolicyDelegate();
        } else if (SERVICE_CACHE.equals(name)) {
            result = new ForwardingStateListener();
        } else if (SERVICE_CACHE.equals(name)) {
            result = new ForwardingStateListener();
        } else if (SERVICE_LOG.equals(name)) {
            result = new LogHandlerDelegate();
        } else {
            // Any name outside the constants, for example "foo", throws here and nothing is
            // cached.
            throw new RuntimeException("services name not available");
        }

        return result;
    }

    /**
     * get the service name
     *
     * @param clz the service Interface
     * @return name
     */
    public String getServiceName(Class<?> clz) {
        // Matches by class identity, so a subclass of a service class maps to null.
        String result = null;
        if (clz == StatisticsReporter.class) {
            result = SERVICE_STAT;
        } else if (clz == ExceptionNotifier.class) {
            result = SERVICE_EXCEPTION;
        } else if (clz == SecurityPolicyDelegate.class) {
            result = SERVICE_SECURITY;
        } else if (clz == ForwardingStateListener.class) {
            result = SERVICE_CACHE;
        } else if (clz == LogHandlerDelegate.class) {
            result = SERVICE_LOG;
        }
        return result;
    }

    /**
     * @return the mockEnabled
     */
    public boolean isMockEnabled() {
        return mockEnabled;
    }

    /**
     * @param mockEnabled the mockEnabled to set
     */
    public void setMockEnabled(boolean mockEnabled) {
        this.mockEnabled = mockEnabled;
    }

    public static FrameworkEnvironment getEnvironment() {
        return environment;
    }

    public static void setEnvironment(FrameworkEnvironment environment) {
        ServiceManager.environment = environment;
    }

    static void fireBundleEvent(int type, org.osgi.framework.Bundle bundle) {
        // The event is built only when at least one listener of either kind exists.
        if (!syncBundleListeners.isEmpty() || !bundleListeners.isEmpty()) {
            BundleEvent event = new BundleEvent(type, bundle);
            org.osgi.framework.BundleListener[] array = null;

            // Copies each list into an array before dispatch, so a listener that adds or removes
            // listeners does not disturb the loop in progress.
            array = syncBundleListeners.toArray(new org.osgi.framework.BundleListener[syncBundleListeners
                    .size()]);
            for (int i = 0; i < array.length; i++) {
                array[i].bundleChanged(event);
            }

            if (!bundleListeners.isEmpty()) {
                array = bundleListeners.toArray(new org.osgi.framework.BundleListener[bundleListeners
                        .size()]);
                for (int i = 0; i < array.length; i++) {
                    array[i].bundleChanged(event);
                }
            }
        }
    }

    public static void addFrameworkListener(org.osgi.framework.FrameworkListener listener) {
        frameworkListeners.add(listener);
    }

    public static void removeFrameworkListener(org.osgi.framework.FrameworkListener listener) {
        frameworkListeners.remove(listener);
    }

    static void addBundleListener(org.osgi.framework.BundleListener listener) {
        bundleListeners.add(listener);
    }

    static void removeBundleListener(org.osgi.framework.BundleListener listener) {
        bundleListeners.remove(listener);
    }

    static void fireFrameworkEvent(int type, org.osgi.framework.Bundle source, Throwable t) {
        if (!frameworkListeners.isEmpty()) {
            FrameworkEvent event = new FrameworkEvent(type, source, t);
            // Same snapshot approach as bundle events, so the listener list can change during
            // dispatch.
            org.osgi.framework.FrameworkListener[] array = frameworkListeners
                    .toArray(new org.osgi.framework.FrameworkListener[frameworkListeners.size()]);

            for (int i = 0; i < array.length; i++) {
                array[i].frameworkEvent(event);
            }
        }
    }

    /**
     * handle the exception
     *
     * @param e exception
     */
    public static void logException(Exception e) {
        ExceptionNotifier notifier = ServiceManager.getInstance().getService(ExceptionNotifier.class);
        if (notifier != null) {
            notifier.notifyError(e);
        }
    }

    public static void recordStat(String eventId,
                                  HashMap<String, String> data) {
        StatisticsReporter reporter = ServiceManager.getInstance().getService(
                StatisticsReporter.class);
        if (reporter != null) {
            reporter.reportEvent(eventId, data);
        }
    }

    public static void log(String tag, ILogHandler.LogLevel level, String message) {
        // With mock mode on, levels other than error go to the delegate here and error goes to the
        // delegate through the next branch; with mock mode off, only error is forwarded. For
        // example, an info message with mock mode off is dropped.
        if (ServiceManager.getInstance().isMockEnabled() && level != ILogHandler.LogLevel.error) {
            LogHandlerDelegate delegate = ServiceManager.getInstance()
                    .getService(LogHandlerDelegate.class);
            if (delegate != null) {
                delegate.log(tag, level, message);
            }
        } else if (level == ILogHandler.LogLevel.error) {
            LogHandlerDelegate delegate = ServiceManager.getInstance()
                    .getService(LogHandlerDelegate.class);
            if (delegate != null) {
                delegate.log(tag, level, message);
            }
        }
    }

    /**
     * Throwables are always forwarded, whatever the mock flag says.
     */
    public static void logError(String tag, String message, Throwable t) {
        LogHandlerDelegate delegate = ServiceManager.getInstance().getService(
                LogHandlerDelegate.class);
        if (delegate != null) {
            delegate.logThrowable(tag, message, t);
        }
    }
}
