/*
 * Robolectric tests for three uikit widgets. Each widget is built in code on a set-up Activity and
 * driven by explicit measure and layout passes instead of a window: a sliding tab strip bound to a
 * three-page ViewPager, a line-breaking tag layout fed by an ArrayAdapter, and a touch-zoom image
 * view. Each test reads back positions, counts, selection or scale once the widget has laid itself
 * out or reacted to a click, zoom or pan.
 */
package com.selberix.uikit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selberix.uikit.widget.NGLineBreakLayout;
import com.selberix.uikit.widget.imagezoom.ImageViewTouch;
import com.selberix.uikit.widget.tab.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit 4 creates a new test instance for each test method, so every test gets its own resumed
     * Activity as the widgets' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs on both axes force the view to exactly width by height, whatever size it would
     * ask for. It is then laid out at the origin, so later bounds read in view coordinates.
     */
    private void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void slidingTabsFollowThePager() {
        ViewPager pager = new ViewPager(activity);
        // Three pages titled "tab0" to "tab2". Each page is a bare View that is added to the
        // container and returned as its own key, which is why isViewFromObject compares by
        // identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }
        });
        // Records onTabSelected calls in the order they arrive; the last assertions compare this
        // order.
        final List<String> events = new ArrayList<>();
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        // Each tab is a plain TextView, and the adapter gives NO_ID instead of the id of an inner
        // text view.
        tabs.setCustomTabViewAdapter(new SlidingTabLayout.TabViewAdapter() {
            @Override
            public View createTabView(int position, ViewGroup root) {
                return new TextView(root.getContext());
            }

            @Override
            public int getTabTextViewId() {
                return View.NO_ID;
            }

            @Override
            public void onTabSelected(int position, View tabView) {
                events.add("selected" + position);
            }
        });
        tabs.setViewPager(pager);
        // The first child of the tab layout is the strip that holds one tab view per adapter page,
        // so three pages give three children.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        // Clicking the third tab must move the pager to item 2 and notify the adapter.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // "selected0" before "selected2" shows that binding the pager already reported page 0,
        // before the click reported page 2.
        assertEquals(Arrays.asList("selected0", "selected2"), events);
        assertTrue(strip.getChildAt(2).isSelected());
    }

    @Test
    public void lineBreakLayoutWrapsRowsUpToMaxLine() {
        NGLineBreakLayout tags = new NGLineBreakLayout(activity);
        // At most two rows of tags are shown.
        tags.setMaxLine(2);
        // Five items. getView ignores the resource id and returns a 40 by 10 view with zero
        // margins.
        tags.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a", "b", "c", "d", "e")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View tag = new View(parent.getContext());
                tag.setLayoutParams(new ViewGroup.MarginLayoutParams(40, 10));
                return tag;
            }
        });
        // The width is fixed at 100, but the height is UNSPECIFIED, so the layout reports the
        // height it needs for its rows.
        tags.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, 100, tags.getMeasuredHeight());
        // All five adapter items become children, including the ones that fall past the second
        // row.
        assertEquals(5, tags.getChildCount());
        // Two 40-wide tags fit in 100 (a third would need 120). That gives rows a,b and c,d with e
        // on a third row, and capping at two rows of height 10 gives 20.
        assertEquals(20, tags.getMeasuredHeight());
        // Tag b follows tag a on the first row at x = 0 + 40.
        assertEquals(40, tags.getChildAt(1).getLeft());
        // Tag c is the first tag that does not fit, so it starts row two at y = 10.
        assertEquals(10, tags.getChildAt(2).getTop());
        // Tag e would sit on a third row past maxLine, so it is laid out with zero width.
        assertEquals(0, tags.getChildAt(4).getWidth());
    }

    @Test
    public void imageZoomStepsAndKeepsThePictureInView() {
        ImageViewTouch image = new ImageViewTouch(activity);
        // The 200 by 400 size must be set before the drawable, so the image can be fitted to a
        // known view size.
        layout(image, 200, 400);
        image.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // The fitted picture counts as scale 1, even though the 100-pixel bitmap is drawn 200 wide
        // to fill the view width.
        assertEquals(1f, image.getScale(), 0.001f);
        assertEquals(200f, image.getBitmapRect().width(), 0.5f);
        // Zooms to 2 around the point x 0, y 200, the left edge at mid-height. The picture grows
        // to 400 wide, and its left edge stays on the focus x of 0.
        image.zoomAt(2f, 0, 200);
        assertEquals(2f, image.getScale(), 0.001f);
        assertEquals(0f, image.getBitmapRect().left, 0.5f);
        // A pan of 500 to the right would open a gap on the left, so it is clamped and the left
        // edge stays at 0.
        image.panBy(500, 0);
        assertEquals(0f, image.getBitmapRect().left, 0.5f);
        // A pan of 500 to the left would put the right edge at -100. It is clamped where the
        // 400-wide picture's right edge meets the 200-wide view, so left = 200 - 400 = -200.
        image.panBy(-500, 0);
        assertEquals(-200f, image.getBitmapRect().left, 0.5f);
    }
}
