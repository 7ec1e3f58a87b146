package com.selberix.library.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of a table's data access: opens its databases through the given helper.
 */
public abstract class BaseDao {

    private final SQLiteOpenHelper helper;

    public BaseDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    protected SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    protected SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }
}
