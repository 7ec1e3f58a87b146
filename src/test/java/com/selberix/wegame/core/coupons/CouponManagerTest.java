/*
 * Drives a welfare award from the server's prize table to the prize dialog. The prize row is
 * seeded before the app starts, then a push carrying only the uid and record id arrives on the
 * channel. The app keeps the award in its coupon preferences until the user opens their own page.
 * That page shows the dialog titled with the server's prize name and drops the kept entry.
 */
package com.selberix.wegame.core.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.core.R;
import com.selberix.wegame.im.ImApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A welfare award pushed on the channel to the started app: its prize is fetched from the server and kept
 * until the user's own page is shown, then shown there as the prize dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImApp.class, instrumentedPackages = {"com.selberix.wegame.channel", "com.selberix.wegame.core.coupons"})
public class CouponManagerTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void awardPushKeepsThePrizeUntilTheUsersOwnPageShowsIt() throws Exception {
        // The server-side prize row; the push below names it only by recordId r1.
        JSONObject prize = JSONObject.parseObject("{recordId:'r1',name:'Star Dash coupon',activeName:'Spring games',"
                + "provider:'Shop',status:1}");
        // The prize belongs to the started user, the same uid the push carries.
        prize.put("uid", ImApp.ME);
        ImApp.server.store.insert("prizes", prize);
        ImApp.start();

        // Retried until the channel accepts the push for the user's channel id.
        ImApp.await(() -> ImApp.channel.push(String.valueOf(ImApp.ME), "welfare", "im-welfare-award",
                ("{\"uid\":" + ImApp.ME + ",\"recordId\":\"r1\"}").getBytes()));
        SharedPreferences kept = ImApp.home.getSharedPreferences("selberix_wegame_coupons", Context.MODE_PRIVATE);
        // The award is kept, with r1 in its stored text, before any page shows it.
        ImApp.await(() -> kept.getString("coupons_info", "").contains("r1"));

        // the toolbar's avatar: the user's own page
        ImApp.home.findViewById(com.selberix.wegame.R.id.toolbar_left_slot_1).performClick();
        // Lets the user's page that the click started come up.
        StartApp.next();
        ImApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is the name from the server row, which the push did not carry.
        assertEquals("Star Dash coupon", ((TextView) dialog.findViewById(R.id.tv_gift_title)).getText().toString());
        // Showing the dialog removes the kept award entry.
        assertFalse(kept.contains("coupons_info"));
    }
}
