/*
 * Routes numbered messages to the controller objects of modules. registerMessages records three
 * things for each message code: the owning commander name, its ResultInfo definition and a
 * name-to-code entry. The send methods read all of these later. Asynchronous sends read the
 * definition's message string as a thread mode and wrap id, body and listener in a WHAT_DISPATCH
 * Message. That Message is handled inline, queued on the main-looper queue, handed to the
 * background task or posted to the async poster. handleMessage and the synchronous path both
 * resolve the commander's module and controller through the ControllerManager given to
 * setRegistry. They then call the controller's handler method, or the method named in the
 * definition's detail, found by reflection and cached per code. Messages for unloaded modules are
 * queued on the module, while synchronous calls load or wait for it first.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.brivovia.genericframework.module.ModuleEntry;
import cn.brivovia.genericframework.module.request.DispatchRequest;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.brivovia.genericframework.tools.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息处理队列
 */
class MessageBroker implements Handler.Callback {
    /**
     * WHAT_DISPATCH is the only what value handleMessage acts on; every Message built by dispatch
     * carries it, and any other value makes handleMessage return false.
     */
    private static final int WHAT_DISPATCH = 1;
    private static final int WHAT_RESERVED = 2;
    /**
     * Keys of the inner Bundle built by getSendMessageBundle and unpacked again in handleMessage;
     * both sides must use these same constants, or the id reads back as 0 and the body and
     * listener as null.
     */
    private static final String MSG_LISTENER_KEY = "msg_listener";
    private static final String MSG_BODY_KEY = "msg_body";
    private static final String MSG_ID_KEY = "msg_id";
    private static final String TAG = "MsgBroker";
    /**
     * A single cached pool shared by every broker instance; getExecutor hands it out, and nothing
     * in this class submits work to it itself.
     */
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

    /**
     * Must be set through setRegistry before a message whose code has a commander is handled,
     * because handleMessage and sendMessageSyncWithContext call findModule on it without a null
     * check.
     */
    private ControllerManager registry = null;
    /**
     * Written only by registerMessages; a code present here is treated as already registered, so
     * the first commander to claim a code keeps it.
     */
    private HashMap<Integer, String> commanderByMsgId = new HashMap<Integer, String>(2);
    /**
     * Definitions by code; the send methods read the thread mode from message, the handler method
     * name from detail and the display name from title.
     */
    private HashMap<Integer, ResultInfo> msgDefinitions = new HashMap<Integer, ResultInfo>(2);
    /**
     * Keys are "#" plus the lowercased title, so getMessageId lookups ignore case.
     */
    private HashMap<String, Integer> msgIdByName = new HashMap<String, Integer>(2);
    /**
     * Reflective handler methods keyed by message code, filled on first use by both the
     * asynchronous and synchronous paths and guarded by synchronizing on the map itself.
     */
    private HashMap<Integer, Method> methodCache = new HashMap<Integer, Method>(2);
    /**
     * The three queues each receive this broker; dispatch picks one by thread mode, and
     * deliverPending and postMessage are package-level entry points that lead back into
     * handleMessage.
     */
    private final MessageHandler mainQueue;
    private final EventDispatchTask backgroundHandler;
    private final MessagePoster asyncHandler;
    /**
     * Only used to post the Runnable that rethrows in checkMainThread; it is bound to the main
     * looper, so that Runnable runs on the main thread whatever thread built the broker.
     */
    private Handler mainHandler = null;
    private boolean initOnCreate;
    private ExecutorService workExecutor;

