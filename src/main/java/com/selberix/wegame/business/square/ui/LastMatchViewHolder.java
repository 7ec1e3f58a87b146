/*
 * Shows the recent-match card. The constructor sets up a horizontal pager with a dot indicator and
 * a white background with rounded corners. bindMatchedUsers resizes the card for the number of
 * users and replaces the pager's adapter with a LastMatchPagerAdapter over them.
 */
package com.selberix.wegame.business.square.ui;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.selberix.library.mvp.adapter.list.ItemWrapper;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;
import com.selberix.wegame.battle.open.dto.LastMatchUserDTO;
import com.selberix.wegame.business.square.pojo.LastMatchUserList;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

public class LastMatchViewHolder extends ItemViewHolder {
    private UltraViewPager viewPager;
    /**
     * The dot radius is 2dp, computed once; bindMatchedUsers switches the indicator between this
     * value and 0.
     */
    private int dotRadius = UiUtils.dpToPxRounded(getItemContext(), 2.0f);

    @Override
    public void bindData(Object item) {
        bindMatchedUsers((ItemWrapper) item);
    }

    public LastMatchViewHolder(View viewPagerContainer) {
        super(viewPagerContainer);
        viewPager = (UltraViewPager) viewPagerContainer.findViewById(R.id.ultra_viewpager);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // An empty adapter reports zero pages, so the pager has an adapter before the indicator is
        // set up and before any data is bound.
        viewPager.setAdapter(new LastMatchPagerAdapter());
        viewPager.initIndicator();

        viewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(ContextCompat.getColor(viewPagerContainer.getContext(), R.color.c_main_g_end))
                .setNormalColor(ContextCompat.getColor(viewPagerContainer.getContext(), R.color.gray_indicator_color))
                .setRadius(dotRadius)
                .setIndicatorPadding(UiUtils.dpToPxRounded(getItemContext(), 6));

        viewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        viewPager.getIndicator().build();

        int startColor = ContextCompat.getColor(viewPagerContainer.getContext(), R.color.white);
        int endColor = ContextCompat.getColor(viewPagerContainer.getContext(), R.color.white);

        float radius = UiUtils.dpToPx(viewPagerContainer.getContext(), 12);

        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        // The array holds eight values, an x and a y radius for each corner, so all four corners
        // get the same 12dp rounding. Both gradient colors are white, which gives a solid fill.
        d.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        d.setShape(GradientDrawable.RECTANGLE);
        viewPagerContainer.setBackground(d);

    }

    public void bindMatchedUsers(ItemWrapper item) {
        super.bindData(item);
        List<LastMatchUserDTO> matchedUsers = ((LastMatchUserList) item.getItem()).matchedUserHistoryEntities;
        // More than two users need the taller 261.5dp card, and two or fewer fit in 144.5dp. The
        // pager adapter hides ll_bottom at the same threshold.
        if (matchedUsers.size() > 2) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemView.getLayoutParams());
            layoutParams.height = (int) UiUtils.dpToPx(getItemContext(), 261.5f);
            itemView.setLayoutParams(layoutParams);
            // Dots get a real radius only when there is more than one page. For example, 5 users
            // make 2 pages and get dotRadius, while 3 or 4 users fit on one page and get radius 0.
            viewPager.getIndicator().setRadius(matchedUsers.size() > 4 ? dotRadius : 0);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemView.getLayoutParams());
            layoutParams.height = (int) UiUtils.dpToPx(getItemContext(), 144.5f);
            itemView.setLayoutParams(layoutParams);
            viewPager.getIndicator().setRadius(0);
        }
        // A new adapter is set on every bind instead of updating the list in place.
        LastMatchPagerAdapter adapter = new LastMatchPagerAdapter(matchedUsers);
        viewPager.setAdapter(adapter);
    }
}
