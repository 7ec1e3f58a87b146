/*
 * Holds the application context the package code needs and a registry of download listeners keyed
 * by package code. Listeners are added and removed under the class lock. PackageInstaller calls
 * notifyProgress and notifyResult from its download thread, and these pass each event to every
 * listener of that code. init must run before any install, since the package directory and the
 * installed-version store are reached through getContext.
 */
package com.selberix.wegame.packageapp;

import android.content.Context;

import com.selberix.wegame.packageapp.zipapp.download.ZipDownloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline package downloads: where packages are kept and who listens to each package code.
 */
public class DownloadManager2 {

    /**
     * The application context rather than the caller's, so this static field keeps no activity
     * alive; null until init.
     */
    private static Context context;
    private static final Map<String, List<ZipDownloadListener>> listeners = new HashMap<>();

    public static void init(Context appContext, boolean debug) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Several listeners may share a code; adding the same one twice makes it hear each event
     * twice.
     */
    public static synchronized void addListener(String code, ZipDownloadListener listener) {
        List<ZipDownloadListener> list = listeners.get(code);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(code, list);
        }
        list.add(listener);
    }

    public static synchronized void removeListener(String code, ZipDownloadListener listener) {
        List<ZipDownloadListener> list = listeners.get(code);
        if (list != null) {
            list.remove(listener);
        }
    }

    public static synchronized void removeAllListeners(String code) {
        // Drops the whole list, so later events for the code reach no one.
        listeners.remove(code);
    }

    private static synchronized List<ZipDownloadListener> listenersOf(String code) {
        List<ZipDownloadListener> list = listeners.get(code);
        // Returns a copy, so iteration runs outside the lock and listeners can add or remove
        // themselves while being notified.
        return list == null ? new ArrayList<ZipDownloadListener>() : new ArrayList<>(list);
    }

    /**
     * Runs on the caller's thread, which for PackageInstaller is its download thread.
     */
    static void notifyProgress(String code, int progress) {
        for (ZipDownloadListener listener : listenersOf(code)) {
            listener.onProgress(code, progress);
        }
    }

    static void notifyResult(String code, boolean success) {
        for (ZipDownloadListener listener : listenersOf(code)) {
            if (success) {
                listener.onSuccess(code);
            } else {
                listener.onFailure(code);
            }
        }
    }
}
