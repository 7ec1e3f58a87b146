/*
 * Builds one DAO per table from cloned copies of DaoMaster's configs, so each session gets its own
 * identity scope. It registers each DAO under an entity class for the session's generic entity
 * operations. Five of the seven DAOs have getters here; fightRequestEntityDao and
 * globalGameEntityDao have none in this class.
 */
package com.selberix.wegame.core.game.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one open database (see DaoMaster.newSession).
 */
public class DaoSession extends AbstractDaoSession {

    private final BattleEntityDao battleEntityDao;
    private final FightRequestEntityDao fightRequestEntityDao;
    private final GameListDao gameListDao;
    private final GamePackagesDao gamePackagesDao;
    private final GlobalGameEntityDao globalGameEntityDao;
    private final UsersLBSDao usersLBSDao;
    private final UsersMatchedHistoryDao usersMatchedHistoryDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        battleEntityDao = new BattleEntityDao(config(daoConfigMap, BattleEntityDao.class, type), this);
        fightRequestEntityDao = new FightRequestEntityDao(config(daoConfigMap, FightRequestEntityDao.class, type), this);
        gameListDao = new GameListDao(config(daoConfigMap, GameListDao.class, type), this);
        gamePackagesDao = new GamePackagesDao(config(daoConfigMap, GamePackagesDao.class, type), this);
        globalGameEntityDao = new GlobalGameEntityDao(config(daoConfigMap, GlobalGameEntityDao.class, type), this);
        usersLBSDao = new UsersLBSDao(config(daoConfigMap, UsersLBSDao.class, type), this);
        usersMatchedHistoryDao = new UsersMatchedHistoryDao(config(daoConfigMap, UsersMatchedHistoryDao.class, type), this);

        // Registration keys differ from the DAO names: GamePackages maps to battleEntityDao,
        // BattleEntity to gameListDao and GameList to gamePackagesDao, so entity-based session
        // calls such as insert(entity) go to those DAOs.
        registerDao(GamePackages.class, battleEntityDao);
        registerDao(FightRequestEntity.class, fightRequestEntityDao);
        registerDao(BattleEntity.class, gameListDao);
        registerDao(GameList.class, gamePackagesDao);
        registerDao(GlobalGameEntity.class, globalGameEntityDao);
        registerDao(UsersLBS.class, usersLBSDao);
        registerDao(UsersMatchedHistoryEntity.class, usersMatchedHistoryDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // get returns null for a DAO class that DaoMaster did not register, and clone() then
        // throws NullPointerException; cloning keeps the shared master config free of this
        // session's identity scope.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.None no cache is kept, so each load builds a new entity object.
        config.initIdentityScope(type);
        return config;
    }

    public BattleEntityDao getBattleEntityDao() {
        return battleEntityDao;
    }

    public GameListDao getGameListDao() {
        return gameListDao;
    }

    public GamePackagesDao getGamePackagesDao() {
        return gamePackagesDao;
    }

    public UsersLBSDao getUsersLBSDao() {
        return usersLBSDao;
    }

    public UsersMatchedHistoryDao getUsersMatchedHistoryDao() {
        return usersMatchedHistoryDao;
    }
}
