/*
 * Maps GamePackages entities onto the BATTLE_ENTITY SQLite table for greenDAO. createTable and
 * dropTable manage the schema, and both bindValues variants write entity fields into insert and
 * update statements by position. readEntity and readKey rebuild data from a cursor, and
 * updateKeyAfterInsert stores the generated row id back on the entity. Property ordinals, the
 * column order in createTable, bind indexes (ordinal plus one) and cursor offsets (offset plus
 * ordinal) must all stay aligned; adding a column means changing all of them together.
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
 * DAO for table "BATTLE_ENTITY".
*/
public class BattleEntityDao extends AbstractDao<GamePackages, Long> {

    /**
     * The SQL strings below spell this table name out again, so a rename has to change them too.
     */
    public static final String TABLENAME = "BATTLE_ENTITY";

    /**
     * Properties of entity GamePackages.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal here, 0, sets both the cursor offset and the bind index 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property battleId = new Property(1, String.class, "battleId", false, "BATTLE_ID");
        public final static Property gameId = new Property(2, Integer.class, "gameId", false, "GAME_ID");
        public final static Property gameCode = new Property(3, Integer.class, "gameCode", false, "GAME_CODE");
        public final static Property openId = new Property(4, String.class, "openId", false, "OPEN_ID");
        public final static Property fromUid = new Property(5, Long.class, "fromUid", false, "FROM_UID");
        public final static Property targetId = new Property(6, Long.class, "targetId", false, "TARGET_ID");
        public final static Property respUid = new Property(7, Long.class, "respUid", false, "RESP_UID");
        public final static Property status = new Property(8, Integer.class, "status", false, "STATUS");
        /**
         * The last ordinal is 9, so a full row spans ten columns, from offset through offset plus
         * 9.
         */
        public final static Property winUid = new Property(9, Long.class, "winUid", false, "WIN_UID");
    }


    public BattleEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Use this form when the DAO belongs to a DaoSession; the one-argument form has no session.
     */
    public BattleEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "BATTLE_ENTITY"
        // (...), so running it again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null _id on insert lets AUTOINCREMENT assign the key, which updateKeyAfterInsert then
        // copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"BATTLE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BATTLE_ID\" TEXT," + // 1: battleId
                "\"GAME_ID\" INTEGER," + // 2: gameId
                "\"GAME_CODE\" INTEGER," + // 3: gameCode
                "\"OPEN_ID\" TEXT," + // 4: openId
                "\"FROM_UID\" INTEGER," + // 5: fromUid
                "\"TARGET_ID\" INTEGER," + // 6: targetId
                "\"RESP_UID\" INTEGER," + // 7: respUid
                "\"STATUS\" INTEGER," + // 8: status
                "\"WIN_UID\" INTEGER);"); // 9: winUid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BATTLE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GamePackages entity) {
        // Clearing first makes every field skipped below bind as SQL NULL instead of keeping the
        // previous row's value. For example, an entity with only battleId "b1" binds index 2 and
        // leaves indexes 1 and 3 to 10 NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String battleId = entity.getBattleId();
        if (battleId != null) {
            stmt.bindString(2, battleId);
        }
 
        Integer gameId = entity.getGameId();
        if (gameId != null) {
            // Integer fields are widened to long for binding. This is safe because INTEGER columns
            // hold 64-bit values.
            stmt.bindLong(3, gameId);
        }
 
        Integer gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindLong(4, gameCode);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(5, openId);
        }
 
        Long fromUid = entity.getFromUid();
        if (fromUid != null) {
            stmt.bindLong(6, fromUid);
        }
 
        Long targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindLong(7, targetId);
        }
 
        Long respUid = entity.getRespUid();
        if (respUid != null) {
            stmt.bindLong(8, respUid);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        Long winUid = entity.getWinUid();
        if (winUid != null) {
            stmt.bindLong(10, winUid);
        }
    }

    /**
     * The native Android SQLiteStatement variant. It has to bind exactly the same indexes as the
     * DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GamePackages entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String battleId = entity.getBattleId();
        if (battleId != null) {
            stmt.bindString(2, battleId);
        }
 
        Integer gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(3, gameId);
        }
 
        Integer gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindLong(4, gameCode);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(5, openId);
        }
 
        Long fromUid = entity.getFromUid();
        if (fromUid != null) {
            stmt.bindLong(6, fromUid);
        }
 
        Long targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindLong(7, targetId);
        }
 
        Long respUid = entity.getRespUid();
        if (respUid != null) {
            stmt.bindLong(8, respUid);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        Long winUid = entity.getWinUid();
        if (winUid != null) {
            stmt.bindLong(10, winUid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row. With offset 3, the id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GamePackages readEntity(Cursor cursor, int offset) {
        // Argument order must match the GamePackages constructor's parameter order and the
        // property ordinals. NULL columns become null, never 0 or an empty string.
        GamePackages entity = new GamePackages( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // battleId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // gameId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // gameCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // openId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // fromUid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // targetId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // respUid
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // winUid
        );
        // With offset 3, winUid comes from column 12, the last of the ten columns read.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GamePackages entity, int offset) {
        // Refills an existing entity in place with the same null handling, so a NULL column clears
        // a field that was set before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBattleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGameId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGameCode(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOpenId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromUid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTargetId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setRespUid(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setWinUid(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GamePackages entity, long rowId) {
        // The rowId SQLite returns becomes the entity's id, so later updates and deletes can find
        // this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GamePackages entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(GamePackages entity) {
        // Requires a non-null entity, unlike getKey. A null id here means the row has not been
        // inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changes back to this table.
        return true;
    }
    
}
