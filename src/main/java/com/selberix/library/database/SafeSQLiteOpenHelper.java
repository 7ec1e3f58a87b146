/*
 * Opens the database through SQLiteOpenHelper and retries when the open fails or another thread
 * holds the lock. Each getter polls up to MAX_RETRIES times, sleeping 5 ms between attempts, and
 * returns as soon as the database it got is free. Subclasses still implement onCreate and
 * onUpgrade.
 */
package com.selberix.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selberix.library.log.Logger;

/**
 * SQLiteOpenHelper的父类，使用时直接继承本类，并且注意覆盖基类的方法不要捕获异常直接抛出即可
 */
public abstract class SafeSQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * With a 5 ms sleep per attempt, 100 retries wait about 500 ms in total before the final
     * direct call.
     */
    private static final int MAX_RETRIES = 100;

    public SafeSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 数据库被其他线程锁定或打开失败时，等待5毫秒后重试
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;

        // Retries up to MAX_RETRIES times while the open fails or another thread holds the lock;
        // an interrupt ends the wait.
        for (int retry = 0; retry < MAX_RETRIES; retry++) {
            try {
                // The first database that opens is kept, so later rounds only re-check its lock
                // and do not open it again.
                db = (db == null ? super.getReadableDatabase() : db);
                if (!db.isDbLockedByOtherThreads()) {
                    return db;
                }
            } catch (Exception e) {
                // A failed open is logged and retried rather than thrown, so callers see an
                // exception only from the final call.
                Logger.warn(e);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e1) {
                Logger.warn(e1);
                // Restores the interrupt flag and makes one direct call without retrying; any
                // exception from that call reaches the caller.
                Thread.currentThread().interrupt();
                return super.getReadableDatabase();
            }
        }
        // After all retries, this unguarded call may return a database that is still locked, or
        // may throw.
        return super.getReadableDatabase();
    }

    /**
     * 数据库被其他线程锁定或打开失败时，等待5毫秒后重试
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;

        for (int retry = 0; retry < MAX_RETRIES; retry++) {
            try {
                // Same retry scheme as getReadableDatabase, applied to the writable database.
                db = (db == null ? super.getWritableDatabase() : db);
                if (!db.isDbLockedByOtherThreads()) {
                    return db;
                }
            } catch (Exception e) {
                Logger.warn(e);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e1) {
                Logger.warn(e1);
                Thread.currentThread().interrupt();
                return super.getWritableDatabase();
            }
        }
        return super.getWritableDatabase();
    }
}
