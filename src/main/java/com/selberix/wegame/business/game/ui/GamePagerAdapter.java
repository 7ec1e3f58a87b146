/*
 * Pages a fixed list of UserInfo in a ViewPager, four items wide, each page a list_item_matching
 * row with a circular avatar. The infinite flag is only stored and returned; the count is the
 * plain list size.
 */
package com.selberix.wegame.business.game.ui;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.R;

import java.util.LinkedList;

public class GamePagerAdapter extends PagerAdapter {


    private LinkedList<UserInfo> items;
    private boolean infinite;

    public boolean isInfinite() {
        return infinite;
    }

    public GamePagerAdapter(LinkedList<UserInfo> items, boolean infinite) {
        this.items = items;
        this.infinite = infinite;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a quarter of the pager width, so four fit across.
        return 0.25f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_matching, null);
        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_matching_avatar);
        view.setId(R.id.item_id);

        ImageHelper.displayCircle(items.get(position).getName(), ivAvatar);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added.
        container.removeView((LinearLayout) object);
    }
}
