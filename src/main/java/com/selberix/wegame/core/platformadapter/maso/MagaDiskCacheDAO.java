/*
 * Persists API response cache entries in a SQLite table inside the database owned by the
 * LogDatabaseHelper singleton, and is handed to the networking SDK as its disk cache store.
 * createTable must run on that database before any other method, because every read and write
 * targets this one table. All writes go through one upsert path keyed by the cache key. Reads
 * return only the value and expiry, and deletions work either by exact key or by an expiry cutoff.
 */
package com.selberix.wegame.core.platformadapter.maso;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.mbg.maga.android.core.network.datadroid.cache.CacheEntry;
import com.alibaba.mbg.maga.android.core.network.datadroid.cache.IApiCacheDao;
import com.selberix.wegame.core.platformadapter.logdb.LogDatabaseHelper;

public class MagaDiskCacheDAO extends com.selberix.library.storage.db.BaseDao implements IApiCacheDao {

    public static final String TABLE_NAME = "maso_cache";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_EXPIRE_TIME = "expireTime";
    public static final String COLUMN_GROUP_ID = "groupId";

    /**
     * Every instance is backed by the LogDatabaseHelper singleton, so all instances read and write
     * the same rows.
     */
    public MagaDiskCacheDAO(Context context) {
        super(LogDatabaseHelper.getInstance());
    }

    /**
     * Makes key the primary key, which is what lets setIntoCache's replace-on-conflict overwrite
     * an existing entry instead of adding a second one. Passing ifNotExists true makes a repeated
     * call harmless.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + '\"' + TABLE_NAME + "\" ("
                + '\"' + COLUMN_KEY + "\" TEXT PRIMARY KEY ,"
                + '\"' + COLUMN_VALUE + "\" TEXT ,"
                + '\"' + COLUMN_EXPIRE_TIME + "\" INTEGER NOT NULL,"
                + '\"' + COLUMN_GROUP_ID + "\" INTEGER);";
        db.execSQL(sql);
    }

    @Override
    public boolean setCache(String key, String value, long expireTime) {
        // Entries stored through this overload get groupId 0.
        return setIntoCache(key, value, expireTime, 0);
    }

    @Override
    public int deleteCacheFromKey(String key) {
        SQLiteDatabase db = getWritableDatabase();
        int rows = db.delete(TABLE_NAME, COLUMN_KEY + " = ?", new String[]{key});

        return rows;
    }

    @Override
    public boolean setCache(String key, String value, long expireTime, int groupId) {
        return setIntoCache(key, value, expireTime, groupId);
    }

    @Override
    public CacheEntry getCacheEntry(String key) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(TABLE_NAME,
                new String[]{COLUMN_VALUE, COLUMN_EXPIRE_TIME},
                COLUMN_KEY + " = ?", new String[]{key}, null, null, null);

        // Stays null when no row matches the key; groupId is not read back into the entry.
        CacheEntry ret = null;
        // 检查查询结果
        if (c != null) {
            if (c.moveToFirst()) {
                String value = c.getString(0);
                long expireTime = c.getLong(1);
                ret = new CacheEntry(value, expireTime, 1);
            }

            c.close();
        }
        return ret;
    }

    @Override
    public int deleteExpiredCache(int maxTime) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row whose expireTime is strictly below maxTime and returns how many went.
        // For example, maxTime 100 deletes a row at 99 but keeps one at 100.
        int rows = db.delete(TABLE_NAME, COLUMN_EXPIRE_TIME + " < ?", new String[]{String.valueOf(maxTime)});
        return rows;
    }

    private boolean setIntoCache(String key, String data, long expireTime, int groupId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, data);
        values.put(COLUMN_EXPIRE_TIME, expireTime);
        values.put(COLUMN_GROUP_ID, groupId);

        // With CONFLICT_REPLACE, a second write for the same key replaces the old row, so the
        // latest value and expiry win. A result of -1 means the insert failed and becomes false.
        long ret = db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return ret != -1;
    }
}
