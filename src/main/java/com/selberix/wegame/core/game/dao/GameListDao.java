/*
 * Stores BattleEntity objects as rows of the GAME_LIST SQLite table, on top of greenDAO's
 * AbstractDao, which provides the generic insert, update, load and query calls. bindValues writes
 * the 18 fields to statement parameters 1 to 18, and readKey and the readEntity methods read them
 * back from cursor columns offset+0 to offset+17. Both directions share one column layout, defined
 * by createTable and the ordinals in Properties. After an insert the base class passes the
 * generated row id to updateKeyAfterInsert, which stores it on the entity. Every field is
 * nullable, and forceOnline is kept as an INTEGER 0 or 1 because SQLite has no boolean type.
 */
package com.selberix.wegame.core.game.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;

public class GameListDao extends AbstractDao<BattleEntity, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable, which repeat it as a literal
     * rather than using this constant.
     */
    public static final String TABLENAME = "GAME_LIST";

    /**
     * Properties of entity BattleEntity, mapping its fields to column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the ordinal, which equals the column's position in
         * createTable, its bind index minus one, and its offset in readEntity; id (ordinal 0) is
         * the only property flagged as primary key.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property GameId = new org.greenrobot.greendao.Property(1, Integer.class, "gameId", false, "GAME_ID");
        public final static org.greenrobot.greendao.Property GameName = new org.greenrobot.greendao.Property(2, String.class, "gameName", false, "GAME_NAME");
        /**
         * gameCode here is a String in a TEXT column, so it keeps text as given rather than
         * converting it to a number.
         */
        public final static org.greenrobot.greendao.Property FightType = new org.greenrobot.greendao.Property(3, Integer.class, "fightType", false, "FIGHT_TYPE");
        public final static org.greenrobot.greendao.Property GameCode = new org.greenrobot.greendao.Property(4, String.class, "gameCode", false, "GAME_CODE");
        public final static org.greenrobot.greendao.Property GameVersion = new org.greenrobot.greendao.Property(5, String.class, "gameVersion", false, "GAME_VERSION");
        public final static org.greenrobot.greendao.Property IconUrl = new org.greenrobot.greendao.Property(6, String.class, "iconUrl", false, "ICON_URL");
        public final static org.greenrobot.greendao.Property Players = new org.greenrobot.greendao.Property(7, Integer.class, "players", false, "PLAYERS");
        public final static org.greenrobot.greendao.Property PlayUrl = new org.greenrobot.greendao.Property(8, String.class, "playUrl", false, "PLAY_URL");
        public final static org.greenrobot.greendao.Property BottomBeginColorHex = new org.greenrobot.greendao.Property(9, String.class, "bottomBeginColorHex", false, "BOTTOM_BEGIN_COLOR_HEX");
        public final static org.greenrobot.greendao.Property BottomEndColorHex = new org.greenrobot.greendao.Property(10, String.class, "bottomEndColorHex", false, "BOTTOM_END_COLOR_HEX");
        public final static org.greenrobot.greendao.Property OfflineAddress = new org.greenrobot.greendao.Property(11, String.class, "offlineAddress", false, "OFFLINE_ADDRESS");
        public final static org.greenrobot.greendao.Property GameDirection = new org.greenrobot.greendao.Property(12, Integer.class, "gameDirection", false, "GAME_DIRECTION");
        /**
         * forceOnline is a Boolean in Java but an INTEGER column, so it is converted on each write
         * and read below.
         */
        public final static org.greenrobot.greendao.Property ForceOnline = new org.greenrobot.greendao.Property(13, Boolean.class, "forceOnline", false, "FORCE_ONLINE");
        /**
         * packageSize and packageId use Long, so they are read with getLong and can hold values
         * beyond the int range used by the Integer fields.
         */
        public final static org.greenrobot.greendao.Property PackageSize = new org.greenrobot.greendao.Property(14, Long.class, "packageSize", false, "PACKAGE_SIZE");
        public final static org.greenrobot.greendao.Property PackageId = new org.greenrobot.greendao.Property(15, Long.class, "packageId", false, "PACKAGE_ID");
        public final static org.greenrobot.greendao.Property Season = new org.greenrobot.greendao.Property(16, Integer.class, "season", false, "SEASON");
        public final static org.greenrobot.greendao.Property BackgroundUrl = new org.greenrobot.greendao.Property(17, String.class, "backgroundUrl", false, "BACKGROUND_URL");
    }


    public GameListDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public GameListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing when the table already exists instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id has a constraint; all other columns accept NULL, which is how null entity
        // fields are stored. A NULL _id on insert gets the next rowid from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GAME_ID\" INTEGER," + // 1: gameId
                "\"GAME_NAME\" TEXT," + // 2: gameName
                "\"FIGHT_TYPE\" INTEGER," + // 3: fightType
                "\"GAME_CODE\" TEXT," + // 4: gameCode
                "\"GAME_VERSION\" TEXT," + // 5: gameVersion
                "\"ICON_URL\" TEXT," + // 6: iconUrl
                "\"PLAYERS\" INTEGER," + // 7: players
                "\"PLAY_URL\" TEXT," + // 8: playUrl
                "\"BOTTOM_BEGIN_COLOR_HEX\" TEXT," + // 9: bottomBeginColorHex
                "\"BOTTOM_END_COLOR_HEX\" TEXT," + // 10: bottomEndColorHex
                "\"OFFLINE_ADDRESS\" TEXT," + // 11: offlineAddress
                "\"GAME_DIRECTION\" INTEGER," + // 12: gameDirection
                "\"FORCE_ONLINE\" INTEGER," + // 13: forceOnline
                "\"PACKAGE_SIZE\" INTEGER," + // 14: packageSize
                "\"PACKAGE_ID\" INTEGER," + // 15: packageId
                "\"SEASON\" INTEGER," + // 16: season
                "\"BACKGROUND_URL\" TEXT);"); // 17: backgroundUrl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails inside execSQL; passing true makes
        // it do nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, BattleEntity entity) {
        // Reset all 18 parameters to NULL first. Null fields below are skipped rather than bound,
        // so a reused statement would otherwise keep the previous entity's values in those slots.
        stmt.clearBindings();

        // A null id stays unbound (NULL), letting the AUTOINCREMENT key be assigned on insert; a
        // set id is bound to parameter 1.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(2, gameId);
        }

        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(3, gameName);
        }

        Integer fightType = entity.getFightType();
        if (fightType != null) {
            stmt.bindLong(4, fightType);
        }

        String gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindString(5, gameCode);
        }

        String gameVersion = entity.getGameVersion();
        if (gameVersion != null) {
            stmt.bindString(6, gameVersion);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }

        Integer players = entity.getPlayers();
        if (players != null) {
            stmt.bindLong(8, players);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(9, playUrl);
        }

        String bottomBeginColorHex = entity.getBottomBeginColorHex();
        if (bottomBeginColorHex != null) {
            stmt.bindString(10, bottomBeginColorHex);
        }

        String bottomEndColorHex = entity.getBottomEndColorHex();
        if (bottomEndColorHex != null) {
            stmt.bindString(11, bottomEndColorHex);
        }

        String offlineAddress = entity.getOfflineAddress();
        if (offlineAddress != null) {
            stmt.bindString(12, offlineAddress);
        }

        Integer gameDirection = entity.getGameDirection();
        if (gameDirection != null) {
            stmt.bindLong(13, gameDirection);
        }

        Boolean forceOnline = entity.getForceOnline();
        if (forceOnline != null) {
            // Writes the Boolean as 1 for true and 0 for false; null leaves the column NULL, so
            // three states are stored: true, false and unknown.
            stmt.bindLong(14, forceOnline ? 1L : 0L);
        }

        // Long fields are bound directly; the Integer fields above are widened to long by
        // bindLong, for example players 4 is stored as 4.
        Long packageSize = entity.getPackageSize();
        if (packageSize != null) {
            stmt.bindLong(15, packageSize);
        }

        Long packageId = entity.getPackageId();
        if (packageId != null) {
            stmt.bindLong(16, packageId);
        }

        Integer season = entity.getSeason();
        if (season != null) {
            stmt.bindLong(17, season);
        }

        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(18, backgroundUrl);
        }
    }

    /**
     * Same bindings as the overload above, for a raw Android SQLiteStatement; a change to one must
     * go into both, or rows will be written differently depending on which statement type the base
     * class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BattleEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(2, gameId);
        }

        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(3, gameName);
        }

        Integer fightType = entity.getFightType();
        if (fightType != null) {
            stmt.bindLong(4, fightType);
        }

        String gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindString(5, gameCode);
        }

        String gameVersion = entity.getGameVersion();
        if (gameVersion != null) {
            stmt.bindString(6, gameVersion);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }

        Integer players = entity.getPlayers();
        if (players != null) {
            stmt.bindLong(8, players);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(9, playUrl);
        }

        String bottomBeginColorHex = entity.getBottomBeginColorHex();
        if (bottomBeginColorHex != null) {
            stmt.bindString(10, bottomBeginColorHex);
        }

        String bottomEndColorHex = entity.getBottomEndColorHex();
        if (bottomEndColorHex != null) {
            stmt.bindString(11, bottomEndColorHex);
        }

        String offlineAddress = entity.getOfflineAddress();
        if (offlineAddress != null) {
            stmt.bindString(12, offlineAddress);
        }

        Integer gameDirection = entity.getGameDirection();
        if (gameDirection != null) {
            stmt.bindLong(13, gameDirection);
        }

        Boolean forceOnline = entity.getForceOnline();
        if (forceOnline != null) {
            stmt.bindLong(14, forceOnline ? 1L : 0L);
        }

        Long packageSize = entity.getPackageSize();
        if (packageSize != null) {
            stmt.bindLong(15, packageSize);
        }

        Long packageId = entity.getPackageId();
        if (packageId != null) {
            stmt.bindLong(16, packageId);
        }

        Integer season = entity.getSeason();
        if (season != null) {
            stmt.bindLong(17, season);
        }

        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(18, backgroundUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first of this entity's columns; checking isNull first makes a NULL
        // key come back as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    @Override
    public BattleEntity readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so with offset 2 id
        // comes from column 2 and backgroundUrl from column 19. The order of arguments must match
        // BattleEntity's constructor and the column order in createTable.
        BattleEntity entity = new BattleEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // gameId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gameName
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // fightType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gameCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gameVersion
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iconUrl
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // players
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // playUrl
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bottomBeginColorHex
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bottomEndColorHex
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // offlineAddress
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // gameDirection
                cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // forceOnline
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // packageSize
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // packageId
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // season
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // backgroundUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BattleEntity entity, int offset) {
        // Refills an existing object from the same column layout as the constructor call above.
        // Every setter runs, so a field whose column is NULL is set to null rather than left
        // unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGameId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGameName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFightType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setGameCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGameVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIconUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlayers(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPlayUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBottomBeginColorHex(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBottomEndColorHex(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOfflineAddress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGameDirection(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // Uses the same nonzero-means-true conversion as the constructor path, so both read paths
        // return the same Boolean for a given row.
        entity.setForceOnline(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setPackageSize(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setPackageId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setSeason(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setBackgroundUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(BattleEntity entity, long rowId) {
        // rowId is the value SQLite assigned on insert; writing it back makes getKey return the
        // real key, so later update or delete calls target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BattleEntity entity) {
        // Returns null for a null entity or for one not yet inserted, so the two cases cannot be
        // told apart from the result alone.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BattleEntity entity) {
        // Unlike getKey, this requires a non-null entity; it returns false while id is null, for
        // instance for a new entity before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
