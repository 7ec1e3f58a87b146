/*
 * Base screen whose whole view is a ViewPager that is built once and kept across view re-creation.
 * Subclasses supply the page count, titles and page fragments. The adapter, backed by the child
 * fragment manager, passes this fragment's environment to each page it creates.
 */
package cn.brivovia.genericframework.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.tools.ViewIdGenerator;

public abstract class BaseViewPagerFragment extends BaseFragment {

    private static final int DEFAULT_PAGE_LIMIT = 1;

    protected ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager survives onDestroyView, so on later calls it is detached from its old parent
        // before being returned. A view that still has a parent cannot be added to another
        // container.
        if (mViewPager == null) {
            initViewPager(inflater);
        } else {
            ViewGroup viewGroup = (ViewGroup) mViewPager.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mViewPager);
            }
        }
        return mViewPager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
    }

    private View initViewPager(LayoutInflater inflater) {
        mViewPager = createViewPager(inflater);
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = BaseViewPagerFragment.this.getItem(position);
                fragment.setEnvironment(BaseViewPagerFragment.this.getEnvironment());
                return fragment;
            }

            @Override
            public int getCount() {
                return BaseViewPagerFragment.this.getCount();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return BaseViewPagerFragment.this.getPageTitle(position);
            }
        };
        mViewPager.setAdapter(adapter);
        return mViewPager;
    }

    public abstract int getCount();

    public abstract BaseFragment getItem(int position);

    public abstract CharSequence getPageTitle(int position);

    public ViewPager createViewPager(LayoutInflater inflater) {
        ViewPager viewPager = new ViewPager(inflater.getContext());
        // The pager needs an id because the adapter places page fragments into it by view id.
        viewPager.setId(ViewIdGenerator.generateViewId());
        return viewPager;
    }

    public void setAlwaysKeepPager(boolean keep) {
        // Must be called after onCreateView has built the pager. Keeping getCount() pages
        // offscreen keeps every page alive; for example, with 4 pages a limit of 4 covers all of
        // them. Passing false restores the limit of 1 page on each side.
        if (keep) {
            mViewPager.setOffscreenPageLimit(getCount());
        } else {
            mViewPager.setOffscreenPageLimit(DEFAULT_PAGE_LIMIT);
        }
    }
}
