/*
 * Maps GameList objects to rows of the GAME_PACKAGES SQLite table for greenDAO's AbstractDao,
 * which calls these hooks to insert, update, load and refresh entities. Each field has one fixed
 * position: Properties ordinal n is column n in createTable, bind index n+1 in both bindValues
 * overloads, and cursor column offset+n in both readEntity overloads. Adding or reordering a field
 * means changing all of these together. The _id column is the key, and an entity inserted without
 * an id gets one from SQLite, which updateKeyAfterInsert writes back.
 */
package com.selberix.wegame.core.game.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GAME_PACKAGES".
*/
public class GamePackagesDao extends AbstractDao<GameList, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable spell out again instead of
     * using this constant.
     */
    public static final String TABLENAME = "GAME_PACKAGES";

    /** Properties of entity GameList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, entity field name, primary-key flag and column
         * name; only Id is marked as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GameCode = new Property(1, String.class, "gameCode", false, "GAME_CODE");
        public final static Property GameVersion = new Property(2, String.class, "gameVersion", false, "GAME_VERSION");
        public final static Property PackageCode = new Property(3, String.class, "packageCode", false, "PACKAGE_CODE");
        public final static Property PackageVersion = new Property(4, String.class, "packageVersion", false, "PACKAGE_VERSION");
        public final static Property PackageSize = new Property(5, Long.class, "packageSize", false, "PACKAGE_SIZE");
        public final static Property PackgeOfflineAddress = new Property(6, String.class, "packgeOfflineAddress", false, "PACKGE_OFFLINE_ADDRESS");
        /**
         * Stored as INTEGER because SQLite has no boolean type; bindValues writes 1 or 0, and
         * readEntity turns any nonzero value back into true.
         */
        public final static Property ForceOnline = new Property(7, Boolean.class, "forceOnline", false, "FORCE_ONLINE");
        public final static Property PackageId = new Property(8, Long.class, "packageId", false, "PACKAGE_ID");
    }


    public GamePackagesDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GamePackagesDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing on an
        // existing table; with false SQLite raises an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and AUTOINCREMENT stops ids of
        // deleted rows from being reused; no other column is NOT NULL, which matches the null
        // skips in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_PACKAGES\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GAME_CODE\" TEXT," + // 1: gameCode
                "\"GAME_VERSION\" TEXT," + // 2: gameVersion
                "\"PACKAGE_CODE\" TEXT," + // 3: packageCode
                "\"PACKAGE_VERSION\" TEXT," + // 4: packageVersion
                "\"PACKAGE_SIZE\" INTEGER," + // 5: packageSize
                "\"PACKGE_OFFLINE_ADDRESS\" TEXT," + // 6: packgeOfflineAddress
                "\"FORCE_ONLINE\" INTEGER," + // 7: forceOnline
                "\"PACKAGE_ID\" INTEGER);"); // 8: packageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With false, dropping a table that does not exist makes SQLite throw; dropping also
        // discards every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_PACKAGES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, GameList entity) {
        // Fields that are null are skipped below, so without this a reused statement would keep
        // the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindString(2, gameCode);
        }
 
        String gameVersion = entity.getGameVersion();
        if (gameVersion != null) {
            stmt.bindString(3, gameVersion);
        }
 
        String packageCode = entity.getPackageCode();
        if (packageCode != null) {
            stmt.bindString(4, packageCode);
        }
 
        String packageVersion = entity.getPackageVersion();
        if (packageVersion != null) {
            stmt.bindString(5, packageVersion);
        }
 
        Long packageSize = entity.getPackageSize();
        if (packageSize != null) {
            stmt.bindLong(6, packageSize);
        }
 
        String packgeOfflineAddress = entity.getPackgeOfflineAddress();
        if (packgeOfflineAddress != null) {
            stmt.bindString(7, packgeOfflineAddress);
        }
 
        Boolean forceOnline = entity.getForceOnline();
        if (forceOnline != null) {
            // For example, true binds 1 and false binds 0, while null binds nothing and the column
            // stays NULL.
            stmt.bindLong(8, forceOnline ? 1L: 0L);
        }
 
        Long packageId = entity.getPackageId();
        if (packageId != null) {
            stmt.bindLong(9, packageId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GameList entity) {
        // Binds the same values at the same indexes as the DatabaseStatement overload above; the
        // two must change together or rows would differ by statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindString(2, gameCode);
        }
 
        String gameVersion = entity.getGameVersion();
        if (gameVersion != null) {
            stmt.bindString(3, gameVersion);
        }
 
        String packageCode = entity.getPackageCode();
        if (packageCode != null) {
            stmt.bindString(4, packageCode);
        }
 
        String packageVersion = entity.getPackageVersion();
        if (packageVersion != null) {
            stmt.bindString(5, packageVersion);
        }
 
        Long packageSize = entity.getPackageSize();
        if (packageSize != null) {
            stmt.bindLong(6, packageSize);
        }
 
        String packgeOfflineAddress = entity.getPackgeOfflineAddress();
        if (packgeOfflineAddress != null) {
            stmt.bindString(7, packgeOfflineAddress);
        }
 
        Boolean forceOnline = entity.getForceOnline();
        if (forceOnline != null) {
            stmt.bindLong(8, forceOnline ? 1L: 0L);
        }
 
        Long packageId = entity.getPackageId();
        if (packageId != null) {
            stmt.bindLong(9, packageId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 0 the key is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GameList readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong, getShort and getString return
        // primitives or values that cannot mark a missing number. For example, with offset 4 the
        // id comes from column 4, packageCode from column 7 and packageId from column 12.
        GameList entity = new GameList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gameCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gameVersion
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // packageCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // packageVersion
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // packageSize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // packgeOfflineAddress
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // forceOnline
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // packageId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GameList entity, int offset) {
        // Overwrites every field of an existing instance, including id, in the same column order
        // as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGameCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGameVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackageCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackageVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPackgeOfflineAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setForceOnline(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPackageId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GameList entity, long rowId) {
        // Because _id aliases the rowid, rowId is the new row's key; for example, the first insert
        // into an empty table returns 1 and sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GameList entity) {
        // A null entity and one never inserted both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GameList entity) {
        // Dereferences the entity, so the argument must not be null; false means no id has been
        // assigned yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that GameList fields can be set after construction, which the in-place
        // readEntity overload needs.
        return true;
    }
    
}
