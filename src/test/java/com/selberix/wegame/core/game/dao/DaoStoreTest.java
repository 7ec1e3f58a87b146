/*
 * Writes rows through greenDAO sessions over a database named wegame-db and reads them back. One
 * test finds a GamePackages row by battleId through getBattleEntityDao. The other inserts a
 * GameList and a UsersLBS row, detaches the cached entities, and checks that each column comes
 * back from the database.
 */
package com.selberix.wegame.core.game.dao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoStoreTest {

    /**
     * Built per test instance: a writable database through DevOpenHelper and a new session over
     * it.
     */
    private final DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(
            RuntimeEnvironment.getApplication(), "wegame-db").getWritableDb()).newSession();

    @Test
    public void battleRecordIsFoundByBattleId() {
        GamePackages battle = new GamePackages();
        battle.setBattleId("b1");
        battle.setFromUid(7L);
        battle.setStatus(4);
        // insertOrReplace keeps one row per key even if the test writes it twice.
        session.getBattleEntityDao().insertOrReplace(battle);

        List<GamePackages> found = session.getBattleEntityDao().queryBuilder()
                .where(BattleEntityDao.Properties.battleId.eq("b1")).list();
        assertEquals(1, found.size());
        assertEquals(Long.valueOf(7L), found.get(0).getFromUid());
        assertEquals(Integer.valueOf(4), found.get(0).getStatus());
    }

    @Test
    public void cachedRowsKeepEachColumn() {
        GameList dependency = new GameList();
        dependency.setGameCode("g");
        dependency.setPackageCode("p");
        dependency.setPackgeOfflineAddress("zip");
        dependency.setForceOnline(true);
        session.getGamePackagesDao().insert(dependency);
        UsersLBS user = new UsersLBS();
        user.setAvataUrl("a");
        user.setNickName("n");
        user.setDistance("1km");
        session.getUsersLBSDao().insert(user);

        // detachAll clears each DAO's identity scope, so loadAll builds new objects from the rows
        // on disk, not the ones just inserted.
        session.getGamePackagesDao().detachAll();
        session.getUsersLBSDao().detachAll();
        GameList readDependency = session.getGamePackagesDao().loadAll().get(0);
        assertEquals("p", readDependency.getPackageCode());
        assertEquals("zip", readDependency.getPackgeOfflineAddress());
        // The boolean column comes back as Boolean.TRUE, not as a number.
        assertEquals(Boolean.TRUE, readDependency.getForceOnline());
        UsersLBS readUser = session.getUsersLBSDao().loadAll().get(0);
        assertEquals("a", readUser.getAvataUrl());
        assertEquals("n", readUser.getNickName());
        assertEquals("1km", readUser.getDistance());
    }
}
