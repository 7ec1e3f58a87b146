/*
 * Maps UsersMatchedHistoryEntity objects to and from rows of a seven-column SQLite table through
 * greenDAO's AbstractDao. Writes bind an array built from the entity in column order, and reads
 * copy cursor columns starting at an offset back through the setters. The Properties ordinals, the
 * CREATE TABLE columns, the values array and the cursor offsets must keep one order, because
 * binding and reading go by position only.
 */
package com.selberix.wegame.core.game.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USERS_MATCHED_HISTORY".
 */
public class UsersMatchedHistoryDao extends AbstractDao<UsersMatchedHistoryEntity, Long> {

    public static final String TABLENAME = "USERS_MATCHED_HISTORY";

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name.
     * greenDAO queries name columns through these constants.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property AvataUrl = new Property(2, String.class, "avataUrl", false, "AVATA_URL");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property Gender = new Property(4, Integer.class, "gender", false, "GENDER");
        public final static Property WinTimesTotal = new Property(5, String.class, "winTimesTotal", false, "WIN_TIMES_TOTAL");
        public final static Property LoseTimesTotal = new Property(6, String.class, "loseTimesTotal", false, "LOSE_TIMES_TOTAL");
    }

    public UsersMatchedHistoryDao(DaoConfig config) {
        super(config);
    }

    public UsersMatchedHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USERS_MATCHED_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UID\" INTEGER," +
                "\"AVATA_URL\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"GENDER\" INTEGER," +
                "\"WIN_TIMES_TOTAL\" TEXT," +
                "\"LOSE_TIMES_TOTAL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS_MATCHED_HISTORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UsersMatchedHistoryEntity entity) {
        // Null values below are skipped rather than bound. Clearing first leaves those slots NULL,
        // so a reused statement cannot keep the previous entity's value in that column.
        stmt.clearBindings();
        Object[] values = values(entity);
        // Parameter indexes are 1-based, so array slot i binds to parameter i+1. For example,
        // gender at index 4 binds to parameter 5, the GENDER column.
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                // Every non-string value here is a Long or an Integer and is widened to long. A
                // gender of 1 therefore binds as 1L in the INTEGER column.
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UsersMatchedHistoryEntity entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    private static Object[] values(UsersMatchedHistoryEntity entity) {
        // This order is the table's column order. A new field must go here, in createTable, in
        // Properties and in readEntity, all at the same position.
        return new Object[]{entity.getId(), entity.getUid(), entity.getAvataUrl(), entity.getNickName(),
                entity.getGender(), entity.getWinTimesTotal(), entity.getLoseTimesTotal()};
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UsersMatchedHistoryEntity readEntity(Cursor cursor, int offset) {
        UsersMatchedHistoryEntity entity = new UsersMatchedHistoryEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UsersMatchedHistoryEntity entity, int offset) {
        // Each column is read at offset plus its ordinal. A NULL column becomes a null field
        // rather than the default value the getter would return.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAvataUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWinTimesTotal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLoseTimesTotal(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(UsersMatchedHistoryEntity entity, long rowId) {
        // The row id SQLite assigns on insert is written back into the entity, so later updates or
        // deletes of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UsersMatchedHistoryEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UsersMatchedHistoryEntity entity) {
        // A null id means the entity has not been inserted yet. The entity itself must not be null
        // here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
