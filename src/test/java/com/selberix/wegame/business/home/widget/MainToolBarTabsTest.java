/*
 * Launches the app to the home fragment, binds the home tool bar's SlidingTabLayout to a two-page
 * ViewPager built here, then checks the tab strip. It expects two tabs titled from the adapter's
 * getPageTitle, a visible right point on the second, and after a click on the second tab the pager
 * on page 1 with that tab's text white and bold while the first is plain. Building the pager here
 * lets the tabs be checked without the chat-and-friend page.
 */
package com.selberix.wegame.business.home.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selberix.uikit.widget.tab.SlidingTabLayout;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.TestWegameApplication;
import com.selberix.wegame.business.home.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home page's tool bar carries the chat-and-friend page's sliding tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWegameApplication.class)
public class MainToolBarTabsTest {

    @After
    public void tearDown() {
        TestWegameApplication.reset();
    }

    @Test
    public void tabsOfTheToolBarTurnTheirPagerAndShowTheSelectedOne() {
        StartApp.launch(StartApp.launcherIntent());
        HomeFragment home = (HomeFragment) StartApp.topFragment(StartApp.next());
        View root = home.getView();
        // the chat-and-friend page binds the tool bar's tabs to its two-page pager this way; that page itself
        // waits for the IM conversation list to join the build
        MainToolBar toolBar = root.findViewById(R.id.main_toolbar);
        ViewPager pages = new ViewPager(home.getActivity());
        // Minimal adapter: each page is a blank View added to the container and returned as its
        // own key, which is why isViewFromObject compares by identity.
        pages.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 gives the chat title and any other the friends title; the tab texts
                // asserted below come from here.
                return position == 0 ? "聊天" : "好友";
            }
        });
        // The adapter is set before this call, so the tabs are built from its count of 2 and its
        // titles.
        toolBar.getTabLayout().setViewPager(pages);

        SlidingTabLayout tabs = toolBar.getTabLayout();
        // The tab layout's first child is the strip holding the tab views, one per page in order.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(2, strip.getChildCount());
        TextView chat = strip.getChildAt(0).findViewById(R.id.tab_text_view);
        TextView friends = strip.getChildAt(1).findViewById(R.id.tab_text_view);
        assertEquals("聊天", chat.getText().toString());
        // The second tab's right point is visible from the start, before any click.
        assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.right_point).getVisibility());

        strip.getChildAt(1).performClick();
        // Idling lets the click's page change and tab restyling run before colours and typefaces
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(Color.WHITE, friends.getCurrentTextColor());
        // Compared by identity with the shared DEFAULT_BOLD constant, while the unselected tab
        // must be Typeface.DEFAULT.
        assertTrue(friends.getTypeface() == Typeface.DEFAULT_BOLD);
        assertEquals(Typeface.DEFAULT, chat.getTypeface());
    }
}
