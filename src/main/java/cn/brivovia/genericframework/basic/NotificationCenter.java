/*
 * Routes notifications, identified by integer id or by name, to weakly held observers whose target
 * method is invoked by reflection. registerModules loads each module's ErrorInfo records (code as
 * id, title as name, message as thread mode, detail as target method). It must run before main,
 * background or delayed delivery, because it creates mainHandler and the pool. Observers attach by
 * id or by name, and an unknown name gets a hashed id and a default record. notifyInner picks the
 * thread from the record, deliver snapshots the observer list and calls each target, and slow
 * calls and failures are reported through ServiceManager.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.genericframework.module.ModuleInfo;
import cn.brivovia.genericframework.tools.ByteHasher;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static cn.brivovia.genericframework.basic.ILogHandler.LogLevel.info;
import static cn.brivovia.genericframework.basic.StatisticsReporter.TIMEOUT_MS;
import static cn.brivovia.genericframework.basic.StatisticsReporter.StatKeys.EXCEPTION_TAG;
import static cn.brivovia.genericframework.basic.StatisticsReporter.StatKeys.JANK_INTERVAL;
import static cn.brivovia.genericframework.basic.StatisticsReporter.StatKeys.JANK_TYPE;
import static cn.brivovia.genericframework.basic.StatisticsReporter.StatKeys.NTF_CLASS;
import static cn.brivovia.genericframework.basic.StatisticsReporter.StatKeys.NTF_DEF_EXCEPTION;
import static cn.brivovia.genericframework.basic.StatisticsReporter.StatKeys.NTF_EXCEPTION;
import static cn.brivovia.genericframework.basic.StatisticsReporter.StatKeys.NTF_ID;
import static cn.brivovia.genericframework.basic.StatisticsReporter.StatKeys.NTF_JANK;
import static cn.brivovia.genericframework.basic.StatisticsReporter.StatKeys.NTF_NAME;
import static cn.brivovia.genericframework.basic.StatisticsReporter.StatKeys.NTF_THREAD_MODE;
import static cn.brivovia.genericframework.basic.StatisticsReporter.StatKeys.PERF_TAG;

class NotificationCenter {

    private static final String TAG = "NotificationCenter";

    /**
     * what code for mainHandler messages whose obj is a NotifyMessage to deliver.
     */
    private static final int MSG_NOTIFY = 2;

    /**
     * Per event id, observers held through WeakReference so registering does not keep them alive;
     * collected entries are skipped, not pruned, and every add and remove locks this map because
     * the lists are plain ArrayLists.
     */
    private Map<Integer, ArrayList<WeakReference<Object>>> observers = new ConcurrentHashMap<Integer, ArrayList<WeakReference<Object>>>();
    /**
     * Records by id, shared and edited in place; notifying an id missing here records a
     * def-exception stat and delivers nothing.
     */
    private Map<Integer, ErrorInfo> notificationInfos = new ConcurrentHashMap<Integer, ErrorInfo>();
    /**
     * Name to id, filled from module records and by addObserverByName; postNotification resolves
     * names only through this map.
     */
    private Map<String, Integer> eventIds = new ConcurrentHashMap<String, Integer>();

    /**
     * Null until registerModules; main-thread and delayed delivery dereference it.
     */
    public Handler mainHandler;

    /**
     * Created by the first registerModules call and kept across later calls.
     */
    private ExecutorService executor = null;

    public NotificationCenter() {
    }

    public void registerModules(ModuleInfo[] modules) {
        if (modules != null) {
            for (ModuleInfo module : modules) {
                ErrorInfo[] notifications = module.getNotifications();
                if (notifications != null) {
                    for (ErrorInfo notification : notifications) {
                        // Records sharing a code or title overwrite earlier ones, so the last
                        // module registered wins.
                        notificationInfos.put(notification.code, notification);
                        eventIds.put(notification.title, notification.code);
                    }
                }
            }
        }
        // Each call replaces any earlier handler; only MSG_NOTIFY is handled, and its obj must be
        // a NotifyMessage.
        mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_NOTIFY:
                        deliver((NotifyMessage) msg.obj);
                        return true;
                }
                return false;
            }
        });

        // The pool's thread count is processors plus one, e.g. 9 on an 8-core device.
        if (executor == null) {
            /**
             * 用于BACKGROUND的线程池
             */
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
        }
    }

    public void addObserver(int eventId, Object observer) {
        // Id 0 and null observers are ignored; adding the same observer twice makes it receive
        // each delivery twice.
        if (eventId == 0 || observer == null) {
            return;
        }
        synchronized (observers) {
            ArrayList<WeakReference<Object>> list = observers.get(eventId);
            if (list == null) {
                list = new ArrayList<WeakReference<Object>>();
                observers.put(eventId, list);
            }
            list.add(new WeakReference<Object>(observer));
        }
    }

    public void addObserverByName(String eventName, Object observer) {
        if (TextUtils.isEmpty(eventName) || observer == null) {
            return;
        }

        ArrayList<WeakReference<Object>> list;

        synchronized (observers) {
        // The whole check-and-add runs under the observers lock, so two callers registering the
        // same new name cannot build separate lists.
        if (eventIds.containsKey(eventName)) {
            int eventId = eventIds.get(eventName);
            list = observers.get(eventId);
            if (list == null) {
                list = new ArrayList<WeakReference<Object>>();
                observers.put(eventId, list);
            }
            list.add(new WeakReference<Object>(observer));
        } else {
            // For an unknown name a record is built with a hashed id, posting mode and empty
            // detail, so deliver later targets onNotify on the posting thread.
            int eventId = toNotificationId(eventName);
            ErrorInfo notification = new ErrorInfo();
            notification.code = eventId;
            notification.title = eventName;
            notification.message = "posting";
            notification.detail = "";

            notificationInfos.put(eventId, notification);
            eventIds.put(eventName, notification.code);

            list = observers.get(eventId);
            if (list == null) {
                list = new ArrayList<WeakReference<Object>>();
                observers.put(eventId, list);
            }
            list.add(new WeakReference<Object>(observer));
        }
        }
    }

    /**
     * Hashes the name wrapped in underscores and prefixes 0001: a hash of 0x1a2b yields
     * 0x00011a2b, i.e. 72235. The prefix keeps these ids apart from ControllerManager's 0002 ids
     * only when the hash fits in 16 bits; wider values shift digits into the prefix and intValue
     * keeps the low 32 bits.
     */
    public int toNotificationId(String eventName) {
        String source = "_" + eventName + "_";

        int intHashValue = ByteHasher.hash(source.getBytes());
        return new BigInteger(String.format("0001%04x", intHashValue), 16).intValue();
    }

    private boolean hasObserver(int eventId, INotifyListener observer) {
        ArrayList<WeakReference<Object>> list = observers.get(eventId);
        if (list != null && list.size() > 0) {

            for (WeakReference<Object> item : list) {
                if (item == null)
                    continue;
                Object o = item.get();
                if (o == null)
                    continue;

                if (o == observer) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes only the first live entry identical to observer, so a twice-added observer stays
     * registered once; returning right after list.remove keeps the loop from reading past the
     * shortened list.
     */
    public void removeObserver(int eventId, Object observer) {

        synchronized (observers) {
        ArrayList<WeakReference<Object>> list = observers.get(eventId);
        if (list != null) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                WeakReference<Object> item = list.get(i);
                if (item == null) {
                    continue;
                }
                Object o = item.get();
                if (o == null) {
                    continue;
                }

                if (o == observer) {
                    list.remove(item);
                    return;
                }
            }
        }
        }
    }

    public void removeObserverByName(String eventName, Object observer) {
        // Names never mapped to an id return at once.
        if (TextUtils.isEmpty(eventName) || observer == null || !eventIds.containsKey(eventName)) {
            return;
        }
        int eventId = eventIds.get(eventName);
        synchronized (observers) {
        ArrayList<WeakReference<Object>> list = observers.get(eventId);
        if (list != null) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                WeakReference<Object> item = list.get(i);
                if (item == null) {
                    continue;
                }
                Object o = item.get();
                if (o == null) {
                    continue;
                }

                if (o == observer) {
                    list.remove(item);
                    return;
                }
            }
        }
        }
    }

    /**
     * A positive type takes precedence over the name; with type zero or less the name is used, and
     * a message with neither is dropped without a log.
     */
    public void dispatchMessage(NotifyMessage msg) {
        if (msg.type > 0) notifyInner(msg.type, msg.bundleData);
        else if (!TextUtils.isEmpty(msg.name))
            postNotification(msg.name, msg.bundleData);
    }

    // 提供异步改造服务
    public void postNotification(String title, Bundle bundle) {
        // An unknown title is only logged, whereas an unknown id in notifyInner also records a
        // def-exception stat.
        Integer eventId = eventIds.get(title);
        if (eventId != null) {
            notifyInner(eventId, bundle);
        } else {
            String logMsg = "notifyInner can not find event GundamNotification Id notification name:" + title;
            ServiceManager.log(TAG, info, logMsg);
        }
    }

    public void notifyInner(int eventId, Bundle bundle) {
        ErrorInfo notification = notificationInfos.get(eventId);
        if (notification == null) {
            reportDefException(eventId);
            String logMsg = "notifyInner can not find event GundamNotification for notification,id:" + formatId(eventId);
            ServiceManager.log(TAG, info, logMsg);
            return;
        }

        // The default is written back into the stored record, so later posts see posting too.
        if (TextUtils.isEmpty(notification.message)) {
            notification.message = "posting";
        }

        switch (notification.message) {
            // Runs on the pool, so observers may be called concurrently with other notifications
            // and after the caller has moved on.
            case "background":
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        deliver(new NotifyMessage(eventId, bundle));
                    }
                });
                break;
            case "main":
                // When already on the main thread it is delivered inline; otherwise it is queued
                // to the main looper and the caller returns before delivery.
                if (isMainThread())
                    deliver(new NotifyMessage(eventId, bundle));
                else
                    mainHandler.sendMessage(mainHandler.obtainMessage(MSG_NOTIFY, new NotifyMessage(eventId, bundle)));
                break;
            // Both async and posting deliver synchronously on the calling thread.
            case "async":
            case "posting":
                deliver(new NotifyMessage(eventId, bundle));
                break;
            // Any other mode string delivers nothing and logs nothing.
            default:
                break;
        }
    }

    /**
     * Needs mainHandler from registerModules; in every case delivery runs on the main thread,
     * either inline or from the looper after delayMillis.
     */
    public void postDelayed(int eventId, Bundle bundle, long delayMillis) {

        // On the main thread delivery happens at once only when delayMillis is not positive. The
        // notification's thread mode is not consulted here.
        if (isMainThread() && delayMillis <= 0)
            deliver(new NotifyMessage(eventId, bundle));
        else
            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_NOTIFY, new NotifyMessage(eventId, bundle)), delayMillis);
    }

    /**
     * Posts the given message unchanged; deliver reads its type and bundleData, and its name
     * appears only in exception stats.
     */
    public void sendDelayed(NotifyMessage msg, long delayMillis) {
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_NOTIFY, msg), delayMillis);
    }

    private void deliver(NotifyMessage msg) {

        // The record is looked up again because postDelayed and sendDelayed reach here without
        // passing through notifyInner.
        ErrorInfo notification = notificationInfos.get(msg.type);
        if (notification == null) {
            reportDefException(msg.type);
            String logMsg = "notifyInner can not find event GundamNotification for notification,id:" + formatId(msg.type) + " execute thread:" + (isMainThread() ? "main thread" : "background thread");
            ServiceManager.log(TAG, info, logMsg);
            return;
        }

        ArrayList<WeakReference<Object>> list = observers.get(msg.type);

        // A list that exists but is empty, e.g. after all observers were removed, delivers to
        // nobody and skips the not-found report in the else branch.
        if (list != null) {
            synchronized (observers) {
                // Copying under the lock that add and remove use lets callbacks register or
                // unregister observers without disturbing this loop; such changes apply from the
                // next delivery.
                list = new ArrayList<WeakReference<Object>>(list);
            }
            NotifyMessage se;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                try {
                    WeakReference<Object> item = list.get(i);

                    if (item == null) {
                        continue;
                    }
                    Object o = item.get();

                    if (o == null) {
                        continue;
                    }

                    long startTime = SystemClock.elapsedRealtime();
                    try {
                        Class<?> clazz = o.getClass();
                        Method method;

                        // Each observer gets a fresh NotifyMessage named with the record's title
                        // and built from the same bundleData.
                        se = new NotifyMessage(msg.type, notification.title, msg.bundleData);

                        Class[] parames = new Class[1];
                        parames[0] = NotifyMessage.class;

                        // The target must be declared on the observer's own class with a single
                        // NotifyMessage parameter, because getDeclaredMethod does not search
                        // superclasses; setAccessible lets it be private. An empty detail becomes
                        // onNotify in the shared record.
                        if (TextUtils.isEmpty(notification.detail)) {
                            notification.detail = "onNotify";
                            method = clazz.getDeclaredMethod("onNotify", parames);
                            method.setAccessible(true);
                            method.invoke(o, se);
                        } else {
                            method = clazz.getDeclaredMethod(notification.detail, parames);
                            method.setAccessible(true);
                            method.invoke(o, se);
                        }

                        // Success is logged only when mockEnabled is set.
                        if (ServiceManager.getInstance().mockEnabled) {
                            String logResult = "handleNotification success to dispatcher notification " + o.getClass().getSimpleName() + ",id:" + formatId(msg.type) + ",notification name:" + notification.title + ",target:" + notification.detail + " on thread " + notification.message + " execute thread:" + (isMainThread() ? "main thread" : "background thread");
                            ServiceManager.log(TAG, info, logResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.toString());
                        reportException(msg, o.getClass().getSimpleName());

                        String logResult = "handleNotification execute exception when dispatcher notification " + o.getClass().getSimpleName() + ",id:" + formatId(msg.type) + ",notification name:" + notification.title + ",target:" + notification.detail + " on thread " + notification.message + " execute thread:" + (isMainThread() ? "main thread" : "background thread");
                        ServiceManager.logError(TAG, logResult, e);

                    }

                    // Timing includes method lookup and runs even after a failed call; e.g. 2500
                    // ms exceeds TIMEOUT_MS of 2000 and records a PERF_TAG stat with that
                    // interval.
                    long intervalTime = SystemClock.elapsedRealtime() - startTime;
                    if (intervalTime > TIMEOUT_MS) {
                        //事件执行超过2秒，开始采集数据
                        HashMap<String, String> extensions = new HashMap<>();
                        extensions.put(JANK_TYPE, NTF_JANK);
                        extensions.put(NTF_ID, String.valueOf(notification.code));
                        extensions.put(NTF_NAME, notification.title);
                        extensions.put(NTF_THREAD_MODE, notification.message);
                        extensions.put(NTF_CLASS, o.getClass().getSimpleName());
                        extensions.put(JANK_INTERVAL, String.valueOf(intervalTime));
                        ServiceManager.log(TAG, info, "sendMessageSync处理超过2秒 " + extensions.toString());
                        ServiceManager.recordStat(PERF_TAG, extensions);
                    }

                } catch (Exception e) {
                    // Only exceptions escaping the per-observer handling, such as from the logging
                    // or stat calls, arrive here, and the return stops delivery to the remaining
                    // observers.
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                    reportException(msg, "");
                    if (TextUtils.isEmpty(notification.detail))
                        notification.detail = "onNotify";
                    String logResult = "handleNotification execute exception when dispatcher notification,id:" + formatId(msg.type) + ",notification name:" + notification.title + ",target:" + notification.detail + " on thread " + notification.message + " execute thread:" + (isMainThread() ? "main thread" : "background thread");
                    ServiceManager.logError(TAG, logResult, e);
                    return;
                }
            }
        } else {
            // 该通知没有注册的观察者
            String logNotFound = "notifyInner can not find Notification handler for notification,id:" + formatId(msg.type) + " execute thread:" + (isMainThread() ? "main thread" : "background thread");
            // No list was ever created for this id, so it is reported as an exception with an
            // empty class name.
            reportException(msg, "");
            ServiceManager.log(TAG, info, logNotFound);
        }
    }

    /**
     * Records the message's own name, not the registered title.
     */
    private void reportException(NotifyMessage msg, String clzName) {
        HashMap<String, String> extensions = new HashMap<>();
        extensions.put(JANK_TYPE, NTF_EXCEPTION);
        extensions.put(NTF_ID, formatId(msg.type));
        extensions.put(NTF_NAME, msg.name);
        extensions.put(NTF_CLASS, clzName);
        ServiceManager.recordStat(EXCEPTION_TAG, extensions);
    }

    /**
     * Used when an id has no record, so there is no name to report.
     */
    private void reportDefException(int type) {
        HashMap<String, String> extensions = new HashMap<>();
        extensions.put(JANK_TYPE, NTF_DEF_EXCEPTION);
        extensions.put(NTF_ID, formatId(type));
        extensions.put(NTF_NAME, "");
        ServiceManager.recordStat(EXCEPTION_TAG, extensions);
    }

    /**
     * Same stat shape as reportDefException, but keyed by name with an empty id.
     */
    private void reportDefExceptionByName(String msgName) {
        HashMap<String, String> extensions = new HashMap<>();
        extensions.put(JANK_TYPE, NTF_DEF_EXCEPTION);
        extensions.put(NTF_ID, "");
        extensions.put(NTF_NAME, msgName);
        ServiceManager.recordStat(EXCEPTION_TAG, extensions);
    }

    /**
     * 当前是否为主线程
     */
    private boolean isMainThread() {
        long currentThreadId = Thread.currentThread().getId();
        long uiThreadId = Looper.getMainLooper().getThread().getId();
        return currentThreadId == uiThreadId;
    }

    /**
     * E.g. 72235 formats as 72235(0x00011a2b), and -1 gives -1(0xffffffff).
     */
    private String formatId(int id) {
        return String.valueOf(id) + "(" + String.format("0x%08x", id) + ")";
    }
}
