/*
 * Process-wide SQLite helper for the log database, holding the aclog and maso_cache tables. init
 * must run before getInstance, which returns null until then. Only the first init creates the
 * helper, and later calls are ignored even when they pass another suffix. resetTables drops and
 * recreates both tables, which empties them.
 */
package com.selberix.wegame.core.platformadapter.logdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selberix.library.database.SafeSQLiteOpenHelper;
import com.selberix.wegame.core.platformadapter.aclog.AcLogSqliteStore;
import com.selberix.wegame.core.platformadapter.maso.MagaDiskCacheDAO;

/**
 * 日志数据库
 */
public class LogDatabaseHelper extends SafeSQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;

    public static final String LOG_NAME_PREFIX = "wegame-log";
    public static final int LOG_VERSION = 1;

    private static LogDatabaseHelper instance;

    public static void init(Context context, String suffix) {
        if (instance == null) {
            synchronized (LogDatabaseHelper.class) {
                if (instance == null) {
                    // The name is the prefix followed by the suffix, so suffix -test gives
                    // wegame-log-test, and a null or empty suffix gives plain wegame-log.
                    StringBuilder logNameSb = new StringBuilder(LOG_NAME_PREFIX);
                    if (!TextUtils.isEmpty(suffix)) {
                        logNameSb.append(suffix + "");
                    }
                    instance = new LogDatabaseHelper(context, logNameSb.toString());
                }
            }
        }
    }

    public static LogDatabaseHelper getInstance() {
        return instance;
    }

    private LogDatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Each store creates its own table, with ifNotExists passed through unchanged.
     */
    private void createTables(SQLiteDatabase db, boolean ifNotExists) {
        AcLogSqliteStore.createTable(db, ifNotExists);

        MagaDiskCacheDAO.createTable(db, ifNotExists);
    }

    private void dropTables(SQLiteDatabase db, boolean ifExists) {
        // These literal names must match the tables the two stores create, because resetTables
        // drops them right before recreating them.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + "aclog" + "\"");
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + "maso_cache" + "\"");
    }

    public void resetTables() {
        dropTables(getWritableDatabase(), true);
        createTables(getWritableDatabase(), true);
    }
}
