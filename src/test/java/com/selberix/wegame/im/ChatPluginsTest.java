/*
 * Drives the chat's plugins from the app's start, on a friend chat opened through ChatSteps: an
 * emoticon and a fight invite are sent from their panels, the partner's invite is accepted, and
 * the partner's picture is opened in the gallery. Each step acts on the page's views, then waits
 * through ImApp.await or ChatSteps.await until the stub server's Store or the view tree shows the
 * effect. The two helpers search the page's views for the shown emoticon grid and for the picture
 * row.
 */
package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.business.image.ImageGalleryFragment;
import com.selberix.wegame.im.plugin.emoticon.view.EmoticonSpan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

/**
 * The chat's plugins, from the start: an emoticon and a fight invite sent from their panels, the partner's
 * invite accepted, the partner's picture opened in the gallery (J4a).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class ChatPluginsTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void sendsAnEmoticonAndAnInviteAcceptsOneAndOpensAPicture() throws Exception {
        // Every stored game gets fightType 1 before openChat starts the app, so the games the app
        // reads from the server carry it.
        final Store store = ImApp.server.store;
        for (JSONObject game : store.all("games")) {
            game.put("fightType", 1);
        }
        // Type 2 is the friends conversation; the partner's "hi Ava" makes the row that is clicked
        // to open the chat.
        View page = ChatSteps.openChat(10002, 2, "hi Ava").getView();
        // an emoticon from its panel
        page.findViewById(R.id.btn_emoticon).performClick();
        // find returns only a shown GridView, so this waits until the emoticon panel is visible
        // and has laid out at least one cell.
        ChatSteps.await(() -> find(page, GridView.class) != null && find(page, GridView.class).getChildCount() > 0);
        GridView grid = find(page, GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        page.findViewById(R.id.btn_send).performClick();
        ImApp.await(() -> store.find("im_messages", "content", "[smile]") != null);
        // The sent text must be shown with exactly one EmoticonSpan over it.
        Spanned shown = (Spanned) ((TextView) ChatSteps.bubble(page, "[smile]").findViewById(R.id.content)).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), EmoticonSpan.class).length);
        // a fight invite from the games of its panel
        page.findViewById(R.id.btn_invite_fight).performClick();
        ((View) ChatSteps.shown(page, "Star Dash").getParent()).performClick();
        ImApp.await(() -> store.find("battles", "fromUid", ImApp.ME) != null);
        assertEquals(10002, store.find("battles", "fromUid", ImApp.ME).getLongValue("toUid"));
        // Content type 6 is the invite message, and its targetId must be the partner.
        ImApp.await(() -> store.find("im_messages", "contentType", 6) != null); // the invite in the partner's chat
        assertEquals(10002, store.find("im_messages", "contentType", 6).getLongValue("targetId"));
        ChatSteps.shown(page, page.getContext().getString(R.string.im_invite_fight_status_waiting));
        // the partner's invite, accepted
        JSONObject battle = new JSONObject();
        // The battle "b-ben" is stored before the partner's invite names it; the accept is then
        // checked on this record's status.
        battle.put("battleId", "b-ben");
        battle.put("fromUid", 10002);
        battle.put("toUid", ImApp.ME);
        store.insert("battles", battle);
        ChatSteps.partnerSays(10002, 2, 6, "{\"battleId\":\"b-ben\",\"gameId\":2,\"gameName\":\"Block Duel\",\"fromUid\":10002}");
        ChatSteps.bubble(page, "Block Duel").findViewById(R.id.btn_accept).performClick();
        ImApp.await(() -> "accepted".equals(battle.getString("status")));
        ChatSteps.shown(page, page.getContext().getString(R.string.im_invite_fight_status_accept_sent));
        // an invite whose content does not parse, shown before the picture
        ChatSteps.partnerSays(10002, 2, 6, "");
        // the partner's picture, opened
        ChatSteps.partnerSays(10002, 2, 3, "{\"type\":\"photo\",\"url\":\"http://127.0.0.1/p.png\",\"w\":64,\"h\":64}");
        RecyclerView list = page.findViewById(R.id.list);
        // The picture row exists only once the list has laid it out, so this waits for it.
        ChatSteps.await(() -> picture(list) != null);
        picture(list).performClick();
        ChatSteps.await(() -> StartApp.topFragment(ChatSteps.chat) instanceof ImageGalleryFragment);
        assertEquals("http://127.0.0.1/p.png", ((ImageGalleryFragment) StartApp.topFragment(ChatSteps.chat))
                .getBundleArguments().getStringArrayList("image_list").get(0));
    }

    /**
     * Returns the first laid-out row whose content view is an ImageView; text rows hold a TextView
     * there and are skipped. Returns null while no such row is there yet.
     */
    private static View picture(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.content);
            if (content instanceof ImageView) {
                return content;
            }
        }
        return null;
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it is of the type and shown, else
     * the first match among its children in order. A view that is not a ViewGroup has no children,
     * so the loop does not run.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
