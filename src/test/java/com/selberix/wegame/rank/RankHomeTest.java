/*
 * Walks the rank home in one long test. It seeds 32 extra women and a few hearts and battles in
 * the server store, opens the rank home from the home page, and checks the vitality list's order,
 * the own rank card, liking a row and paging to the end. It then reopens the page to see the heart
 * kept, draws the toolbar's rules icon, switches to the talent tab and opens a user's profile from
 * a row. The helpers locate a row by its name and read a row's heart animation.
 */
package com.selberix.wegame.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.core.platformadapter.gundam.SimpleFragmentPagerAdapter;
import com.selberix.wegame.user.home.fragments.UserHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** (J7, J8, J17) The rank home from the home page's rank entrance: its lists, a like, its two tabs' rules, its icons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RankApp.class)
public class RankHomeTest {

    @After
    public void stop() throws Exception {
        RankApp.stop();
    }

    /** The list's row that shows the name. */
    private static View row(RecyclerView list, String name) throws Exception {
        RankApp.await(() -> RankApp.find(list, name) != null);
        View view = RankApp.find(list, name);
        // Climbs from the matching text to the list's direct child, the view that getChildAt
        // returns and that takes the row's click.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static float heart(View row) throws Exception {
        LottieAnimationView like = row.findViewById(R.id.iv_like);
        // Waits for the Lottie composition so the progress read is that of the loaded animation: 0
        // for no heart, and about 1 for a given one below.
        RankApp.await(() -> like.getComposition() != null);
        return like.getProgress();
    }

    /**
     * Native graphics mode lets the rules icon be drawn into a real bitmap whose pixels are
     * checked below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rankHomeListsByVitalityAndWinsPagesALikeGivesAHeartTabsHaveRulesARowOpensTheUser() throws Exception {
        RankApp.start();
        Store store = RankApp.server.store;
        for (int i = 0; i < 32; i++) {
            // Uids run from 20000 to 20031 with names W00 to W31, so W00 is uid 20000, as the
            // like's toUid assert below checks.
            store.insert("users", JSONObject.parseObject(String.format("{uid:%d,nickName:'W%02d',gender:2}", 20000 + i, i)));
        }
        for (int from : new int[] {10002, 20001}) {
            store.insert("loves", JSONObject.parseObject("{toUid:10003,fromUid:" + from + "}"));
        }
        // b1 is won by 10002 and b2 has no winner; both include Ava (10001).
        store.insert("battles", JSONObject.parseObject("{battleId:'b1',fromUid:10002,toUid:10001,winUid:10002}"));
        store.insert("battles", JSONObject.parseObject("{battleId:'b2',fromUid:10001,toUid:10003}"));
        final Activity rank = RankApp.openRankHome();
        RecyclerView list = rank.findViewById(R.id.list);
        // by the vitality shown (Ava two battles, Cleo with her two hearts one), then the rest in the store's order, 30 to a page
        RankApp.await(() -> list.getAdapter().getItemCount() > 30);
        assertEquals("Ava 活力值 2秒", RankApp.row(row(list, "Ava"), R.id.tv_user_name, R.id.tv_rank_value));
        assertEquals(list.getChildAt(0), row(list, "Ava"));
        assertEquals("Cleo 活力值 1秒", RankApp.row(list.getChildAt(1), R.id.tv_user_name, R.id.tv_rank_value));
        assertEquals("Ava 1", RankApp.row(rank.findViewById(R.id.my_rank_info), R.id.name, R.id.tv_order));
        assertEquals(0f, heart(row(list, "W00")), 0);
        row(list, "W00").findViewById(R.id.iv_like).performClick();
        RankApp.await(() -> store.find("loves", "fromUid", RankApp.ME) != null);
        assertEquals(20000L, store.find("loves", "fromUid", RankApp.ME).getLongValue("toUid"));
        // Scrolling to the last row asks for the next page, and settle drives the animated scroll
        // until more than 34 rows are loaded.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        RankApp.settle(() -> list.getAdapter().getItemCount() > 34);
        // Scrolling again to the new last row brings the final inserted user, W31, into view.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        RankApp.settle(() -> RankApp.find(list, "W31") != null);
        rank.finish();

        // back on the home page and in again: W00 has the heart, which the list shows on her row
        final Activity again = RankApp.openRankHome();
        RecyclerView list2 = again.findViewById(R.id.list);
        assertEquals(list2.getChildAt(2), row(list2, "W00"));
        // A loaded full heart is checked as about 1, within 0.05, while Ava, never liked here,
        // stays at exactly 0.
        assertEquals(1f, heart(row(list2, "W00")), 0.05f);
        assertEquals(0f, heart(row(list2, "Ava")), 0);

        // the rank module started with the app, and its icon (the rules') draws
        ImageView rulesIcon = again.findViewById(com.selberix.wegame.R.id.toolbar_right_slot_1);
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        rulesIcon.getDrawable().setBounds(0, 0, 48, 48);
        rulesIcon.getDrawable().draw(new Canvas(bitmap));
        // Any non-transparent pixel at the centre or at either diagonal point passes; 0 is fully
        // transparent in ARGB_8888.
        assertNotEquals(0, bitmap.getPixel(24, 24) | bitmap.getPixel(12, 12) | bitmap.getPixel(36, 36));
        rulesIcon.performClick();
        assertEquals(again.getString(R.string.rank_vitality_rule_dialog_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping the talent tab's title on the toolbar moves the pager to page 1.
        RankApp.find(again.findViewById(R.id.sub_toolbar), "游戏达人").performClick();
        ViewPager tabs = again.findViewById(R.id.view_pager);
        assertEquals(1, tabs.getCurrentItem());
        // the talent list: Ben, who won a battle, first
        RecyclerView talents = ((SimpleFragmentPagerAdapter) tabs.getAdapter()).getFragment(1).getView().findViewById(R.id.list);
        assertEquals(talents.getChildAt(0), row(talents, "Ben"));

        // The same right-hand toolbar slot now opens the talent rules, so its click follows the
        // current tab.
        again.findViewById(com.selberix.wegame.R.id.toolbar_right_slot_1).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertEquals(again.getString(R.string.rank_talent_rule_dialog_title),
                ((TextView) rules.findViewById(R.id.tv_title)).getText().toString());
        rules.dismiss();
        // a row opens the user's profile
        row(talents, "Ben").performClick();
        RankApp.await(() -> StartApp.topFragment(again) instanceof UserHomeFragment);
        assertEquals(10002L, ((UserHomeFragment) StartApp.topFragment(again)).getBundleArguments().getLong("uid"));
    }
}
