/*
 * Tracks installed offline packages in the private "packageapp" shared preferences, storing each
 * code's installed version as text. It also gives the directory each version is unpacked into.
 * Both reach the app through DownloadManager2.getContext, so nothing is found installed until
 * DownloadManager2.init has run.
 */
package com.selberix.wegame.packageapp.zipapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.packageapp.zipapp.data.b;
import android.text.TextUtils;

import com.selberix.wegame.packageapp.DownloadManager2;

import java.io.File;

/**
 * The installed offline packages: each is unpacked under files/packageapp/&lt;code&gt;/&lt;version&gt;
 * and serves the URL path segment named by its code.
 */
public class PackageAppManager {

    private static final PackageAppManager INSTANCE = new PackageAppManager();

    public static PackageAppManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = DownloadManager2.getContext();
        // Null before DownloadManager2.init; isInstalled and getAppInfo then report nothing
        // installed.
        return context == null ? null : context.getSharedPreferences("packageapp", Context.MODE_PRIVATE);
    }

    public File getPackageDir(String code, String version) {
        return new File(new File(DownloadManager2.getContext().getFilesDir(), "packageapp/" + code), String.valueOf(version));
    }

    public boolean isInstalled(String code, String version) {
        SharedPreferences prefs = prefs();
        // String.valueOf turns a null version into the text "null", so the comparison itself never
        // throws.
        return prefs != null && !TextUtils.isEmpty(code) && String.valueOf(version).equals(prefs.getString(code, null));
    }

    public void markInstalled(String code, String version) {
        // apply writes to disk in the background, but the new version is visible to later reads at
        // once.
        prefs().edit().putString(code, String.valueOf(version)).apply();
    }

    /** The installed package of this code, or null. */
    public b getAppInfo(String code) {
        SharedPreferences prefs = prefs();
        String version = prefs == null || TextUtils.isEmpty(code) ? null : prefs.getString(code, null);
        if (version == null) {
            return null;
        }
        // Built only from the code and the stored version; GameOfflineConfig.findCachedResource
        // uses name and v to find the unpacked directory.
        b info = new b();
        info.name = code;
        info.v = version;
        info.mappingUrl = code;
        return info;
    }
}
