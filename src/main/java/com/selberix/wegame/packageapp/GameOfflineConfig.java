package com.selberix.wegame.packageapp;

import android.taobao.windvane.packageapp.zipapp.data.b;
import android.taobao.windvane.webview.c;
import android.webkit.MimeTypeMap;

import com.selberix.wegame.packageapp.zipapp.PackageAppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The offline package of the game in play: which package serves the page's resources, and how many
 * requests it answered (hits) or not (misses).
 */
public class GameOfflineConfig {
    /** The code of the game in play; its package's key. */
    public static String currentGameCode;

    private static int requests;
    private static int hits;
    private static int misses;

    public static String getAppKey() {
        return currentGameCode;
    }

    public static void markRequest() {
        requests++;
    }

    public static void recordHit() {
        hits++;
    }

    public static void recordMiss() {
        misses++;
    }

    public static int[] getCounts() {
        return new int[]{requests, hits, misses};
    }

    /** The package's file for the URL (its path after "/mappingUrl/"), or null when the package lacks it. */
    public static c findCachedResource(String url, b info) {
        int at = url.indexOf("/" + info.mappingUrl + "/");
        File dir = PackageAppManager.getInstance().getPackageDir(getAppKey());
        if (at < 0 || dir == null) {
            return null;
        }
        File file = new File(dir, url.substring(at + info.mappingUrl.length() + 2));
        if (!file.isFile()) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            return new c(mime != null ? mime : "application/octet-stream", "utf-8", new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
