/*
 * Stores AC log blocks in the "aclog" table of the shared log database. Each block is encrypted
 * with cacheKey before insert and decrypted on read. The caller's version number is stored as the
 * row timestamp. Reads and deletes both pick rows whose timestamp is strictly below a given
 * version, so a caller can read a batch and then remove exactly that batch. Database errors are
 * logged and swallowed, so callers get an empty list or 0 instead.
 */
package com.selberix.wegame.core.platformadapter.aclog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selberix.library.aclog.BlobStorage;
import com.selberix.library.log.Logger;
import com.selberix.library.storage.db.BaseDao;
import com.selberix.wegame.core.platformadapter.logdb.LogDatabaseHelper;
import com.selberix.wegame.core.platformadapter.wg.SecurityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * blockcache+DB存储
 */
public class AcLogSqliteStore extends BaseDao implements BlobStorage {

    public static final String TABLE_NAME = "aclog";

    public static final String ID_COLUMN = "_id";

    public static final String TIMESTAMP_COLUMN = "timestamp";

    public static final String CONTENT_COLUMN = "content";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL(
            "CREATE TABLE " + constraint + '"' + TABLE_NAME + "\" (" +

                '"' + ID_COLUMN + "\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                '"' + TIMESTAMP_COLUMN + "\" INTEGER NOT NULL," + // 1: timestamp
                '"' + CONTENT_COLUMN + "\" BLOB NOT NULL);"
        ); // 2: content
    }

    /**
     * 缓存加密key
     */
    private String cacheKey;

    public AcLogSqliteStore(Context context, String cacheKey) {
        // Every instance shares the LogDatabaseHelper singleton; the context argument is not used
        // for the database.
        super(LogDatabaseHelper.getInstance());
        this.cacheKey = cacheKey;
    }

    @Override
    public void writeBlock(long version, byte[] block) {
        SQLiteDatabase db;
        // Encryption runs outside the try, so an exception from it reaches the caller rather than
        // being logged here.
        block = SecurityUtil.encryptBytes(block, this.cacheKey);
        try {
            db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(TIMESTAMP_COLUMN, version);
            contentValues.put(CONTENT_COLUMN, block);
            // SQLiteDatabase.insert reports failure by returning -1, which is ignored here, so a
            // failed write is silent.
            db.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            Logger.warn("Exception on add()");
            Logger.error(e);
        }
    }

    @Override
    public List<byte[]> readBlocks(long version) {
        List<byte[]> logsList = null;
        SQLiteDatabase db;
        Cursor cursor = null;

        try {
            db = getWritableDatabase();
            String[] columns = {CONTENT_COLUMN};
            // "Older than" is strict: with version 100 a row stamped 99 is read but one stamped
            // 100 is not. removeBlocks uses the same clause, so both calls cover the same rows.
            String whereClause = TIMESTAMP_COLUMN + " < ?";
            String[] whereArgs = {String.valueOf(version)};
            cursor = db.query(TABLE_NAME, columns, whereClause, whereArgs, null, null, null);
            if (cursor != null) {
                logsList = new ArrayList<>(cursor.getCount());
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        byte[] data = cursor.getBlob(0);
                        // If decryption throws partway, the catch logs it and the rows decrypted
                        // so far are still returned.
                        data = SecurityUtil.decryptBytes(data, this.cacheKey);
                        logsList.add(data);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("Exception on fetchByteArray()");
            Logger.error(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    Logger.error(e1);
                }
            }
        }
        // Never returns null; a failed query gives an empty list.
        return logsList == null ? Collections.<byte[]>emptyList() : logsList;
    }

    @Override
    public int removeBlocks(long version) {
        SQLiteDatabase db;
        int affectedRows = 0;
        try {
            db = getWritableDatabase();
            String whereClause = TIMESTAMP_COLUMN + " < ?";
            String[] whereArgs = {String.valueOf(version)};
            // Returns the number of rows deleted, or 0 when the delete throws.
            affectedRows = db.delete(TABLE_NAME, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.warn("Exception on remove()");
            Logger.error(e);
        }
        return affectedRows;
    }
}
