/*
 * Stores GlobalGameEntity objects in the GLOBAL_GAME_ENTITY table through greenDAO's AbstractDao
 * hooks, with the autoincrement _id as the key. The Properties ordinals, createTable column order,
 * 1-based bind indexes and cursor offsets follow one shared layout of six columns, so every field
 * change must touch each of them. Integer fields are widened to long when bound and narrowed with
 * getInt when read back.
 */
package com.selberix.wegame.core.game.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GLOBAL_GAME_ENTITY".
*/
public class GlobalGameEntityDao extends AbstractDao<GlobalGameEntity, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so renaming needs all three places.
     */
    public static final String TABLENAME = "GLOBAL_GAME_ENTITY";

    /** Properties of entity GlobalGameEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * gameId and gameCode are Integer in Java but INTEGER columns that SQLite stores as 64-bit
         * values.
         */
        public final static Property GameId = new Property(1, Integer.class, "gameId", false, "GAME_ID");
        public final static Property GameCode = new Property(2, Integer.class, "gameCode", false, "GAME_CODE");
        public final static Property BattleId = new Property(3, String.class, "battleId", false, "BATTLE_ID");
        public final static Property OpenId = new Property(4, String.class, "openId", false, "OPEN_ID");
        public final static Property ChannelId = new Property(5, String.class, "channelId", false, "CHANNEL_ID");
    }


    public GlobalGameEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GlobalGameEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating over an
        // existing table fails.
        db.execSQL("CREATE TABLE " + constraint + "\"GLOBAL_GAME_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GAME_ID\" INTEGER," + // 1: gameId
                "\"GAME_CODE\" INTEGER," + // 2: gameCode
                "\"BATTLE_ID\" TEXT," + // 3: battleId
                "\"OPEN_ID\" TEXT," + // 4: openId
                "\"CHANNEL_ID\" TEXT);"); // 5: channelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws; any drop removes all rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GLOBAL_GAME_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, GlobalGameEntity entity) {
        // Clearing first means every null field skipped below goes in as NULL rather than the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer gameId = entity.getGameId();
        if (gameId != null) {
            // An Integer is widened to long here; getInt on read narrows it again, so values
            // outside int range would not round-trip.
            stmt.bindLong(2, gameId);
        }
 
        Integer gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindLong(3, gameCode);
        }
 
        String battleId = entity.getBattleId();
        if (battleId != null) {
            stmt.bindString(4, battleId);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(5, openId);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(6, channelId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GlobalGameEntity entity) {
        // Must stay in step with the DatabaseStatement overload above: same fields, same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(2, gameId);
        }
 
        Integer gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindLong(3, gameCode);
        }
 
        String battleId = entity.getBattleId();
        if (battleId != null) {
            stmt.bindString(4, battleId);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(5, openId);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(6, channelId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; a NULL there reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GlobalGameEntity readEntity(Cursor cursor, int offset) {
        // Every column goes through isNull before its getter, keeping SQL NULL as Java null; for
        // example, with offset 2, battleId is read from column 5.
        GlobalGameEntity entity = new GlobalGameEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // gameId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // gameCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // battleId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // openId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // channelId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GlobalGameEntity entity, int offset) {
        // Refills an existing object in place, overwriting all six fields in constructor order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGameId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGameCode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBattleId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOpenId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChannelId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GlobalGameEntity entity, long rowId) {
        // The insert's rowId equals _id because that column aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GlobalGameEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GlobalGameEntity entity) {
        // Requires a non-null entity; true only once an id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity has setters, which the in-place readEntity depends on.
        return true;
    }
    
}
