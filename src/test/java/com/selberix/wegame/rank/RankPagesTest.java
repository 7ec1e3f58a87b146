package com.selberix.wegame.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.rank.battle.CommonRankListFragment;
import com.selberix.wegame.rank.battle.SinglePlayerRankFragment;
import com.selberix.wegame.rank.history.RankHistoryFragment;
import com.selberix.wegame.rank.home.RankHomeFragment;
import com.selberix.wegame.user.UserRankHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer;

/** The rank pages opened by name as the home page's rank entrance opens them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class RankPagesTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UserRankHarness.server();
        if (!WegameCore.isInitialized()) {
            // As the application starts the core (see the core's channel test); its start-up sets
            // the gateway up from the default route table, so it is pointed at the stand-in again.
            app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
            WegameCore.setup(app, new TestHost(), false);
            RuntimeVariables.application = app;
            WegameCore.getInstance().onCreate(app);
            UserRankHarness.pointGateway();
        }
        UserRankHarness.installFramework();
    }

    private WegameBaseActivity open(Class<? extends cn.brivovia.genericframework.ui.BaseFragment> page) {
        return open(page, new Bundle());
    }

    private WegameBaseActivity open(Class<? extends cn.brivovia.genericframework.ui.BaseFragment> page, Bundle args) {
        Navigation.startFragment(page, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WegameBaseActivity.class, intent).setup().get();
    }

    @Test
    public void rankHomeListsUsersInOrderALikeGivesAHeartAndTheRulesShow() throws Exception {
        UserRankHarness.login(10002, 1);
        WegameBaseActivity activity = open(RankHomeFragment.class);
        final RecyclerView list = activity.findViewById(R.id.list);
        UserRankHarness.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the women of the store, most hearts first
        List<JSONObject> women = server.store.where("users", "gender", 2);
        women.sort(Comparator.comparingInt((JSONObject u) -> -server.store.where("loves", "toUid", u.get("uid")).size()));
        StringBuilder expected = new StringBuilder();
        for (JSONObject woman : women) {
            expected.append(woman.getString("nickName")).append(' ');
        }
        StringBuilder names = new StringBuilder();
        View first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_user_name);
            if (name != null) {
                names.append(name.getText()).append(' ');
                first = first == null ? list.getChildAt(i) : first;
            }
        }
        assertEquals(expected.toString(), names.toString());

        first.findViewById(R.id.iv_like).performClick();
        UserRankHarness.await(() -> !server.store.where("loves", "fromUid", 10002).isEmpty());
        assertEquals(women.get(0).getLongValue("uid"), server.store.find("loves", "fromUid", 10002).getLongValue("toUid"));

        assertTrue(RankModuleApplication.getInstance() != null);
        activity.findViewById(com.selberix.wegame.R.id.toolbar_right_slot_1).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertEquals(app.getString(R.string.rank_vitality_rule_dialog_title),
                ((TextView) rules.findViewById(R.id.tv_title)).getText().toString());
    }

    private static Bundle game(int type) {
        Bundle args = new Bundle();
        args.putInt("gameId", 1);
        args.putInt("type", type);
        args.putString("gameName", "Star Dash");
        return args;
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void seasonRankShowsTheTopAndOnesOwnRow() throws Exception {
        UserRankHarness.login(10002, 1);
        final WegameBaseActivity activity = open(CommonRankListFragment.class, game(2));
        UserRankHarness.await(() -> "2".equals(text(activity.getWindow().getDecorView(), R.id.tv_rank_num)));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tv_rank_num));
        assertEquals("Ava", text(activity.getWindow().getDecorView(), R.id.tv_nick_1));
    }

    @Test
    public void singlePlayerRanksHaveTwoTabsOfTheGame() throws Exception {
        UserRankHarness.login(10002, 1);
        final WegameBaseActivity activity = open(SinglePlayerRankFragment.class, game(0));
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        UserRankHarness.await(() -> "Ava".equals(text(activity.getWindow().getDecorView(), R.id.tv_nick_1)));
        assertEquals("Ava", text(activity.getWindow().getDecorView(), R.id.tv_nick_1));
    }

    @Test
    public void seasonHistoryListsOnesSeasons() throws Exception {
        UserRankHarness.login(10002, 1);
        final WegameBaseActivity activity = open(RankHistoryFragment.class, game(2));
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        UserRankHarness.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("排名第2", text(list.getChildAt(0), R.id.tv_rank));
    }
}
