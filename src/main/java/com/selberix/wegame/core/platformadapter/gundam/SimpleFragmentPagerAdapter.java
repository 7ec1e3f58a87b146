/*
 * Base FragmentPagerAdapter that records each live fragment by page position and tracks the
 * current page, telling pager children when they are selected or unselected. Both setPrimaryItem
 * and the ViewPager's page-selected callback feed onPageSelected. Subclasses still supply getItem
 * and getCount.
 */
package com.selberix.wegame.core.platformadapter.gundam;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.selberix.library.log.Logger;

public abstract class SimpleFragmentPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * -1 means no page selected yet; getCurrentFragment then returns null because nothing is
     * stored at -1.
     */
    private int currentPosition = -1;
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private String hostFragmentName;

    public SimpleFragmentPagerAdapter(@NonNull String hostFragmentName, FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.hostFragmentName = hostFragmentName;
        PagerAdapter adapter = viewPager.getAdapter();
        // An earlier adapter of this class on the same pager is unregistered, so only the newest
        // one receives page changes.
        if (adapter instanceof SimpleFragmentPagerAdapter) {
            viewPager.removeOnPageChangeListener((SimpleFragmentPagerAdapter) adapter);
        }

        viewPager.addOnPageChangeListener(this);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentPosition);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The host name is set each time, including when the FragmentManager hands back an
        // existing fragment.
        if (fragment instanceof SimplePagerChildFragment) {
            ((SimplePagerChildFragment) fragment).setHostFragmentName(hostFragmentName);
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Covers selections that arrive without a page-change callback, such as the first page
        // shown; repeated calls for the same position are ignored.
        onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Waiting until the fragment is recorded avoids switching to a page not yet instantiated;
        // a later setPrimaryItem call retries.
        if (currentPosition != position && fragments.get(position) != null) {
            int prev = currentPosition;
            currentPosition = position;
            notifyPositionChange(prev, position);
        }
    }

    private void notifyPositionChange(int oldPos, int newPos) {
        Logger.debug("onPositionChange " + oldPos + " -> " + newPos);

        // On the first selection oldPos is -1, so oldFragment is null and only the new page is
        // notified.
        Fragment oldFragment = getFragment(oldPos);
        Fragment newFragment = getFragment(newPos);
        if (oldFragment instanceof SimplePagerChildFragment) {
            ((SimplePagerChildFragment)oldFragment).onFragmentPageUnselected();
        }
        if (newFragment instanceof SimplePagerChildFragment) {
            ((SimplePagerChildFragment)newFragment).onFragmentPageSelected();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
