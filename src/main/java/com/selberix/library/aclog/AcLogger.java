/*
 * Holds the static state shared by the statistics code: the storage, callback and parameter
 * provider that init sets, the current page and launch source stamped onto each event, and a map
 * from shown fragments to their host fragments. write is the single path by which event lines
 * reach storage; before init it queues them in pending, and init drains that queue.
 */
package com.selberix.library.aclog;

import android.text.TextUtils;

import com.selberix.library.log.Logger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Behaviour statistics: events are built with {@link AcLogUtils}, written one JSON line each to the
 * BlobStorage given to init, and handed on in batches to the LogCallback by {@link AcLogDispatcher}.
 * Events committed before init are kept in memory (up to 100) and written when init runs.
 */
public final class AcLogger {

    /**
     * Once 100 lines are queued before init, further lines are dropped.
     */
    private static final int MAX_PENDING = 100;

    private static BlobStorage storage;
    private static LogCallback logCallback;
    private static ParamsProvider paramsProvider;
    /**
     * init and write also use this list as the lock for storage, so that setting storage and
     * queueing lines cannot interleave.
     */
    private static final List<String> pending = new ArrayList<>();

    private static String currentPage;
    private static String from;
    private static long foregroundTime;
    private static final Map<String, String> parentPages = new HashMap<>();

    private AcLogger() {
    }

    public static void init(BlobStorage blobStorage, LogCallback callback, ParamsProvider provider) {
        List<String> lines;
        synchronized (pending) {
            storage = blobStorage;
            logCallback = callback;
            paramsProvider = provider;
            // The queue is copied and cleared under the lock and then written outside it. With a
            // non-null storage, each of those writes goes straight to storage and does not return
            // to pending.
            lines = new ArrayList<>(pending);
            pending.clear();
        }
        for (String line : lines) {
            write(line);
        }
    }

    static BlobStorage getStorage() {
        return storage;
    }

    static LogCallback getLogCallback() {
        return logCallback;
    }

    public static AcLogUtils newEvent(String action) {
        return new AcLogUtils(action);
    }

    public static AcLogUtils event(String action) {
        return newEvent(action);
    }

    public static AcLogUtils create(String action) {
        return newEvent(action);
    }

    public static AcLogUtils newLog(String action) {
        return newEvent(action);
    }

    public static AcLogUtils newAcLog(String action) {
        return newEvent(action);
    }

    public static AcLogUtils newAction(String action) {
        return newEvent(action);
    }

    public static AcLogUtils newLogger(String action) {
        return newEvent(action);
    }

    public static AcLogUtils action(String action) {
        return newEvent(action);
    }

    public static AcLogUtils logEvent(String action) {
        return newEvent(action);
    }

    /**
     * Sets the page that later events are reported under.
     */
    public static void enterPage(String page) {
        currentPage = page;
    }

    public static void logPage(String page) {
        enterPage(page);
    }

    public static void mark(String page) {
        enterPage(page);
    }

    public static void pageView(String alias) {
        if (!TextUtils.isEmpty(alias)) {
            enterPage(alias);
            // A null or empty alias does nothing. Otherwise the page is set before the event is
            // built, so the pageview line also carries it.
            newEvent("pageview").page(alias).commit();
        }
    }

    public static void recordPageAlias(String alias) {
        pageView(alias);
    }

    /**
     * Remembers the host fragment of a page shown inside another, for {@link #getParentPage}.
     */
    public static void recordPage(String hostFragment, String fragment) {
        // A null fragment is not recorded, and a later call for the same fragment replaces its
        // host.
        if (fragment != null) {
            synchronized (parentPages) {
                parentPages.put(fragment, hostFragment);
            }
        }
    }

    public static void pageSwitch(String hostFragment, String fragment) {
        recordPage(hostFragment, fragment);
    }

    public static String getParentPage(String fragmentName) {
        synchronized (parentPages) {
            return fragmentName == null ? null : parentPages.get(fragmentName);
        }
    }

    /**
     * Called when a page goes away: it no longer has a host.
     */
    public static void record(String name, Object extra) {
        synchronized (parentPages) {
            // Removes the host that recordPage stored for name.
            parentPages.remove(name);
        }
    }

    public static void setFrom(String launchFrom) {
        from = launchFrom;
    }

    public static void markForeground(long time) {
        foregroundTime = time;
    }

    public static void markBackground() {
        foregroundTime = 0;
    }

    static String getCurrentPage() {
        return currentPage;
    }

    static String getFrom() {
        return from;
    }

    static Map<String, String> getCommonParams() {
        // The provider is read once into a local, so a concurrent init cannot swap it between the
        // null check and the call. A provider that throws or returns null yields an empty map, so
        // the event record is still built.
        ParamsProvider provider = paramsProvider;
        Map<String, String> params = null;
        try {
            params = provider != null ? provider.getParams() : null;
        } catch (Exception e) {
            Logger.warn(e);
        }
        return params != null ? params : new HashMap<String, String>();
    }

    /**
     * Stores one record line; the timestamp is the version the dispatcher reads and removes by.
     */
    static void write(String line) {
        BlobStorage blobStorage;
        synchronized (pending) {
            // Storage is read under the lock that init uses, so a line either joins the queue
            // before init drains it or sees the storage that init set. With no storage and 100
            // lines queued, the 101st line is dropped.
            blobStorage = storage;
            if (blobStorage == null) {
                if (pending.size() < MAX_PENDING) {
                    pending.add(line);
                }
                return;
            }
        }
        blobStorage.writeBlock(System.currentTimeMillis(), line.getBytes(Charset.forName("UTF-8")));
    }
}
