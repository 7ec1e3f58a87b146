package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selberix.wegame.StartApp;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A season game opened from the home page's game list shows its detail first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class GameDetailTest {

    @After
    public void stop() throws Exception {
        GameApp.stop();
    }

    /** (J16, J20) A season game opens on its detail: the share, detail and rank tabs with the player's segment. */
    @Test
    public void aSeasonGameShowsItsDetailTabs() throws Exception {
        Activity game = GameApp.openGame(2);
        GameApp.await(() -> StartApp.describe(game).contains("L1"));
        UltraViewPager tabs = GameApp.find(game.getWindow().getDecorView(), UltraViewPager.class);
        assertEquals(3, tabs.getAdapter().getCount());
        String shown = StartApp.describe(game);
        assertTrue(shown, shown.contains("Block Duel") && shown.contains("赛季暂无排名") && shown.contains("等待好友加入"));
    }
}
