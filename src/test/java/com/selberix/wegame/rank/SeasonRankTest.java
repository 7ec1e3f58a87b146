/*
 * Opens Block Duel's ranks from the home page and checks the rows built from RankApp's seeded
 * scores 210, 100, 60, 40 and 20 for Cleo, Ben, Ava, Dan and Eve. It then checks the season
 * review's first row.
 */
package com.selberix.wegame.rank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** (J9, J11) A season PK game's rank, from its detail page opened on the home page's game list, and its season review. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RankApp.class)
public class SeasonRankTest {

    @After
    public void stop() throws Exception {
        RankApp.stop();
    }

    @Test
    public void aSeasonGamesRankShowsTheTopSegmentsTheRestAndOnesOwnRowAndTheSeasonReview() throws Exception {
        RankApp.start();
        Activity ranks = RankApp.openGameRanks("Block Duel");
        View mine = ranks.findViewById(R.id.ll_my_rank);
        RecyclerView list = ranks.findViewById(R.id.recycler_view);
        // Waits for both the own-rank row and at least three list rows, since children 0 to 2 are
        // read below.
        RankApp.await(() -> mine.isShown() && list.getChildCount() > 2);
        // The top three scores share the first row, and ranks 4 and 5 get a row each.
        assertEquals("Cleo Ben Ava", RankApp.row(list.getChildAt(0), R.id.tv_nick_1, R.id.tv_nick_2, R.id.tv_nick_3));
        assertEquals("4 Dan 青铜", RankApp.row(list.getChildAt(1), R.id.tv_rank_num, R.id.tv_nick, R.id.tv_level));
        assertEquals("5 Eve 青铜", RankApp.row(list.getChildAt(2), R.id.tv_rank_num, R.id.tv_nick, R.id.tv_level));
        assertEquals("3 Ava 黄金", RankApp.row(mine, R.id.tv_rank_num, R.id.tv_nick, R.id.tv_segment));

        View season = RankApp.seasonReview(ranks);
        assertEquals("排名第3 黄金", RankApp.row(season, R.id.tv_rank, R.id.tv_content));
    }
}
