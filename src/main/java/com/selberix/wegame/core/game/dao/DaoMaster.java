/*
 * Defines the store's schema. createAllTables and dropAllTables walk the same seven DAO classes,
 * and the constructor registers those classes so daoConfigMap holds a config for each, which every
 * DaoSession clones. OpenHelper builds the tables on first open. DevOpenHelper drops and rebuilds
 * every table, losing stored rows, whenever the version changes.
 */
package com.selberix.wegame.core.game.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The schema of the app's greenDAO store: its tables and the sessions over them.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to both DaoMaster and the open helper; raising it makes the helper run onUpgrade on
     * existing databases, which in DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        BattleEntityDao.createTable(db, ifNotExists);
        FightRequestEntityDao.createTable(db, ifNotExists);
        GameListDao.createTable(db, ifNotExists);
        GamePackagesDao.createTable(db, ifNotExists);
        GlobalGameEntityDao.createTable(db, ifNotExists);
        UsersLBSDao.createTable(db, ifNotExists);
        UsersMatchedHistoryDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        BattleEntityDao.dropTable(db, ifExists);
        FightRequestEntityDao.dropTable(db, ifExists);
        GameListDao.dropTable(db, ifExists);
        GamePackagesDao.dropTable(db, ifExists);
        GlobalGameEntityDao.dropTable(db, ifExists);
        UsersLBSDao.dropTable(db, ifExists);
        UsersMatchedHistoryDao.dropTable(db, ifExists);
    }

    /**
     * DaoSession looks up each DAO's config by class, so a DAO left out of this list would get a
     * null config there.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BattleEntityDao.class);
        registerDaoClass(FightRequestEntityDao.class);
        registerDaoClass(GameListDao.class);
        registerDaoClass(GamePackagesDao.class);
        registerDaoClass(GlobalGameEntityDao.class);
        registerDaoClass(UsersLBSDao.class);
        registerDaoClass(UsersMatchedHistoryDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same row twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough because onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * Drops and re-creates all tables when the schema version changes.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // true so that a table missing from an older database does not make the drop fail.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
