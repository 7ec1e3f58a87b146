/*
 * Implements SessionStorage on one private SharedPreferences file named by PREFS_NAME, and commits
 * each write synchronously so callers get its result.
 */
package com.selberix.wegame.account.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通过Preference来文件永久保存LoginSession。
 * 
 */
public class SharedPrefsStorage implements SessionStorage {

    public static final String PREFS_NAME = "com.selberix.wegame.account";

    SharedPreferences prefs;

    public SharedPrefsStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit blocks until the write is stored and returns whether it succeeded.
        return editor.commit();
    }

    @Override
    public boolean putStringIfAbsent(String key, String value) {
        return false;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public boolean remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // This commit result decides, in LoginSession.logout, whether the in-memory session is
        // cleared.
        return editor.commit();
    }
}
