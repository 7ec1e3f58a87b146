package com.selberix.wegame.business.square;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ItemWrapper;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.wegame.R;
import com.selberix.wegame.business.game.ui.FindUserEntity;
import com.selberix.wegame.business.square.ui.FindUserFragment;
import com.selberix.wegame.user.UserRankHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The find-users tab against the server stand-in: users near and last matched. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class FindUserTest {
    @Test
    public void findUsersListsLastMatchedAndNearbyUsers() throws Exception {
        StubServer server = UserRankHarness.startCore();
        UserRankHarness.login(10001, 1);
        for (long uid : new long[] {10001, 10002}) {
            JSONObject location = new JSONObject();
            location.put("uid", uid);
            location.put("city", "Hangzhou");
            server.store.insert("locations", location);
        }
        JSONObject battle = new JSONObject();
        battle.put("battleId", "b-find");
        battle.put("fromUid", 10001L);
        battle.put("toUid", 10003L);
        battle.put("status", "finished");
        server.store.insert("battles", battle);

        Activity activity = UserRankHarness.open(FindUserFragment.class.getName(), new Bundle());
        final RecyclerView list = activity.findViewById(R.id.rv_user);
        UserRankHarness.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        @SuppressWarnings("unchecked")
        ItemList<ItemWrapper<FindUserEntity>> users = ((HeaderFooterAdapter<ItemWrapper<FindUserEntity>>) list.getAdapter()).getDataSource();
        // the last matched lead the list, the users near follow
        assertEquals(2, users.size());
        assertEquals(10003L, users.get(0).getItem().uid);
        assertEquals(10002L, users.get(1).getItem().uid);
    }
}
