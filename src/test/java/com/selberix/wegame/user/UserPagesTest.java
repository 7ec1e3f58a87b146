package com.selberix.wegame.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.user.home.fragments.UserHomeFragment;
import com.selberix.wegame.user.relation.api.service.wegame_user.relation.FriendServiceImpl;
import com.selberix.wegame.user.relation.friendlist.FriendListFragment;
import com.selberix.wegame.user.relation.newfriend.NewFriendFragment;
import com.selberix.wegame.user.relation.search.SearchUserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The user pages opened by name, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class UserPagesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UserRankHarness.startCore();
    }

    private static String names(RecyclerView list, int id) {
        UserRankHarness.layout(list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(id);
            if (name != null) {
                names.append(name.getText()).append(' ');
            }
        }
        return names.toString();
    }

    @Test
    public void newFriendRequestIsListedAndAccepted() throws Exception {
        JSONObject dora = new JSONObject();
        dora.put("uid", 20001);
        dora.put("nickName", "Dora");
        dora.put("gender", 2);
        server.store.insert("users", dora);
        UserRankHarness.login(20001, 2);
        FriendServiceImpl.INSTANCE.apply(10003L, "hi").synExec();

        UserRankHarness.login(10003, 2);
        final Activity activity = UserRankHarness.open(NewFriendFragment.class.getName(), new Bundle());
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        UserRankHarness.await(() -> names(list, R.id.tv_nick).contains("Dora"));
        View row = list.getChildAt(0);
        assertEquals("Dora", ((TextView) row.findViewById(R.id.tv_nick)).getText().toString());
        row.findViewById(R.id.tv_accept).performClick();
        UserRankHarness.await(() -> row.findViewById(R.id.tv_already_accept).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_already_accept).getVisibility());
        assertTrue(FriendServiceImpl.INSTANCE.isFriend(20001L, 10003L).synExec().result.value);
    }

    @Test
    public void searchByUidRefusesAnUnknownUidAndOpensAKnownOne() throws Exception {
        UserRankHarness.login(10002, 1);
        final Activity activity = UserRankHarness.open(SearchUserFragment.class.getName(), new Bundle());
        EditText input = activity.findViewById(R.id.et_input_uid);
        input.setText("99999");
        activity.findViewById(R.id.ll_search_content).performClick();
        UserRankHarness.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());

        input.setText("10001");
        activity.findViewById(R.id.ll_search_content).performClick();
        UserRankHarness.await(() -> ((WegameBaseActivity) activity).getCurrentFragment() instanceof UserHomeFragment);
        UserHomeFragment home = (UserHomeFragment) ((WegameBaseActivity) activity).getCurrentFragment();
        assertEquals(10001L, home.getBundleArguments().getLong("uid"));
    }
}
