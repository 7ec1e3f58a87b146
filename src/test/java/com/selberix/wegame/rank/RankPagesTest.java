package com.selberix.wegame.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.rank.history.RankHistoryFragment;
import com.selberix.wegame.core.platformadapter.gundam.SimpleFragmentPagerAdapter;
import com.selberix.wegame.im.ImApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The rank pages reached from the app's start as a user reaches them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RankApp.class)
public class RankPagesTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    /** The shown view whose text is the given one, or null. */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home page's rank entrance, as a user taps it. */
    private static Activity openRankHome() throws Exception {
        View entrance = ImApp.home.findViewById(com.selberix.wegame.R.id.fl_small_rank_entrance);
        ImApp.await(() -> entrance.isShown());
        entrance.performClick();
        return StartApp.next();
    }

    /** The list's row that shows the name. */
    private static View row(RecyclerView list, String name) throws Exception {
        ImApp.await(() -> find(list, name) != null);
        View view = find(list, name);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static float heart(View row) throws Exception {
        LottieAnimationView like = row.findViewById(R.id.iv_like);
        ImApp.await(() -> like.getComposition() != null);
        return like.getProgress();
    }

    /** Runs the main looper with its clock (scrolls are animated) until the condition holds. */
    private static void scroll(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rankHomeListsWomenByHeartsPagesALikeGivesAHeartAndBothTabsHaveRules() throws Exception {
        ImApp.start();
        Store store = ImApp.server.store;
        for (int i = 0; i < 32; i++) {
            store.insert("users", JSONObject.parseObject(String.format("{uid:%d,nickName:'W%02d',gender:2}", 20000 + i, i)));
        }
        for (int from : new int[] {10002, 20001}) {
            store.insert("loves", JSONObject.parseObject("{toUid:10003,fromUid:" + from + "}"));
        }
        final Activity rank = openRankHome();
        RecyclerView list = rank.findViewById(R.id.list);
        // Cleo has two hearts, then the rest in the store's order, 30 to a page
        ImApp.await(() -> list.getAdapter().getItemCount() > 30);
        assertEquals(list.getChildAt(0), row(list, "Cleo"));
        assertEquals(list.getChildAt(1), row(list, "Ava"));
        assertEquals(0f, heart(row(list, "W00")), 0);
        row(list, "W00").findViewById(R.id.iv_like).performClick();
        ImApp.await(() -> store.find("loves", "fromUid", ImApp.ME) != null);
        assertEquals(20000L, store.find("loves", "fromUid", ImApp.ME).getLongValue("toUid"));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        scroll(() -> list.getAdapter().getItemCount() > 34);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        scroll(() -> find(list, "W31") != null);
        rank.finish();

        // back on the home page and in again: W00 has the heart, which the list shows on her row
        Activity again = openRankHome();
        RecyclerView list2 = again.findViewById(R.id.list);
        assertEquals(list2.getChildAt(1), row(list2, "W00"));
        assertEquals(1f, heart(row(list2, "W00")), 0.05f);
        assertEquals(0f, heart(row(list2, "Ava")), 0);

        // the rank module started with the app, and its icon (the rules') draws
        ImageView rulesIcon = again.findViewById(com.selberix.wegame.R.id.toolbar_right_slot_1);
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        rulesIcon.getDrawable().setBounds(0, 0, 48, 48);
        rulesIcon.getDrawable().draw(new Canvas(bitmap));
        assertNotEquals(0, bitmap.getPixel(24, 24) | bitmap.getPixel(12, 12) | bitmap.getPixel(36, 36));
        rulesIcon.performClick();
        assertEquals(again.getString(R.string.rank_vitality_rule_dialog_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        find(again.findViewById(R.id.sub_toolbar), "游戏达人").performClick();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
        again.findViewById(com.selberix.wegame.R.id.toolbar_right_slot_1).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertEquals(again.getString(R.string.rank_talent_rule_dialog_title),
                ((TextView) rules.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Taps the game on the home page's game list, then, on its detail page, its season place: the game's ranks. */
    private static Activity openGameRanks(String name) throws Exception {
        View game = find(ImApp.home.getWindow().getDecorView(), name);
        while (!(game.getParent() instanceof RecyclerView)) {
            game = (View) game.getParent();
        }
        game.performClick();
        Activity detail = StartApp.next();
        View place = detail.findViewById(com.selberix.wegame.R.id.tv_rank);
        ImApp.await(() -> place.isShown());
        place.performClick();
        return StartApp.next();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The season review on the rank page's tool bar, and its first row once loaded. */
    private static View seasonReview(Activity ranks) throws Exception {
        find(ranks.findViewById(R.id.sub_toolbar), ranks.getString(R.string.season_review)).performClick();
        // it opens over the rank page, in the same activity
        ImApp.await(() -> StartApp.topFragment(ranks) instanceof RankHistoryFragment && StartApp.topFragment(ranks).getView() != null);
        RecyclerView list = StartApp.topFragment(ranks).getView().findViewById(R.id.recycler_view);
        ImApp.await(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void singlePlayerRanksShowTwoTabsWithOnesOwnRowAndTheSeasonReview() throws Exception {
        ImApp.start();
        Activity ranks = openGameRanks("Star Dash");
        ViewPager pager = ranks.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        View single = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getFragment(0).getView();
        ImApp.await(() -> single.findViewById(R.id.ll_my_rank).isShown());
        assertEquals("Ava", text(single, R.id.tv_nick_1));
        assertEquals("Ben", text(single, R.id.tv_nick_2));
        assertEquals("1 Ava 120", text(single, R.id.tv_rank_num) + " " + text(single, R.id.tv_nick) + " " + text(single, R.id.tv_content));
        find(ranks.findViewById(R.id.sub_toolbar), "历史总榜").performClick();
        assertEquals(1, pager.getCurrentItem());
        View history = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getFragment(1).getView();
        ImApp.await(() -> history.findViewById(R.id.ll_my_rank).isShown());
        assertEquals("1 Ava", text(history, R.id.tv_rank_num) + " " + text(history, R.id.tv_nick));

        View season = seasonReview(ranks);
        assertEquals("排名第1 120", text(season, R.id.tv_rank) + " " + text(season, R.id.tv_content));
    }
}
