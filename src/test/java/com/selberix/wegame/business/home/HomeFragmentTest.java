/*
 * Launches the app to its home fragment and checks the bottom tabs against the pager and tool bar:
 * the IM tab moves the pager to page 2, a ChatAndFriendFragment, and shows the tool bar's tab
 * layout, while the person tab moves it to page 1 and hides that layout. Saving a conversation
 * with two unread messages through IMCore then turns the tool bar's red point from gone to
 * visible.
 */
package com.selberix.wegame.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.TestWegameApplication;
import com.selberix.wegame.business.home.chatandfriend.ChatAndFriendFragment;
import com.selberix.wegame.core.platformadapter.gundam.SimpleFragmentPagerAdapter;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.entity.ConversationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestWegameApplication.class)
public class HomeFragmentTest {

    @After
    public void tearDown() {
        TestWegameApplication.reset();
    }


    @Test
    public void tabsShowTheirPagesAndTheToolbarBadgeFollowsUnreadMessages() {
        // The launcher intent goes through the app's start; next takes the activity that opened,
        // whose top fragment is the home.
        StartApp.launch(StartApp.launcherIntent());
        HomeFragment home = (HomeFragment) StartApp.topFragment(StartApp.next());
        View root = home.getView();
        ViewPager pager = root.findViewById(R.id.view_pager);
        View toolbar = root.findViewById(R.id.main_toolbar);

        root.findViewById(R.id.fl_im_tab).performClick();
        // Idling after the IM click lets the pager's page fragment attach before the adapter is
        // asked for fragment 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((SimpleFragmentPagerAdapter) pager.getAdapter()).getFragment(2) instanceof ChatAndFriendFragment);
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.toolbar_tab_layout).getVisibility());

        root.findViewById(R.id.fl_person_tab).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, toolbar.findViewById(R.id.toolbar_tab_layout).getVisibility());

        View badge = toolbar.findViewById(R.id.v_red_point);
        // The badge starts gone with no unread conversation saved, so its later visible state
        // comes from the save below.
        assertEquals(View.GONE, badge.getVisibility());
        ConversationInfo conversation = new ConversationInfo();
        conversation.setConversationId("unread-1");
        conversation.setUnreadCount(2);
        // The unread count of 2 is what the badge follows; idling delivers the change to the main
        // thread before the check.
        IMCore.getInstance().saveConversation(conversation);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
