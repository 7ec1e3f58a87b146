/*
 * Singleton entry point that wires the messaging engine once in install and then routes static
 * calls to it. install configures the shared services from FrameworkConfig and builds the
 * ModuleManager, ControllerManager, NavigatorImpl, MessageBroker, FragmentLauncher and
 * NotificationCenter. It links them to each other, loads the modules, fills AppRuntime and finally
 * sets ready. Every static send, broadcast or query first checks isReady; before install it logs
 * and returns early, with null or -1 where a value is expected. The string-action variants first
 * check for a registered mock broker when ServiceManager mock mode is on, a flag that install
 * copies from the config's debug mode.
 */
package cn.brivovia.genericframework.basic;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import cn.brivovia.genericframework.path.ModulePaths;
import cn.brivovia.genericframework.module.ModuleInfo;
import cn.brivovia.genericframework.module.ModuleManager;
import cn.brivovia.genericframework.module.ModulePreloader;
import cn.brivovia.genericframework.module.flashbuild.FlashbuildReceiver;
import cn.brivovia.genericframework.tools.PathUtils;
import cn.brivovia.genericframework.tools.check.IntegrityChecker;
import cn.brivovia.genericframework.ui.FragmentLauncher;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 框架主类
 */
public final class GenericFramework {

    /**
     * Log tag used by every not-ready and mock message in this class.
     */
    private static String TAG = GenericFramework.class.getSimpleName();

    /**
     * 单实例对象
     */
    private static volatile GenericFramework instance = null;

    /**
     * 模拟消息处理器
     */
    private static HashMap<String, IMessageBroker> mockHandlers = new HashMap<String, IMessageBroker>(2);

    /**
     * 消息执行引擎
     */
    ControllerManager engine;
    /**
     * Created in install; startPreloading and shutdown use it later.
     */
    ModuleManager moduleLoader;
    private FrameworkEventListener frameworkListener;

    private GenericFramework() {
    }


    /**
     * 获取单实例对象
     *
     * @return {@link GenericFramework}
     */
    public static GenericFramework getInstance() {
        // Double-checked locking on the volatile field keeps this to a single instance across
        // threads.
        if (instance == null) {
            synchronized (GenericFramework.class) {
                if (instance == null) {
                    instance = new GenericFramework();
                }
            }
        }
        return instance;
    }

    /**
     * 模拟消息事件
     *
     * @param action
     * @param broker
     */
    public synchronized void registerMock(String action, IMessageBroker broker) {
        // A later registration for the same action replaces the earlier broker; mocks are
        // consulted only for string actions and only while mock mode is on.
        mockHandlers.put(action, broker);
    }

