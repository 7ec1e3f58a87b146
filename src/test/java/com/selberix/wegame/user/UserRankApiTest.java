package com.selberix.wegame.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season.GetScoreRankListResponse;
import com.selberix.wegame.rank.battle.api.service.wegame_game.rank.SeasonServiceImpl;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.VitalityListResponse;
import com.selberix.wegame.user.impression.api.service.wegame_user.user.ImpressionServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The rank APIs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class UserRankApiTest {
    private StubServer server;

    @Before
    public void bootstrap() throws Exception {
        server = UserRankHarness.server();
    }

    private static Page page(int number, int size) {
        Page page = new Page();
        page.page = number;
        page.size = size;
        return page;
    }

    @Test
    public void aBattleMovesTheVitalityListWhichPages() {
        MagaManager.INSTANCE.setUid(10002);
        assertTrue(ImpressionServiceImpl.INSTANCE.giveLove(10003L, 1).synExec().result.value);
        server.store.insert("battles", com.alibaba.fastjson.JSONObject.parseObject("{fromUid:10002,toUid:10003}"));

        VitalityListResponse first = com.selberix.wegame.rank.list.api.service.wegame_user.rank.UserServiceImpl.INSTANCE
                .fetchVitalityList(page(1, 1)).synExec();
        assertEquals(10003L, first.result.list.get(0).userBrief.uid);
        assertTrue(first.result.list.get(0).liked);
        assertEquals(1, first.result.list.get(0).vitalityValue);
        VitalityListResponse second = com.selberix.wegame.rank.list.api.service.wegame_user.rank.UserServiceImpl.INSTANCE
                .fetchVitalityList(page(2, 1)).synExec();
        assertEquals(10001L, second.result.list.get(0).userBrief.uid);
        assertFalse(second.result.list.get(0).liked);
    }

    @Test
    public void aSeasonRankOrdersByScoreWithOnesOwnPlace() {
        MagaManager.INSTANCE.setUid(10002);
        GetScoreRankListResponse ranks = SeasonServiceImpl.INSTANCE.fetchScoreRankList(1, 1, 0L, page(1, 100)).synExec();
        assertEquals(10001L, ranks.result.list.get(0).userInfo.uid);
        assertEquals("120", ranks.result.list.get(0).achievement);
        assertEquals(2, ranks.result.myRank.rankIndex);
    }
}