    /**
     * Always runs checkMainThread, so building this broker off the main thread schedules a crash
     * on the main thread.
     */
    public MessageBroker() {
        this.workExecutor = THREAD_POOL;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper(), this);
        }
        mainQueue = new MessageHandler(this, Looper.getMainLooper(), 10);
        backgroundHandler = new EventDispatchTask(this);
        asyncHandler = new MessagePoster(this);
        checkMainThread();
    }

    /**
     * Same wiring as the no-argument constructor, but the main-thread check runs only when
     * initOnCreate is true, which lets a caller build the broker on a worker thread without that
     * check.
     */
    public MessageBroker(boolean initOnCreate) {
        this.workExecutor = THREAD_POOL;
        this.initOnCreate = initOnCreate;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper(), this);
        }
        mainQueue = new MessageHandler(this, Looper.getMainLooper(), 10);
        backgroundHandler = new EventDispatchTask(this);
        asyncHandler = new MessagePoster(this);
        if (this.initOnCreate) {
            checkMainThread();
        }
    }

    /**
     * Returns the shared static pool, so every broker hands out the same executor.
     */
    ExecutorService getExecutor() {
        return workExecutor;
    }

    /**
     * Compares thread ids instead of throwing at once: the Error is created here but thrown from a
     * Runnable on the main looper, so the constructing worker thread carries on and the main
     * thread fails when the Runnable runs.
     */
    public void checkMainThread() {
        if (Thread.currentThread().getId() != Looper.getMainLooper()
                .getThread().getId()) {
            final Error error = new Error(
                    "can not create msgBroker in work thread");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    throw error;
                }
            });
        }
    }

    /**
     * 关联ControllerManager
     *
     * @param registry
     */
    public void setRegistry(ControllerManager registry) {
        // handleMessage and sendMessageSyncWithContext resolve modules and controllers through
        // this registry, so it has to be set before registered messages are sent.
        this.registry = registry;
    }

    /**
     * 注册消息
     *
     * @param commander
     * @param msgs
     */
    public synchronized void registerMessages(String commander, ResultInfo[] msgs) {
        // A null or empty commander or message array is ignored without logging; the method is
        // synchronized so concurrent registrations do not interleave their three map writes.
        if (TextUtils.isEmpty(commander) || msgs == null
                || msgs.length == 0) {
            return;
        }
        // 保持唯一
        for (int i = 0; i < msgs.length; i++) {
            // Entries with an empty title are skipped entirely, so they get no name, definition or
            // commander entry, and a later send by their code finds no commander.
            if (!TextUtils.isEmpty(msgs[i].title)) {
                // First registration wins per code: if code 7 already belongs to commander A, a
                // later call from commander B with code 7 leaves all three maps unchanged,
                // including the name map.
                boolean foundExisting = !TextUtils.isEmpty(commanderByMsgId
                        .get(msgs[i].code));
                if (!foundExisting) {
                    // Names are stored as "#" + the lowercased title, matching the lowercasing
                    // in getMessageId. A title reused under a new code points the name at the
                    // newer code.
                    msgIdByName.put("#" + msgs[i].title.toLowerCase(), msgs[i].code);
                    msgDefinitions.put(msgs[i].code, msgs[i]);
                    commanderByMsgId.put(msgs[i].code, commander);
                }
            }
        }
    }

    /**
     * 根据消息名查找消息id
     *
     * @param name
     * @return the message id, or -1 if no message is registered under this name
     */
    public int getMessageId(String name) {
        // Uses the same "#" plus lowercase form as registration, so "Login" and "LOGIN" both find
        // "#login"; a null name throws NullPointerException at toLowerCase.
        String nameKey = "#" + name.toLowerCase();
        // -1 is returned for unknown names, and every send method ignores ids not greater than
        // zero, so a failed lookup passed straight on becomes a no-op after the undefined-name
        // statistic and the error log.
        int id = -1;
        if (msgIdByName.containsKey(nameKey)) {
            id = msgIdByName.get(nameKey);
        } else {
            reportUndefinedName(name);
            ServiceManager.log(TAG, ILogHandler.LogLevel.error,
                    "can getmessageId By Name:" + nameKey);
        }
        return id;
    }

    /**
     * 发送消息
     */
    public void sendMessage(int messageId, Bundle data) {
        // Ids of zero or below are dropped without logging; otherwise this is sendMessageForResult
        // with no listener.
        if (messageId > 0) {
            sendMessageForResult(messageId, data, null);
        }
    }

    public void sendMessageWithContext(int messageId, Bundle data,
                                       MessageContext messageContext) {
        // Like sendMessage but keeps the caller's context, which sendMessageForResult would
        // replace with null.
        if (messageId > 0) {
            sendMessageForResultWithContext(messageId, data, null, messageContext);
        }
    }

    /**
     * Asynchronous send: the definition's message string picks the thread mode and dispatch routes
     * by it, with the listener carried in the inner Bundle so the handler receives it inside the
     * GMessage.
     */
    public void sendMessageForResult(final int messageId, final Bundle data,
                                     final IResultListener resultListener) {
        if (messageId > 0) {
            ResultInfo msgDef = msgDefinitions.get(messageId);
            // An id with no definition is still dispatched, under a temporary definition in
            // POSTING mode, so it runs inline; handleMessage then looks for a commander for the id
            // and only logs if none is registered.
            if (msgDef == null) {
                reportUndefinedId(messageId);
                ServiceManager.log(
                        TAG,
                        ILogHandler.LogLevel.error,
                        "sendMessageForResult: can not find event definition for message,id:"
                                + formatMessageId(messageId)
                                + " execute thread:"
                                + (isMainThread() ? "main thread"
                                : "background thread"));
                // This placeholder is not stored in msgDefinitions, so each send of the same
                // undefined id builds a fresh one and reports the id again.
                msgDef = new ResultInfo();
                msgDef.code = messageId;
                msgDef.message = "posting";
            }
            // msgDef is the registered object, so an empty mode is written back into
            // msgDefinitions as "posting" and stays for later sends, including the synchronous
            // ones that log it.
            if (TextUtils.isEmpty(msgDef.message)) {
                msgDef.message = "posting";
            }

            // Only the exact lowercase strings "main", "background", "posting" and "async" are
            // recognised; any other value, for example "Main", keeps the POSTING default.
            ThreadMode eventThread = ThreadMode.POSTING;
            if (msgDef.message.equals("main")) {
                eventThread = ThreadMode.MAIN;
            } else if (msgDef.message.equals("background")) {
                eventThread = ThreadMode.BACKGROUND;
            } else if (msgDef.message.equals("posting")) {
                eventThread = ThreadMode.POSTING;
            } else if (msgDef.message.equals("async")) {
                eventThread = ThreadMode.ASYNC;
            }

            // The context is fixed to null here; callers that need a MessageContext go through
            // sendMessageForResultWithContext.
            final MessageContext messageContext = null;

            // Building this log walks every key of the body, so it is done only when mockEnabled;
            // each pair is appended as "key"="value" followed by a separator, the last one
            // included.
            if (ServiceManager.getInstance().mockEnabled) {
                String sendMessageForResult = "sendMessageForResult:dispatcher message,id:"
                        + formatMessageId(messageId)
                        + (resultListener != null ? " with result callback " : "");
                if (data != null) {
                    StringBuffer bodyText = new StringBuffer();
                    Set<String> keys = data.keySet();
                    for (String key : keys) {
                        bodyText.append('\"');
                        bodyText.append(key);
                        bodyText.append("\"=\"");
                        bodyText.append(data.get(key));
                        bodyText.append("\", ");
                    }
                    sendMessageForResult += (" data:" + bodyText.toString());
                } else {
                    sendMessageForResult += " without data ";
                }

                sendMessageForResult += (",thread_mode:" + msgDef.message + ",execute thread: " + (isMainThread() ? "main thread"
                        : "background thread"));
                ServiceManager.log(TAG,
                        ILogHandler.LogLevel.info, sendMessageForResult);
            }
            dispatch(eventThread, msgDef, messageId, data, resultListener,
                    messageContext);

        }
    }

    /**
     * Same flow as sendMessageForResult, except the given MessageContext is passed to dispatch and
     * ends up in the GMessage built by handleMessage.
     */
    public void sendMessageForResultWithContext(final int messageId,
                                                final Bundle data, final IResultListener resultListener,
                                                final MessageContext messageContext) {
        if (messageId > 0) {
            ResultInfo msgDef = msgDefinitions.get(messageId);
            if (msgDef == null) {
                reportUndefinedId(messageId);
                ServiceManager.log(
                        TAG,
                        ILogHandler.LogLevel.error,
                        "sendMessageForResult: can not find event definition for message,id:"
                                + formatMessageId(messageId)
                                + " execute thread:"
                                + (isMainThread() ? "main thread"
                                : "background thread"));
                // Same temporary POSTING definition as in sendMessageForResult, not stored in the
                // maps.
                msgDef = new ResultInfo();
                msgDef.code = messageId;
                msgDef.message = "posting";
            }
            // Same write-back of the default "posting" mode into the shared definition as in
            // sendMessageForResult.
            if (TextUtils.isEmpty(msgDef.message)) {
                msgDef.message = "posting";
            }

            ThreadMode eventThread = ThreadMode.POSTING;
            if (msgDef.message.equals("main")) {
                eventThread = ThreadMode.MAIN;
            } else if (msgDef.message.equals("background")) {
                eventThread = ThreadMode.BACKGROUND;
            } else if (msgDef.message.equals("posting")) {
                eventThread = ThreadMode.POSTING;
            } else if (msgDef.message.equals("async")) {
                eventThread = ThreadMode.ASYNC;
            }

            // Logged only under mockEnabled, like the other send paths.
            if (ServiceManager.getInstance().mockEnabled) {
                String sendMessageForResult = "sendMessageForResult:dispatcher message,id:"
                        + formatMessageId(messageId)
                        + (resultListener != null ? " with result callback " : "");
                if (data != null) {
                    StringBuffer bodyText = new StringBuffer();
                    Set<String> keys = data.keySet();
                    for (String key : keys) {
                        bodyText.append('\"');
                        bodyText.append(key);
                        bodyText.append("\"=\"");
                        bodyText.append(data.get(key));
                        bodyText.append("\", ");
                    }
                    sendMessageForResult += (" data:" + bodyText.toString());
                } else {
                    sendMessageForResult += " without data ";
                }

                sendMessageForResult += (",thread_mode:" + msgDef.message + ",execute thread: " + (isMainThread() ? "main thread"
                        : "background thread"));
                ServiceManager.log(TAG,
                        ILogHandler.LogLevel.info, sendMessageForResult);
            }
            dispatch(eventThread, msgDef, messageId, data, resultListener,
                    messageContext);

        }
    }

    /**
     * Each mode packs id, body and listener into a new Bundle and wraps it with the context in a
     * MessageEnvelope under WHAT_DISPATCH, so handleMessage unpacks it the same way whichever
     * route delivers it.
     */
    private void dispatch(ThreadMode eventThread, ResultInfo msgDef,
                          int id, Bundle data, IResultListener resultListener,
                          MessageContext messageContext) {
        switch (eventThread) {
            case MAIN: {
                Message message = Message.obtain();
                message.what = WHAT_DISPATCH;
                Bundle b = getSendMessageBundle(id, data, resultListener);
                message.obj = new MessageEnvelope(b, messageContext);
                // MAIN runs at once when already on the main thread, keeping the call synchronous
                // for main-thread callers; from a worker thread it goes to mainQueue together with
                // its definition.
                if (Thread.currentThread().getId() == Looper.getMainLooper()
                        .getThread().getId()) {
                    handleMessage(message);
                } else {
                    mainQueue.enqueue(message, msgDef);
                }
                break;
            }
            case BACKGROUND: {
                Message message = Message.obtain();
                message.what = WHAT_DISPATCH;
                Bundle b = getSendMessageBundle(id, data, resultListener);
                message.obj = new MessageEnvelope(b, messageContext);
                // BACKGROUND mirrors MAIN: a main-thread caller is moved off to backgroundHandler,
                // while a caller already on a worker thread handles it inline on that thread.
                if (Thread.currentThread().getId() == Looper.getMainLooper()
                        .getThread().getId()) {
                    backgroundHandler.enqueueEvent(message, msgDef);
                } else {
                    handleMessage(message);
                }
                break;
            }
            case ASYNC: {
                Message message = Message.obtain();
                message.what = WHAT_DISPATCH;
                Bundle b = getSendMessageBundle(id, data, resultListener);
                message.obj = new MessageEnvelope(b, messageContext);
                // ASYNC always goes through asyncHandler, even when the caller is already on a
                // worker thread.
                asyncHandler.post(message, msgDef);
                break;
            }
            case POSTING: {
                Message message = Message.obtain();
                message.what = WHAT_DISPATCH;
                Bundle b = getSendMessageBundle(id, data, resultListener);
                message.obj = new MessageEnvelope(b, messageContext);
                // POSTING handles the message on the caller's thread with no queue involved.
                handleMessage(message);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 同步调用
     */
    public Bundle sendMessageSync(int messageId) {
        // Synchronous send without body or context; return values are those of
        // sendMessageSyncWithContext.
        return sendMessageSyncWithContext(messageId, null, null);
    }

    public Bundle sendMessageSyncWithData(int messageId, Bundle data) {
        return sendMessageSyncWithContext(messageId, data, null);
    }

    /**
     * Runs the handler on the caller's thread and returns its Bundle. It returns null for ids not
     * above zero, a missing commander, definition or controller, a reflective failure, or a
     * handler method not declared to return Bundle. It returns Bundle.EMPTY when the module cannot
     * be loaded.
     */
    public Bundle sendMessageSyncWithContext(int messageId, Bundle data,
                                             MessageContext messageContext) {
        if (messageId > 0) {
            // Unlike the asynchronous path, a missing commander or definition ends the call here
            // with null instead of dispatching a placeholder.
            String commander = commanderByMsgId.get(messageId);
            if (TextUtils.isEmpty(commander)) {
                reportUndefinedId(messageId);
                String message = "sendMessageSync can not find event GundamCommander for message,id:"
                        + formatMessageId(messageId)
                        + " execute thread:"
                        + (isMainThread() ? "main thread" : "background thread");
                ServiceManager.log(TAG,
                        ILogHandler.LogLevel.error, message);
                return null;
            }

            ResultInfo msgDef = msgDefinitions.get(messageId);
            if (msgDef == null) {
                reportUndefinedId(messageId);
                String message = "sendMessageSync can not find event definition for "
                        + commander
                        + " message,id:"
                        + formatMessageId(messageId)
                        + " in GundamCommander:"
                        + commander
                        + " execute thread:"
                        + (isMainThread() ? "main thread" : "background thread");
                ServiceManager.log(TAG,
                        ILogHandler.LogLevel.error, message);
                return null;
            }

            if (ServiceManager.getInstance().mockEnabled) {
                String temp = "sendMessageSync message to " + commander
                        + ",id:" + formatMessageId(messageId);
                if (data != null) {
                    StringBuffer bodyText = new StringBuffer();
                    Set<String> keys = data.keySet();
                    for (String key : keys) {
                        bodyText.append('\"');
                        bodyText.append(key);
                        bodyText.append("\"=\"");
                        bodyText.append(data.get(key));
                        bodyText.append("\", ");
                    }
                    temp += (" data:" + bodyText.toString());
                } else {
                    temp += " without data";
                }
                temp += (",thread_mode:" + msgDef.message + ",execute thread: " + (isMainThread() ? "main thread"
                        : "background thread"));
                ServiceManager.log(TAG,
                        ILogHandler.LogLevel.info, temp);
            }

            // The module must be loaded before its controller can be called, so this thread
            // blocks. It loads synchronously if the module needs loading, otherwise it waits for a
            // load already under way, and it records a ctPerf statistic in both cases.
            ModuleEntry moduleInfo = registry.findModule(commander);
            if (!moduleInfo.isLoaded() && msgDef != null) {
                HashMap<String, String> statMap = new HashMap<String, String>();
                statMap.put("key_load_mode_by", "value_lm_by_sys_msg");
                statMap.put("key_msg_id", String.valueOf(messageId));
                statMap.put("key_msg_name", msgDef.title);
                // The thread-mode statistic reports "main" whenever the caller is on the main
                // thread, whatever mode the definition names.
                statMap.put("key_msg_thread_mode", isMainThread() ? "main"
                        : msgDef.message);
                if (moduleInfo.needsLoad()) {
                    // flushOperations is called only after a successful synchronous load and
                    // before this message's handler runs; on failure the method returns
                    // Bundle.EMPTY instead.
                    boolean result = moduleInfo.loadSync();
                    statMap.put("key_module_state", "not_load");
                    statMap.put("key_module_load_finish", String.valueOf(result));
                    ServiceManager.recordStat("ctPerf", statMap);
                    if (!result) {
                        String errorMessage = "handleMessageSync failed loader module:"
                                + (moduleInfo.getModule() != null ? moduleInfo
                                .getModule().getName() : "") + " execute thread:" + (isMainThread() ? "main thread"
                                : "background thread");
                        ServiceManager.log(TAG,
                                ILogHandler.LogLevel.error, errorMessage);
                        return Bundle.EMPTY;
                    }
                    moduleInfo.flushOperations();
                } else {
                    // Waits at most ten 400 ms rounds, about four seconds, on the calling thread,
                    // which may be the main thread.
                    boolean result = waitForModule(moduleInfo);
                    statMap.put("key_module_state", "loading");
                    statMap.put("key_module_load_finish", String.valueOf(result));
                    ServiceManager.recordStat("ctPerf", statMap);
                    if (!result) {
                        String errorMessage = "handleMessageSync failed get module "
                                + (moduleInfo.getModule() != null ? moduleInfo
                                .getModule().getName() : "") + " execute thread:" + (isMainThread() ? "main thread"
                                : "background thread");
                        ServiceManager.log(TAG,
                                ILogHandler.LogLevel.error, errorMessage);
                        return Bundle.EMPTY;
                    }
                }
            }

            Bundle result;
            // An empty detail means the controller is taken as an IMessageHandler and its
            // handleMessageSync receives the message; a non-empty detail names a method on the
            // controller object that is called by reflection.
            if (TextUtils.isEmpty(msgDef.detail)) {
                IMessageHandler eventController = registry.getController(commander);
                if (eventController != null) {
                    long start = SystemClock.elapsedRealtime();
                    IMessageHandler controller = eventController;
                    try {
                        // The GMessage carries the id, the body, the definition's title as its
                        // name and the caller's context, but no listener, since the result is
                        // returned directly.
                        GMessage message = GMessage.obtain(messageId, data);
                        message.name = msgDef.title;
                        message.messageContext = messageContext;
                        // The controller's own result is returned as is, including null.
                        result = controller.handleMessageSync(message);
                        long interval = SystemClock.elapsedRealtime() - start;
                        // Calls over 2000 ms are logged and recorded as a ctPerf jank statistic;
                        // for example a 2500 ms call records the interval "2500", and the result
                        // is still returned normally.
                        if (interval > 2000) {
                            HashMap<String, String> statMap = new HashMap<String, String>();
                            statMap.put("key_jank_type", "key_msg_jank");
                            statMap.put("key_msg_id", msgDef.title);
                            statMap.put("key_msg_thread_mode", isMainThread() ? "main"
                                    : msgDef.message);
                            statMap.put("key_msg_class", controller.getClass().getSimpleName());
                            statMap.put("key_jank_interval", String.valueOf(interval));
                            ServiceManager.log(TAG, ILogHandler.LogLevel.info,
                                    "sendMessageSync处理超过2秒 " + statMap.toString());
                            ServiceManager.recordStat("ctPerf", statMap);
                        }
                        return result;
                    } catch (Exception e) {
                        e.printStackTrace();
                        reportException(msgDef, controller
                                .getClass().getSimpleName(), e.getMessage());
                        String errorMessage = "handleMessageSync execute exception when dispatcher message, id:"
                                + formatMessageId(msgDef.code)
                                + ",message name:"
                                + msgDef.title
                                + ",target:"
                                + msgDef.detail
                                + " on thread "
                                + msgDef.message
                                + " execute thread:"
                                + (isMainThread() ? "main thread"
                                : "background thread,on bundle " + moduleInfo.getModule().getName());
                        ServiceManager.logError(TAG, errorMessage, e);
                        throw e;
                    }
                } else {
                    // A missing controller records an exception statistic with empty class and
                    // detail and yields null.
                    reportException(msgDef, "", "");
                    String errorMessage = "handleMessageSync can not find event executor "
                            + commander
                            + " for message,id:"
                            + formatMessageId(msgDef.code)
                            + ",message name:"
                            + msgDef.title
                            + ",target:handleMessageSync on thread "
                            + msgDef.message
                            + " execute thread:"
                            + (isMainThread() ? "main thread"
                            : "background thread,on bundle " + moduleInfo.getModule().getName());
                    ServiceManager.log(TAG,
                            ILogHandler.LogLevel.error, errorMessage);
                    return null;
                }
            } else {
                // The timer starts before the controller lookup and the first reflective method
                // search, so a slow first lookup counts toward the 2000 ms jank threshold.
                long start = SystemClock.elapsedRealtime();
                Object eventController = null;
                try {
                    eventController = registry
                            .getControllerObject(commander);
                    if (eventController == null) {
                        reportException(msgDef, "", "");
                        String errorMessage = "handleMessageSync can not find event executor "
                                + commander
                                + " for message id:"
                                + formatMessageId(msgDef.code)
                                + ",message name:"
                                + msgDef.title
                                + ",target:handleMessageSync on thread "
                                + msgDef.message
                                + " execute thread:"
                                + (isMainThread() ? "main thread"
                                : "background thread,on bundle " + moduleInfo.getModule().getName());
                        ServiceManager.log(TAG,
                                ILogHandler.LogLevel.error, errorMessage);
                        return null;
                    }

                    Method m;
                    // The cache is keyed by message code, so the first lookup for a code fixes the
                    // Method used afterwards, by handleMessage as well. getDeclaredMethod finds
                    // only methods declared on the controller's own class that take exactly one
                    // GMessage, and setAccessible lets private ones be invoked.
                    synchronized (methodCache) {
                    if (methodCache.containsKey(msgDef.code)) {
                        m = methodCache.get(msgDef.code);
                    } else {
                        m = eventController.getClass().getDeclaredMethod(
                                msgDef.detail, GMessage.class);
                        m.setAccessible(true);
                        methodCache.put(msgDef.code, m);
                    }
                    }
                    GMessage message = GMessage.obtain(messageId, data);
                    message.name = msgDef.title;
                    message.messageContext = messageContext;
                    // Compares the string form of the generic return type with "class
                    // android.os.Bundle" to decide whether to cast the return value; a method
                    // returning any other type runs only for its effects and the call yields null.
                    if (m.getGenericReturnType().toString()
                            .equals("class android.os.Bundle")) {
                        result = (Bundle) m.invoke(eventController, message);
                    } else {
                        m.invoke(eventController, message);
                        result = null;
                    }

                    // Success is logged here only under mockEnabled, whereas handleMessage logs
                    // every success.
                    if (ServiceManager.getInstance().mockEnabled) {
                        String postMessage = "handleMessageSync success to dispatcher "
                                + commander
                                + " message, id:"
                                + formatMessageId(msgDef.code)
                                + ",message name:"
                                + msgDef.title
                                + ",target:"
                                + msgDef.detail
                                + " on thread "
                                + msgDef.message
                                + " execute thread:"
                                + (isMainThread() ? "main thread"
                                : "background thread,on bundle " + moduleInfo.getModule().getName());
                        ServiceManager.log(TAG,
                                ILogHandler.LogLevel.info, postMessage);
                    }
                    long interval = SystemClock.elapsedRealtime() - start;
                    if (interval > 2000) {
                        HashMap<String, String> statMap = new HashMap<String, String>();
                        statMap.put("key_jank_type", "key_msg_jank");
                        statMap.put("key_msg_id", msgDef.title);
                        statMap.put("key_msg_thread_mode", isMainThread() ? "main"
                                : msgDef.message);
                        statMap.put("key_msg_class", eventController.getClass().getSimpleName());
                        statMap.put("key_jank_interval", String.valueOf(interval));
                        ServiceManager.log(TAG, ILogHandler.LogLevel.info,
                                "sendMessageSync处理超过2秒 " + statMap.toString());

                        ServiceManager.recordStat("ctPerf", statMap);
                    }
                    return result;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    reportException(msgDef, eventController
                            .getClass().getSimpleName(), e.getMessage());
                    String errorMessage = "handleMessageSync execute exception when dispatcher message, id:"
                            + formatMessageId(msgDef.code)
                            + ",message name:"
                            + msgDef.title
                            + ",target:"
                            + msgDef.detail
                            + " on thread "
                            + msgDef.message
                            + " execute thread:"
                            + (isMainThread() ? "main thread"
                            : "background thread,on bundle " + moduleInfo.getModule().getName());
                    ServiceManager.logError(TAG, errorMessage, e);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    reportException(msgDef, eventController
                            .getClass().getSimpleName(), e.getMessage());
                    String errorMessage = "handleMessageSync execute exception when dispatcher message, id:"
                            + formatMessageId(msgDef.code)
                            + ",message name:"
                            + msgDef.title
                            + ",target:"
                            + msgDef.detail
                            + " on thread "
                            + msgDef.message
                            + " execute thread:"
                            + (isMainThread() ? "main thread"
                            : "background thread,on bundle " + moduleInfo.getModule().getName());
                    ServiceManager.logError(TAG, errorMessage, e);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    // The cause's message is reported, because the InvocationTargetException wraps
                    // the exception thrown inside the handler method.
                    reportException(msgDef, eventController
                            .getClass().getSimpleName(), e.getCause()
                            .getMessage());
                    String errorMessage = "handleMessageSync execute exception when dispatcher message, id:"
                            + formatMessageId(msgDef.code)
                            + ",message name:"
                            + msgDef.title
                            + ",target:"
                            + msgDef.detail
                            + " on thread "
                            + msgDef.message
                            + " execute thread:"
                            + (isMainThread() ? "main thread"
                            : "background thread,on bundle " + moduleInfo.getModule().getName());
                    ServiceManager.logError(TAG, errorMessage, e);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportException(msgDef, eventController
                            .getClass().getSimpleName(), e.getMessage());
                    String errorMessage = "handleMessageSync execute exception when dispatcher message, id:"
                            + formatMessageId(msgDef.code)
                            + ",message name:"
                            + msgDef.title
                            + ",target:"
                            + msgDef.detail
                            + " on thread "
                            + msgDef.message
                            + " execute thread:"
                            + (isMainThread() ? "main thread"
                            : "background thread,on bundle " + moduleInfo.getModule().getName());
                    ServiceManager.logError(TAG, errorMessage, e);
                    throw e;
                }
                // Reached only after one of the three reflective failures was caught above.
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Records a ctException statistic tagged as a message exception, with the definition's title
     * as the id and the handler class and detail text; callers pass empty strings when no
     * controller was found.
     */
    private void reportException(ResultInfo msgDef, String className,
                                 String exceptionDetail) {
        HashMap<String, String> statMap = new HashMap<String, String>();
        statMap.put("key_jank_type", "key_msg_exception");
        statMap.put("key_msg_id", msgDef.title);
        statMap.put("key_msg_class", className);
        statMap.put("key_exp_detail", exceptionDetail);
        ServiceManager.recordStat("ctException", statMap);
    }

    /**
     * Undefined ids are recorded with the formatted id in both the id and the name field, for
     * example 255 as "255(0x000000ff)".
     */
    private void reportUndefinedId(int id) {
        HashMap<String, String> statMap = new HashMap<String, String>();
        statMap.put("key_jank_type", "key_msg_def_exception");
        statMap.put("key_msg_id", formatMessageId(id));
        statMap.put("key_msg_name", formatMessageId(id));
        ServiceManager.recordStat("ctException", statMap);
    }

    /**
     * Counterpart for lookups by name, which have no id to record, so the id field stays empty.
     */
    private void reportUndefinedName(String message) {
        HashMap<String, String> statMap = new HashMap<String, String>();
        statMap.put("key_jank_type", "key_msg_def_exception");
        statMap.put("key_msg_id", "");
        statMap.put("key_msg_name", message);
        ServiceManager.recordStat("ctException", statMap);
    }

    // Polls up to 10 times, 400ms apart, until the module has finished loading
    private boolean waitForModule(ModuleEntry moduleInfo) {
        // An interrupted sleep is logged and the loop goes on, so an interrupt shortens only that
        // one round; the result is a final isLoaded check rather than the loop's own state.
        for (int round = 0; round < 10; round++) {
            DebugLog.log("ModuleLoader", "wait rounds: " + round);
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (moduleInfo.isLoaded()) {
                DebugLog.log("ModuleLoader", "wait break");
                break;
            }
        }
        return moduleInfo.isLoaded();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_DISPATCH: {
                MessageEnvelope envelop = (MessageEnvelope) msg.obj;
                Bundle b = envelop.getData();
                MessageContext messageContext = envelop.getContext();
                // Missing keys read back as 0 for the id and null for the body and listener.
                int messageId = b.getInt(MSG_ID_KEY);
                Bundle data = b.getBundle(MSG_BODY_KEY);
                IResultListener receiver = (IResultListener) b
                        .getParcelable(MSG_LISTENER_KEY);
                String commander = commanderByMsgId.get(messageId);
                if (!TextUtils.isEmpty(commander)) {
                    ResultInfo handler = msgDefinitions.get(messageId);
                    // A registered commander without a definition gets a fresh ResultInfo, so the
                    // code below can still read its fields and carry on.
                    if (handler == null) {
                        String errorMessage = "handleMessage can not find event definition for message ";
                        handler = new ResultInfo();
                        errorMessage += (commander + ", id:" + formatMessageId(messageId)
                                + " in GundamCommander:" + commander
                                + " execute thread:" + (isMainThread() ? "main thread"
                                : "background thread"));
                        ServiceManager.log(TAG,
                                ILogHandler.LogLevel.info, errorMessage);
                    }

                    // The commander's module decides the route: a loaded module is called now,
                    // otherwise the message is queued on the module in the else branch.
                    ModuleEntry moduleInfo = registry.findModule(commander);

                    if (moduleInfo.isLoaded()) {
                        if (TextUtils.isEmpty(handler.detail)) {
                            IMessageHandler controller = registry.getController(commander);
                            if (controller != null) {
                                try {
                                    GMessage message = GMessage.obtain(messageId,
                                            data, receiver);
                                    message.name = handler.title;
                                    message.messageContext = messageContext;
                                    // Success is logged after every direct call, and any exception
                                    // from the handler is reported, logged and rethrown on the
                                    // thread that ran handleMessage.
                                    controller.handleMessage(message);
                                    String postMessage = "handleMessage success to dispatcher message to "
                                            + commander
                                            + ",id:"
                                            + formatMessageId(handler.code)
                                            + ",message name:"
                                            + handler.title
                                            + ",target:"
                                            + handler.detail
                                            + " on thread "
                                            + handler.message
                                            + " execute thread:"
                                            + (isMainThread() ? "main thread"
                                            : "background thread,on bundle " + moduleInfo.getModule().getName());
                                    ServiceManager.log(TAG,
                                            ILogHandler.LogLevel.info,
                                            postMessage);
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    reportException(
                                            handler,
                                            controller.getClass()
                                                    .getSimpleName(),
                                            e.getMessage());
                                    String errorMessage = "handleMessage execute exception when dispatcher message to "
                                            + commander
                                            + ",id:"
                                            + formatMessageId(handler.code)
                                            + ",message name:"
                                            + handler.title
                                            + ",target:"
                                            + handler.detail
                                            + " on thread "
                                            + handler.message
                                            + " execute thread:"
                                            + (isMainThread() ? "main thread"
                                            : "background thread,on bundle " + moduleInfo.getModule().getName());
                                    ServiceManager.logError(TAG,
                                            errorMessage, e);
                                    throw e;
                                }
                            } else {
                                reportException(handler, "", "");
                                String errorMessage = "handleMessage can not find MessageHandler for message "
                                        + commander
                                        + " ,id:"
                                        + formatMessageId(messageId)
                                        + " in GundamCommander:"
                                        + commander
                                        + " execute thread:"
                                        + (isMainThread() ? "main thread"
                                        : "background thread,on bundle " + moduleInfo.getModule().getName());
                                ServiceManager.log(TAG,
                                        ILogHandler.LogLevel.error,
                                        errorMessage);
                                // Returns true although nothing ran, so callers see the message as
                                // handled.
                                return true;
                            }
                        } else {
                            long start = SystemClock.elapsedRealtime();
                            Object controller = null;
                            try {
                                controller = registry.getControllerObject(commander);
                                if (controller == null) {
                                    reportException(handler, "", "");
                                    String errorMessage = "handleMessage can not find MessageHandler for message,id:"
                                            + formatMessageId(messageId)
                                            + " in GundamCommander:"
                                            + commander
                                            + " execute thread:"
                                            + (isMainThread() ? "main thread"
                                            : "background thread,on bundle " + moduleInfo.getModule().getName());
                                    ServiceManager.log(TAG,
                                            ILogHandler.LogLevel.error,
                                            errorMessage);
                                    return true;
                                }

                                Method m;
                                // Shares the per-code method cache with the synchronous path,
                                // including its lookup rules for the named method.
                                synchronized (methodCache) {
                                if (methodCache.containsKey(handler.code)) {
                                    m = methodCache.get(handler.code);
                                } else {
                                    m = controller.getClass()
                                            .getDeclaredMethod(handler.detail,
                                                    GMessage.class);
                                    m.setAccessible(true);
                                    methodCache.put(handler.code, m);
                                }
                                }
                                GMessage message = GMessage.obtain(messageId,
                                        data, receiver);
                                message.name = handler.title;
                                message.messageContext = messageContext;
                                // Unlike the synchronous path, the return value is discarded; the
                                // listener travels inside the GMessage instead.
                                m.invoke(controller, message);
                                String postMessage = "handleMessage success to dispatcher message "
                                        + commander
                                        + ",id:"
                                        + formatMessageId(handler.code)
                                        + ",message name:"
                                        + handler.title
                                        + ",target:"
                                        + handler.detail
                                        + " on thread "
                                        + handler.message
                                        + " execute thread:"
                                        + (isMainThread() ? "main thread"
                                        : "background thread,on bundle " + moduleInfo.getModule().getName());
                                ServiceManager.log(TAG,
                                        ILogHandler.LogLevel.info, postMessage);

                                long interval = SystemClock.elapsedRealtime()
                                        - start;
                                // Same 2000 ms jank threshold and ctPerf record as the synchronous
                                // path, measured from before the controller lookup.
                                if (interval > 2000) {
                                    HashMap<String, String> statMap = new HashMap<String, String>();
                                    statMap.put("key_jank_type",
                                            "key_msg_jank");
                                    statMap.put("key_msg_id", handler.title);
                                    statMap.put("key_msg_thread_mode",
                                            isMainThread() ? "main"
                                                    : handler.message);
                                    statMap.put("key_msg_class", controller.getClass().getSimpleName());
                                    statMap.put("key_jank_interval", String.valueOf(interval));
                                    ServiceManager.log(
                                            TAG,
                                            ILogHandler.LogLevel.info,
                                            "handleMessage处理超过2秒 "
                                                    + statMap.toString());

                                    ServiceManager.recordStat(
                                            "ctPerf", statMap);
                                }
                                return true;
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                reportException(handler, controller
                                        .getClass().getSimpleName(), e
                                        .getMessage());
                                String errorMessage = "handleMessage execute exception when dispatcher message,id:"
                                        + formatMessageId(handler.code)
                                        + ",message name:"
                                        + handler.title
                                        + ",target:"
                                        + handler.detail
                                        + " on thread "
                                        + handler.message
                                        + " execute thread:"
                                        + (isMainThread() ? "main thread"
                                        : "background thread,on bundle "
                                        + moduleInfo.getModule().getName());
                                ServiceManager.logError(TAG,
                                        errorMessage, e);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                reportException(handler, controller
                                        .getClass().getSimpleName(), e
                                        .getMessage());
                                String errorMessage = "handleMessage execute exception when dispatcher message,id:"
                                        + formatMessageId(handler.code)
                                        + ",message name:"
                                        + handler.title
                                        + ",target:"
                                        + handler.detail
                                        + " on thread "
                                        + handler.message
                                        + " execute thread:"
                                        + (isMainThread() ? "main thread"
                                        : "background thread,on bundle "
                                        + moduleInfo.getModule().getName());
                                ServiceManager.logError(TAG,
                                        errorMessage, e);
                            } catch (InvocationTargetException e) {
                                reportException(handler, controller
                                        .getClass().getSimpleName(), e
                                        .getCause().getMessage());
                                String errorMessage = "handleMessage execute exception when dispatcher message,id:"
                                        + formatMessageId(handler.code)
                                        + ",message name:"
                                        + handler.title
                                        + ",target:"
                                        + handler.detail
                                        + " on thread "
                                        + handler.message
                                        + " execute thread:"
                                        + (isMainThread() ? "main thread"
                                        : "background thread,on bundle "
                                        + moduleInfo.getModule().getName());
                                ServiceManager.logError(TAG,
                                        errorMessage, e);
                            } catch (Exception e) {
                                reportException(handler, controller
                                        .getClass().getSimpleName(), e
                                        .getMessage());
                                String errorMessage = "handleMessage execute exception when dispatcher message,id:"
                                        + formatMessageId(handler.code)
                                        + ",message name:"
                                        + handler.title
                                        + ",target:"
                                        + handler.detail
                                        + " on thread "
                                        + handler.message
                                        + " execute thread:"
                                        + (isMainThread() ? "main thread"
                                        : "background thread,on bundle "
                                        + moduleInfo.getModule().getName());
                                ServiceManager.logError(TAG,
                                        errorMessage, e);
                                throw e;
                            }
                            return true;
                        }
                    } else {
                        // The request keeps id, title, body, listener and context, everything
                        // needed to handle the message later. A load is started only when the
                        // module reports that it needs loading. false is returned because no
                        // handler ran yet.
                        DispatchRequest param = new DispatchRequest(messageId,
                                handler.title, data, receiver, messageContext);
                        moduleInfo.addOperation(param);
                        if (moduleInfo.needsLoad()) {
                            moduleInfo.load();
                        }
                        return false;
                    }
                } else {
                    // With no commander for the id the error is logged and the case falls through
                    // to default, returning false.
                    String errorMessage = "handleMessage can not find event GundamCommander for message, id:"
                            + formatMessageId(messageId)
                            + " execute thread:"
                            + (isMainThread() ? "main thread" : "background thread");
                    ServiceManager.log(TAG,
                            ILogHandler.LogLevel.error, errorMessage);
                }
            }
            default:
                return false;
        }
    }

    /**
     * 分发队列中等待的的消息.
     *
     * @param pendingPost 需要投递的消息
     */
    void deliverPending(EventMessage pendingPost) {
        // Both fields are copied out before EventMessage.recycle is called on the holder, so
        // nothing reads the holder after it is recycled.
        ResultInfo handler = pendingPost.handler;
        Message msg = pendingPost.message;
        EventMessage.recycle(pendingPost);
        postMessage(msg, handler);
    }

    /**
     * post一个message.
     *
     * @param message 要执行的消息
     * @param handler 处理该消息的{@link ResultInfo}
     */
    void postMessage(Message message, ResultInfo handler) {
        // The definition argument is not used; the message is handled on the calling thread
        // through the same handleMessage as inline dispatches.
        handleMessage(message);
    }

    /**
     * The listener is stored with putParcelable and read back with getParcelable in handleMessage,
     * under the same key constants.
     */
    private Bundle getSendMessageBundle(int id, Bundle data,
                                        IResultListener resultListener) {
        return new BundleBuilder().putInt(MSG_ID_KEY, id).putBundle(MSG_BODY_KEY, data)
                .putParcelable(MSG_LISTENER_KEY, resultListener).build();
    }

    private boolean isMainThread() {
        // Thread ids are compared, the same test used in dispatch and checkMainThread.
        return Thread.currentThread().getId() == Looper.getMainLooper()
                .getThread().getId();
    }

    private String formatMessageId(int id) {
        // Gives the decimal value and an eight-digit hexadecimal form; for example 255 becomes
        // "255(0x000000ff)" and -1 becomes "-1(0xffffffff)".
        return String.valueOf(id) + "(" + String.format("0x%08x", id) + ")";
    }
}