    /**
     * Set to true only at the end of a successful install; every static entry point is gated on
     * it.
     */
    private boolean ready = false;

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }


    /**
     * 发送消息接口
     *
     * @param messageId 消息ID
     */
    public static void sendMessage(int messageId) {
        // The int-id overloads never consult mocks; they go straight to the navigator.
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return;
        }
        getInstance().getEngine().openById(messageId);
    }

    public static void sendMessage(int messageId, Bundle args) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return;
        }
        getInstance().getEngine().openById(messageId, args);
    }

    public static void sendMessageForResult(int messageId, Bundle args, IResultListener listener) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return;
        }
        getInstance().getEngine().openById(messageId, args, listener);
    }

    public static Bundle sendMessageSync(int messageId) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return null;
        }
        return getInstance().getEngine().getBundleById(messageId);
    }

    public static Bundle sendMessageSync(int messageId, Bundle args) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return null;
        }
        return getInstance().getEngine().getBundleById(messageId, args);
    }

    public static void sendMessage(String action) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return;
        }
        // Example: with debug mode on and a mock registered for "login", sendMessage("login")
        // calls that broker's sendAsync with null args and listener, logs, and never reaches the
        // engine.
        if (ServiceManager.getInstance().isMockEnabled()) {
            if (mockHandlers.containsKey(action)) {
                mockHandlers.get(action).sendAsync(action, null, null);
                Log.e(TAG, "Frameowrk message " + action + "already mocked");
                return;
            }
        }
        getInstance().getEngine().openByName(action);
    }

    public static void sendMessage(String action, Bundle args) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return;
        }
        if (ServiceManager.getInstance().isMockEnabled()) {
            if (mockHandlers.containsKey(action)) {
                mockHandlers.get(action).sendAsync(action, args, null);
                Log.e(TAG, "Frameowrk message " + action + "already mocked");
                return;
            }
        }
        getInstance().getEngine().openByName(action, args);
    }

    public static void sendMessage(String action, Bundle args,
                                   MessageContext context) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return;
        }
        if (ServiceManager.getInstance().isMockEnabled()) {
            if (mockHandlers.containsKey(action)) {
                // The mock broker receives the args but not the MessageContext, which only the
                // real engine call gets.
                mockHandlers.get(action).sendAsync(action, args, null);
                Log.e(TAG, "Frameowrk message " + action + "already mocked");
                return;
            }
        }
        getInstance().getEngine().openByName(action, context, args);
    }

    public static void sendMessageForResult(String action, Bundle args, IResultListener listener) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return;
        }
        if (ServiceManager.getInstance().isMockEnabled()) {
            if (mockHandlers.containsKey(action)) {
                mockHandlers.get(action).sendAsync(action, args, listener);
                Log.e(TAG, "Frameowrk message " + action + "already mocked");
                return;
            }
        }
        getInstance().getEngine().openByName(action, args, listener);
    }

    public static void sendMessageForResult(String action, Bundle args, IResultListener listener,
                                            MessageContext context) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return;
        }
        if (ServiceManager.getInstance().isMockEnabled()) {
            if (mockHandlers.containsKey(action)) {
                mockHandlers.get(action).sendAsync(action, args, listener);
                Log.e(TAG, "Frameowrk message " + action + "already mocked");
                return;
            }
        }
        getInstance().getEngine().openByName(action, context, args, listener);
    }

    public static Bundle sendMessageSync(String action) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return null;
        }
        if (ServiceManager.getInstance().isMockEnabled()) {
            // For synchronous calls the mock's sendSync result is returned directly to the caller
            // in place of the engine's bundle.
            if (mockHandlers.containsKey(action)) {
                Log.e(TAG, "Frameowrk message " + action + "already mocked");
                return mockHandlers.get(action).sendSync(action, null);
            }
        }
        return getInstance().getEngine().getBundleByName(action);
    }

    public static Bundle sendMessageSync(String action, Bundle args) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return null;
        }
        if (ServiceManager.getInstance().isMockEnabled()) {
            if (mockHandlers.containsKey(action)) {
                Log.e(TAG, "Frameowrk message " + action + "already mocked");
                return mockHandlers.get(action).sendSync(action, args);
            }
        }
        return getInstance().getEngine().getBundleByName(action, args);
    }

    public static Bundle sendMessageSync(String action, Bundle args,
                                         MessageContext context) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return null;
        }
        if (ServiceManager.getInstance().isMockEnabled()) {
            if (mockHandlers.containsKey(action)) {
                Log.e(TAG, "Frameowrk message " + action + "already mocked");
                return mockHandlers.get(action).sendSync(action, args);
            }
        }
        return getInstance().getEngine().getBundleByName(action, context, args);
    }

    /**
     * Notification objects go to the navigator's setFragmentSwitch, the same path
     * BaseModuleComponent uses for id-based notifications.
     */
    public static void sendNotification(NotifyMessage notification) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return;
        }
        getInstance().getEngine().setFragmentSwitch(notification);
    }

    public static void broadcastMessage(int messageId, Bundle args) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return;
        }
        // Id broadcasts use notifyInner, while the string overload below uses postNotification.
        getInstance().getEngine().notifyInner(messageId, args);
    }

    public static void broadcastMessage(String action, Bundle args) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return;
        }
        getInstance().getEngine().postNotification(action, args);
    }

    /**
     * Returns -1 before install; otherwise returns the navigator's id lookup for the name.
     */
    public static int getBundleState(String name) {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return -1;
        }
        return getInstance().getEngine().getIdByName(name);
    }

    /**
     * Null before install; afterwards this is the context that install handed to the navigator.
     */
    public static Context getContext() {
        if (!getInstance().isReady()) {
            Log.e(TAG, "Frameowrk is not ready");
            return null;
        }
        return getInstance().getEngine().getContext();
    }

    public synchronized void install(Context context, File baseDir, ModuleInfo[] modules,
                                     FrameworkConfig config) {
        // Defaults isCheckUi to true, so this overload must be called on the main thread.
        install(context, baseDir, modules, config, true);
    }

    /**
     * 启动框架
     *
     * @param context   上下文
     * @param baseDir   模块所在目录
     * @param modules   模块列表
     * @param config    框架配置
     * @param isCheckUi 是否检查ui线程，检查该项后，框架必须在主线程中调用
     */
    public synchronized void install(Context context, File baseDir, ModuleInfo[] modules,
                                     FrameworkConfig config, boolean isCheckUi) {
        // A repeated install after ready is ignored. Empty modules or a null context return
        // without logging and leave the framework not ready.
        if (isReady()) {
            return;
        }
        if (modules == null || modules.length == 0) {
            return;
        }

        if (context == null) {
            return;
        }

        if (isCheckUi) {
            // 检查当前线程，要求在UI线程
            ensureMainThread();
        }

        // init services
        initServices(config);

        // add start event listener
        frameworkListener = new FrameworkEventListener();
        // frameworkListeners is a static list in ServiceManager, so this listener is shared with
        // whatever fires framework events there.
        ServiceManager.frameworkListeners.add(frameworkListener);

        //模块路径加载
        ModulePaths.getInstance().init(context, baseDir);

        // The module manager gets its lifecycle listener here and receives the engine later,
        // after the engine is wired.
        moduleLoader = new ModuleManager();
        // The lifecycle listener comes from the config, which must therefore be non-null at this
        // point even though initServices tolerates null.
        moduleLoader.setListener(config.getModuleLifecycleListener());

        // create engine
        engine = new ControllerManager();
        //意图分发
        NavigatorImpl navigator = new NavigatorImpl();
        //消息队列
        MessageBroker broker = new MessageBroker(isCheckUi);
        //打开意图的消息队列
        navigator.setMessageBroker(broker);
        //全局上下文
        navigator.setContext(context);

        // Without a configured navigation handler, a NoOpBundleCallback stands in; either way it
        // is bound to the navigator before the navigator is given it.
        AsyncNavigationHandler displayHandler = null;
        //消息过滤器，拦截器
        if (config.getNavigationHandler() == null) {
            displayHandler = new NoOpBundleCallback();
        } else {
            displayHandler = config.getNavigationHandler();
        }
        //绑定消息分发器
        displayHandler.setNavigator(navigator);
        navigator.setAsyncNavigationHandler(displayHandler);
        //绑定模块组件消息分发，模式分发后触发消息回调
        broker.setRegistry(engine);
        //设置模块组件加载的环境
        engine.setHost(navigator);
        // The engine gets its host, module registry and executor before anything can dispatch
        // through it.
        engine.setModuleRegistry(moduleLoader);
        engine.setExecutor(broker);

        // fragment launcher
        FragmentLauncher fragmentLauncher = new FragmentLauncher();
        // The launcher shares the same navigator and module manager, so fragments it opens route
        // messages through this engine.
        fragmentLauncher.setEnvironment(navigator);
        fragmentLauncher.setModuleManager(moduleLoader);
        //设置Fragment加载器
        navigator.setFragmentLauncher(fragmentLauncher);

        //消息广播器
        NotificationCenter notificationCenter = new NotificationCenter();
        // register notification handler
        notificationCenter.registerModules(modules);

        // Modules are registered with the notification center before it is attached to the
        // navigator.
        navigator.setNotificationCenter(notificationCenter);

        // The module manager gets the engine only now, after the wiring is complete, and before
        // loadModules runs.
        moduleLoader.setEnvironment(engine);
        moduleLoader.setFragmentHost(fragmentLauncher);
        // The result decides whether the flashbuild receiver is registered.
        boolean hasModuleInstalled = moduleLoader.loadModules(modules);
        // AppRuntime statics are filled after modules load; processNames is derived from the
        // module base directory path.
        AppRuntime.application = (Application) context.getApplicationContext();
        AppRuntime.processNames = PathUtils.resolve(baseDir.getPath());
        AppRuntime.classLoader = context.getClassLoader();
        AppRuntime.context = context;
        // The integrity check runs only when the application context's source dir differs from
        // that of the context passed in.
        if(!AppRuntime.application.getApplicationInfo().publicSourceDir.equals(
                AppRuntime.context.getApplicationInfo().publicSourceDir)){
            IntegrityChecker.check(AppRuntime.context);
        }
        // notify it is ready
        setReady(true);
        // When no module was installed, the framework is still ready but no flashbuild receiver
        // is registered.
        if (hasModuleInstalled) {
            // The flashbuild receiver is registered only when at least one module installed and
            // debug mode is on; otherwise the framework is ready without it.
            if (config.isDebugMode()) {
                registerFlashbuildReceiver(context);
            }
        }
    }

    /**
     * A null config skips all setup. Mock mode follows debug mode, and each getService call
     * creates that service on first use.
     */
    private void initServices(FrameworkConfig config) {
        if (config != null) {
            ServiceManager manager = ServiceManager.getInstance();
            manager.setMockEnabled(config.isDebugMode());
            manager.getService(ForwardingStateListener.class).setDelegate(config.getMessageCallback());
            manager.getService(SecurityPolicyDelegate.class).setDelegate(config.getSecurityHelper());
            manager.getService(ExceptionNotifier.class).addListener(config.getErrorListener());
            manager.getService(LogHandlerDelegate.class).setHandler(config.getLogHandler());
        }
    }

    /**
     * get the framework navigator
     *
     * @return navigator
     */
    public Navigator getEngine() {
        // Returns the navigator (the engine's host), not the ControllerManager itself; null before
        // install.
        return engine != null ? engine.getHost() : null;
    }

    /**
     * Guards startPreloading so the preloader starts at most once per instance.
     */
    private boolean started = false;

    public void startPreloading(List<Integer> ignoreList, long delay, float cpuLoad) {
        // Reads engine.getHost() directly, so this requires a completed install.
        if (!started) {
            ModulePreloader task = new ModulePreloader(engine.getHost(),
                    moduleLoader, ignoreList, delay, cpuLoad);
            task.start();
            started = true;
        }
    }

    // 是否主线程
    private static void ensureMainThread() {
        Thread current = Thread.currentThread();
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        // Compares thread ids against the main looper's thread and throws on any other thread.
        if (current.getId() != mainThread.getId()) {
            throw new RuntimeException(
                    "Gundam framework must be started in ui thread");
        }
    }

    /**
     * Replaces the statistics delegate; unlike exception listeners, only one reporter is kept.
     */
    public void registerStatListener(IEventReporter listener) {
        ServiceManager.getInstance().getService(StatisticsReporter.class)
                .setDelegate(listener);
    }

    public void registerExceptionListener(ExceptionListener listener) {
        ServiceManager.getInstance().getService(ExceptionNotifier.class)
                .addListener(listener);
    }

    /**
     * unregister the ExceptionListener
     *
     * @param listener
     */
    public void unregisterExceptionListener(ExceptionListener listener) {
        ServiceManager.getInstance().getService(ExceptionNotifier.class)
                .removeListener(listener);
    }

    /**
     * Reads the context through getEngine(), so shutdown requires a prior install; the receiver is
     * unregistered only if one was registered.
     */
    public void shutdown() {
        if (moduleLoader != null) {
            moduleLoader.unloadAll();
        }
        Context context = getEngine().getContext();
        unregisterFlashbuildReceiver(context);
    }

    /**
     * Listens for the flashinstall broadcast action; the receiver is kept in a field so shutdown
     * can unregister it.
     */
    private void registerFlashbuildReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.brivovia.gundam.flashinstall");
        flashbuildReceiver = new FlashbuildReceiver();
        context.registerReceiver(flashbuildReceiver, filter);
    }

    FlashbuildReceiver flashbuildReceiver = null;

    private void unregisterFlashbuildReceiver(Context context) {
        if (flashbuildReceiver != null) {
            context.unregisterReceiver(flashbuildReceiver);
        }
    }

    /**
     * Returns at once off the main thread; on the main thread it throws or only warns, depending
     * on shouldThrow.
     */
    private void ensureBackgroundThread(boolean shouldThrow) {
        Thread current = Thread.currentThread();
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        if (current.getId() != mainThread.getId()) {
            return;
        }
        if (shouldThrow) {
            throw new RuntimeException("can not install bundle in ui thread");
        } else {
            Log.w("Gundam", "can not install bundle in ui thread");
        }
    }
}
