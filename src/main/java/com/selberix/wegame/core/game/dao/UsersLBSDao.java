/*
 * Persists UsersLBS objects in the USERS_LBS table through greenDAO's AbstractDao, which calls
 * these hooks to create and drop the table, bind fields for writes, and build or refill entities
 * from cursors. Nine fields share one layout: Properties ordinal n, createTable column n, bind
 * index n+1 and cursor column offset+n. Numeric fields become INTEGER columns, but the win and
 * lose totals and the distance are kept as TEXT, exactly as the entity holds them. The
 * autoincrement _id is the key, filled in after insert.
 */
package com.selberix.wegame.core.game.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "USERS_LBS".
*/
public class UsersLBSDao extends AbstractDao<UsersLBS, Long> {

    /**
     * The same name is written out again inside createTable and dropTable, so changing it means
     * editing those literals too.
     */
    public static final String TABLENAME = "USERS_LBS";

    /** Properties of entity UsersLBS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals here must match the column order in createTable and the offsets read in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property AvataUrl = new Property(2, String.class, "avataUrl", false, "AVATA_URL");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property Gender = new Property(4, Integer.class, "gender", false, "GENDER");
        /**
         * These totals are String fields in TEXT columns, so ordering by them in SQL compares
         * text; for example, "10" sorts before "9".
         */
        public final static Property WinTimesTotal = new Property(5, String.class, "winTimesTotal", false, "WIN_TIMES_TOTAL");
        public final static Property LoseTimesTotal = new Property(6, String.class, "loseTimesTotal", false, "LOSE_TIMES_TOTAL");
        /**
         * distance is TEXT as well, so numeric comparison in a query would need a cast.
         */
        public final static Property Distance = new Property(7, String.class, "distance", false, "DISTANCE");
        public final static Property Online = new Property(8, Integer.class, "online", false, "ONLINE");
    }


    public UsersLBSDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public UsersLBSDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY AUTOINCREMENT is the rowid alias, and ids of deleted rows are
        // not reused; the other columns all accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USERS_LBS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"AVATA_URL\" TEXT," + // 2: avataUrl
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"GENDER\" INTEGER," + // 4: gender
                "\"WIN_TIMES_TOTAL\" TEXT," + // 5: winTimesTotal
                "\"LOSE_TIMES_TOTAL\" TEXT," + // 6: loseTimesTotal
                "\"DISTANCE\" TEXT," + // 7: distance
                "\"ONLINE\" INTEGER);"); // 8: online
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, SQLite throws when USERS_LBS is absent; either way, a successful
        // drop deletes every row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS_LBS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, UsersLBS entity) {
        // Resetting all parameters first ensures that a field skipped for being null is written as
        // NULL and not as a value left from an earlier bind.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, letting SQLite choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        String avataUrl = entity.getAvataUrl();
        if (avataUrl != null) {
            stmt.bindString(3, avataUrl);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            // gender and online are Integer fields bound through bindLong, so they are widened
            // here and read back with getInt.
            stmt.bindLong(5, gender);
        }
 
        String winTimesTotal = entity.getWinTimesTotal();
        if (winTimesTotal != null) {
            stmt.bindString(6, winTimesTotal);
        }
 
        String loseTimesTotal = entity.getLoseTimesTotal();
        if (loseTimesTotal != null) {
            stmt.bindString(7, loseTimesTotal);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(8, distance);
        }
 
        Integer online = entity.getOnline();
        if (online != null) {
            stmt.bindLong(9, online);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UsersLBS entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same nine values at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        String avataUrl = entity.getAvataUrl();
        if (avataUrl != null) {
            stmt.bindString(3, avataUrl);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(5, gender);
        }
 
        String winTimesTotal = entity.getWinTimesTotal();
        if (winTimesTotal != null) {
            stmt.bindString(6, winTimesTotal);
        }
 
        String loseTimesTotal = entity.getLoseTimesTotal();
        if (loseTimesTotal != null) {
            stmt.bindString(7, loseTimesTotal);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(8, distance);
        }
 
        Integer online = entity.getOnline();
        if (online != null) {
            stmt.bindLong(9, online);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets a cursor carry other columns before this entity's; the key is the first of
        // its nine.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UsersLBS readEntity(Cursor cursor, int offset) {
        // Each value is checked with isNull before its getter so a NULL column yields null instead
        // of a default; for example, with offset 3, uid comes from column 4 and online from column
        // 11.
        UsersLBS entity = new UsersLBS(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avataUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // winTimesTotal
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // loseTimesTotal
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // distance
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // online
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UsersLBS entity, int offset) {
        // Overwrites every field of the given instance, id included, with the same column mapping
        // as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAvataUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWinTimesTotal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLoseTimesTotal(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDistance(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOnline(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UsersLBS entity, long rowId) {
        // The returned rowId is the new _id; for example, the first insert into an empty table
        // gives 1, which is stored on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UsersLBS entity) {
        // Returns null both when the entity is null and when it has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UsersLBS entity) {
        // Reads the id directly, so the argument must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because UsersLBS can be changed through setters, as the in-place readEntity
        // requires.
        return true;
    }
    
}
