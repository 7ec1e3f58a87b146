/*
 * Opens Star Dash, seeded as a single-player season game, from the home page and checks its
 * two-tab rank pager. It covers the current tab's top two and own row, the history tab reached
 * through its toolbar title, and the season review's first row.
 */
package com.selberix.wegame.rank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selberix.wegame.core.platformadapter.gundam.SimpleFragmentPagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** (J10, J11) A single-player season game's ranks, from its detail page opened on the home page's game list, and its season review. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RankApp.class)
public class SinglePlayerRankTest {

    @After
    public void stop() throws Exception {
        RankApp.stop();
    }

    @Test
    public void singlePlayerRanksShowTwoTabsWithOnesOwnRowAndTheSeasonReview() throws Exception {
        RankApp.start();
        Activity ranks = RankApp.openGameRanks("Star Dash");
        ViewPager pager = ranks.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        View single = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getFragment(0).getView();
        // The own-rank row being shown marks the first tab's data as loaded.
        RankApp.await(() -> single.findViewById(R.id.ll_my_rank).isShown());
        assertEquals("Ava 120 Ben 90", RankApp.row(single, R.id.tv_nick_1, R.id.tv_content_1, R.id.tv_nick_2, R.id.tv_content_2));
        assertEquals("1 Ava 120", RankApp.row(single.findViewById(R.id.ll_my_rank), R.id.tv_rank_num, R.id.tv_nick, R.id.tv_content));
        // Tapping the toolbar title switches the pager to page 1 at once, but that page's content
        // is waited for with settle, which advances the animated page change.
        RankApp.find(ranks.findViewById(R.id.sub_toolbar), "历史总榜").performClick();
        assertEquals(1, pager.getCurrentItem());
        RankApp.settle(() -> ((SimpleFragmentPagerAdapter) pager.getAdapter()).getFragment(1).getView().findViewById(R.id.ll_my_rank).isShown());
        View history = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getFragment(1).getView();
        assertEquals("1 Ava", RankApp.row(history.findViewById(R.id.ll_my_rank), R.id.tv_rank_num, R.id.tv_nick));

        View season = RankApp.seasonReview(ranks);
        // Rank 1 and 120 match Ava's own row on the first tab.
        assertEquals("排名第1 120", RankApp.row(season, R.id.tv_rank, R.id.tv_content));
    }
}
