package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.selberix.wegame.StartApp;
import com.selberix.wegame.core.game.dao.GamePackages;
import com.selberix.wegame.im.plugin.PluginManager;
import com.selberix.wegame.im.plugin.invitefight.BattleCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The IM module as the app starts it, with its fight-invite banner (J1), and a battle update through its commander (J2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class IMModuleTest {

    @Before
    public void start() throws Exception {
        ImModule.start();
    }

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void moduleStartsWithTheAppAndStoresABattleUpdate() throws Exception {
        // J1: "im_start" of the app's start loaded the module: its plugins and notices are in place
        assertFalse(PluginManager.getInstance().getPlugins().isEmpty());
        // J1: a friend's fight invite, received on home (not in that chat), shows its banner there
        ChatSteps.partnerSays(10002, 2, 6, "{\"fromUid\":10002,\"gameId\":1,\"gameName\":\"Go\"}");
        ImApp.await(() -> StartApp.describe(ImApp.home).contains("邀请你一起玩《Go》"));
        // J2: a battle update from the play screen reaches the invite bubble waiting for it
        final AtomicReference<GamePackages> shown = new AtomicReference<>();
        final Bundle update = new Bundle();
        update.putString("battleId", "b1");
        update.putInt("status", 3);
        update.putLong("fromUid", ImApp.ME);
        update.putLong("winUid", ImApp.ME);
        // the bubble's read of the local record (none here) may end its wait before the update comes: wait again
        ImApp.await(() -> {
            BattleCache.getInstance().loadBattle("b1", entity -> {
                if (entity != null && entity.getStatus() == 3) {
                    shown.set(entity);
                }
            });
            cn.brivovia.genericframework.basic.GenericFramework.sendMessage("notify_battle_update", update);
            return shown.get() != null;
        });
        assertEquals(ImApp.ME, (long) shown.get().getWinUid());
    }
}
