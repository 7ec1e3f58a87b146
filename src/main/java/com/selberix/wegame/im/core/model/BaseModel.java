/*
 * Shared base for SQLite-backed models. The constructor takes a shared DbHelper, a main-thread
 * Handler and an optional MessageCipher from the client's config, then calls the subclass's
 * createTable. Subclasses run statements through execSqlWithArgs and queryRaw, which log failures
 * and turn them into RetryTimesOutException, and they can post work to the main thread with
 * postToMain. Because createTable runs inside this constructor, a subclass's override executes
 * before that subclass's own field initializers and constructor body.
 */
package com.selberix.wegame.im.core.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.selberix.wegame.im.core.ImContext;
import com.selberix.wegame.im.core.api.MessageCipher;
import com.selberix.wegame.im.core.log.IMLogger;
import com.selberix.wegame.im.core.model.db.DbHelper;

/**
 * 数据库操作基类
 *
 */
public abstract class BaseModel {

    public static final String TAG = "Model";

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_DEFAULT = 1;

    public static final int DELAY_MS = 500;
    public static final int CACHE_SIZE = 100;

    protected ImContext client;

    private DbHelper dbHelper;
    private final Handler mainHandler;
    /**
     * Null when the config supplies no storage cipher; isEncryptionEnabled depends only on this.
     */
    private MessageCipher encryptor;
   
    public BaseModel(ImContext client) {
        this.client = client;
        dbHelper = DbHelper.getInstance(client.getApplicationContext());
        mainHandler = new Handler(Looper.getMainLooper());
        encryptor = client.getConfig().getStorage();
        createTable();
    }
    public MessageCipher getEncryptor() {
    	return encryptor;
    }
    
    public boolean isEncryptionEnabled(){
    	return encryptor != null;
    }
    /**
     * 创建数据库表
     */
    public abstract void createTable();

    protected void execSql(SQLiteDatabase db, String sql) throws Exception {
    	execSqlWithArgs(db, sql, null);
    }

    protected void execSqlWithArgs(SQLiteDatabase db, String sql, Object[] args) throws Exception {
        long start = System.currentTimeMillis();
        int tryCount = 0;
        // The first attempt runs with tryCount 0. Any exception raises it to 1, and the next pass
        // throws RetryTimesOutException, so the statement runs at most once per call.
        while (tryCount <= 1) {
            if (tryCount == 1) {
                throw new RetryTimesOutException("Retry sql execution more than " + tryCount + " times!");
            }
            try {
                if(args == null){
                    db.execSQL(sql);
                }else{
                    db.execSQL(sql,args);
                }
                // A statement that takes over 30 ms is only logged; the outcome is unchanged.
                if (System.currentTimeMillis() - start > 30) {
                    IMLogger.warn("Model","Timeout");
                }
                return;
            } catch (Exception e) {
                // 记录异常后重试
                IMLogger.warn("BaseModel", "execSQL exception: %s", e);
                IMLogger.warn("BaseModel", e);
                tryCount ++;
            }
        }
    }



    private class RetryTimesOutException extends Exception {
        public RetryTimesOutException(String reason) {
            super(reason);
        }
    }

    protected Cursor queryRaw(SQLiteDatabase db, String sql, String[] args) throws Exception {
        Cursor cursor = null;
        int tryCount = 0;
        long start = System.currentTimeMillis();
        // Same at-most-once pattern as execSqlWithArgs: a failed rawQuery ends in
        // RetryTimesOutException rather than a null cursor.
        while (tryCount <= 1) {
            if (tryCount == 1) {
                long diff = System.currentTimeMillis() - start;
                throw new RetryTimesOutException("Retry sql execution more than " + tryCount + " times!");
            }
            try {
                cursor = db.rawQuery(sql, args);
                break;
            } catch (Exception e) {
                IMLogger.warn("BaseModel", "rawQuery exception: %s", sql);
                IMLogger.warn("BaseModel", e);
                tryCount ++;
            }
        }
        return cursor;
    }

    /**
     * The Runnable runs later on the main looper, not on the calling thread.
     */
    protected void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    public SQLiteDatabase getWritableDatabase() {
        return dbHelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return dbHelper.getReadableDatabase();
    }

}
