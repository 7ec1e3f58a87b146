package com.selberix.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selberix.library.log.Logger;

/**
 * SQLiteOpenHelper的父类，使用时直接继承本类，并且注意覆盖基类的方法不要捕获异常直接抛出即可
 */
public abstract class SafeSQLiteOpenHelper extends SQLiteOpenHelper {
    public SafeSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 数据库被当前线程锁定或打开失败时，等待5毫秒后重试
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;

        // Retries with no limit: an open failure or a lock held by this thread keeps the call
        // looping, and an interrupt is only logged.
        while (true) {
            try {
                // Once opened, the same instance is kept, so later rounds only re-check the lock.
                db = (db == null ? super.getReadableDatabase() : db);
                if (!db.isDbLockedByCurrentThread()) {
                    return db;
                }
            } catch (Exception e) {
                Logger.warn(e);
            }
            try {
                // The 5 ms sleep keeps each retry from spinning.
                Thread.sleep(5);
            } catch (InterruptedException e1) {
                Logger.warn(e1);
            }
        }
    }

    /**
     * 数据库被当前线程锁定或打开失败时，等待5毫秒后重试
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;

        while (true) {
            try {
                db = (db == null ? super.getWritableDatabase() : db);
                if (!db.isDbLockedByCurrentThread()) {
                    return db;
                }
            } catch (Exception e) {
                Logger.warn(e);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e1) {
                Logger.warn(e1);
            }
        }
    }
}
