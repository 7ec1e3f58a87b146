package com.selberix.wegame.packageapp;

import android.taobao.windvane.packageapp.zipapp.data.b;
import android.taobao.windvane.webview.c;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.selberix.wegame.packageapp.zipapp.PackageAppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The offline package of the game in play: which game it is, and how many of its page's requests
 * were asked of the package (filter), answered from it (finished; from memory or disk) or left to
 * the network (fallback). The package's files are read from disk each time, so memory stays 0.
 */
public class GameOfflineConfig {

    public static volatile String currentGameCode = "";
    public static volatile int currentGameId;
    public static volatile int filter;
    public static volatile int finished;
    public static volatile int memory;
    public static volatile int disk;
    public static volatile int fallback;

    private static final Map<String, Integer> gameIds = new HashMap<>();

    public static synchronized void setCurrentGame(String gameCode, int gameId) {
        currentGameCode = gameCode;
        currentGameId = gameId;
        filter = 0;
        finished = 0;
        memory = 0;
        disk = 0;
        fallback = 0;
    }

    public static synchronized void bindGameId(String gameCode, int gameId) {
        gameIds.put(gameCode, gameId);
    }

    /** The package of this code was just installed: the game in play under it starts counting again. */
    public static synchronized void markReady(String gameCode) {
        if (TextUtils.equals(gameCode, currentGameCode)) {
            setCurrentGame(gameCode, currentGameId);
        }
    }

    public static String getAppKey() {
        return currentGameCode;
    }

    public static synchronized void markRequest() {
        filter++;
    }

    public static synchronized void recordHit() {
        finished++;
        disk++;
    }

    public static synchronized void recordMiss() {
        fallback++;
    }

    /** The file the package holds for this URL (the part after the package's path segment), or null. */
    public static c findCachedResource(String url, b packageInfo) {
        String segment = "/" + packageInfo.mappingUrl + "/";
        int index = url.indexOf(segment);
        if (index < 0) {
            return null;
        }
        File file = new File(PackageAppManager.getInstance().getPackageDir(packageInfo.name, packageInfo.v), url.substring(index + segment.length()));
        if (!file.isFile()) {
            return null;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        try {
            return new c(mimeType == null ? "application/octet-stream" : mimeType, "UTF-8", new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
