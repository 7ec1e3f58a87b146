/*
 * Stores FightRequestEntity objects as rows of the FIGHT_REQUEST_ENTITY SQLite table for
 * greenDAO's AbstractDao, which provides the generic insert, update, load and query calls. Writes
 * go through bindValues, which fills statement parameters 1 to 7 in column order. Reads go through
 * readKey and the readEntity methods, which take columns offset+0 to offset+6 from a cursor. The
 * column order in createTable, the ordinals in Properties, the bind indexes and the cursor offsets
 * describe one layout, so adding or moving a column means changing all four.
 */
package com.selberix.wegame.core.game.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;

public class FightRequestEntityDao extends AbstractDao<FightRequestEntity, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable, which repeat it as a literal.
     */
    public static final String TABLENAME = "FIGHT_REQUEST_ENTITY";

    /**
     * Properties of entity FightRequestEntity, mapping its fields to column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column position, so id is column 0 and the only key.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property ResponseId = new org.greenrobot.greendao.Property(1, Integer.class, "responseId", false, "RESPONSE_ID");
        public final static org.greenrobot.greendao.Property GameId = new org.greenrobot.greendao.Property(2, Integer.class, "gameId", false, "GAME_ID");
        public final static org.greenrobot.greendao.Property GameCode = new org.greenrobot.greendao.Property(3, Integer.class, "gameCode", false, "GAME_CODE");
        public final static org.greenrobot.greendao.Property BattleId = new org.greenrobot.greendao.Property(4, String.class, "battleId", false, "BATTLE_ID");
        public final static org.greenrobot.greendao.Property Status = new org.greenrobot.greendao.Property(5, Integer.class, "status", false, "STATUS");
        public final static org.greenrobot.greendao.Property MatchedUserInfo = new org.greenrobot.greendao.Property(6, String.class, "matchedUserInfo", false, "MATCHED_USER_INFO");
    }


    public FightRequestEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public FightRequestEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column but _id has a constraint, so every field may be NULL; a NULL _id on insert
        // makes SQLite assign the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"FIGHT_REQUEST_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RESPONSE_ID\" INTEGER," + // 1: responseId
                "\"GAME_ID\" INTEGER," + // 2: gameId
                "\"GAME_CODE\" INTEGER," + // 3: gameCode
                "\"BATTLE_ID\" TEXT," + // 4: battleId
                "\"STATUS\" INTEGER," + // 5: status
                "\"MATCHED_USER_INFO\" TEXT);"); // 6: matchedUserInfo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIGHT_REQUEST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, FightRequestEntity entity) {
        // A statement can be reused for several entities and null fields below are skipped, not
        // bound; clearing first resets every parameter to NULL so no value leaks from the previous
        // entity.
        stmt.clearBindings();

        // Parameters count from 1, so each bind index is the property ordinal plus one; a null id
        // stays NULL so the AUTOINCREMENT key is generated.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer responseId = entity.getResponseId();
        if (responseId != null) {
            stmt.bindLong(2, responseId);
        }

        Integer gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(3, gameId);
        }

        Integer gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindLong(4, gameCode);
        }

        String battleId = entity.getBattleId();
        if (battleId != null) {
            stmt.bindString(5, battleId);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }

        String matchedUserInfo = entity.getMatchedUserInfo();
        if (matchedUserInfo != null) {
            stmt.bindString(7, matchedUserInfo);
        }
    }

    /**
     * Same bindings as the overload above, for a raw Android SQLiteStatement; both must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FightRequestEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer responseId = entity.getResponseId();
        if (responseId != null) {
            stmt.bindLong(2, responseId);
        }

        Integer gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(3, gameId);
        }

        Integer gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindLong(4, gameCode);
        }

        String battleId = entity.getBattleId();
        if (battleId != null) {
            stmt.bindString(5, battleId);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }

        String matchedUserInfo = entity.getMatchedUserInfo();
        if (matchedUserInfo != null) {
            stmt.bindString(7, matchedUserInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    @Override
    public FightRequestEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row: with offset 3, id
        // comes from column 3 and matchedUserInfo from column 9. isNull is checked before each
        // read so SQL NULL becomes a Java null, not a number.
        FightRequestEntity entity = new FightRequestEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // responseId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // gameId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // gameCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // battleId
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // matchedUserInfo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FightRequestEntity entity, int offset) {
        // Refills an existing object using the same layout as the constructor call above,
        // overwriting every field, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResponseId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGameId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGameCode(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBattleId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMatchedUserInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(FightRequestEntity entity, long rowId) {
        // rowId is the key SQLite assigned on insert; storing it lets getKey and hasKey find the
        // row for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FightRequestEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity; it reports false while id is null, as for a new
     * object not yet inserted.
     */
    @Override
    public boolean hasKey(FightRequestEntity entity) {
        return entity.getId() != null;
    }

    /**
     * true lets greenDAO change entity objects in place, as the three-argument readEntity and
     * updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
