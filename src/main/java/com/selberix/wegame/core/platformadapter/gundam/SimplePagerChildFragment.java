/*
 * Base for fragments shown as pages inside a tab pager; a page counts as foreground only when it
 * is both resumed and the selected page. The pager host calls onFragmentPageSelected and
 * onFragmentPageUnselected, which set the selection flag and ask the base class to recompute
 * foreground state. checkForeground walks up the parent chain, so a child inside an unselected
 * outer page also counts as background. Each time the page comes to the foreground it records a
 * page visit, plus an alias when one is found.
 */
package com.selberix.wegame.core.platformadapter.gundam;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selberix.library.aclog.AcLogger;
import com.selberix.wegame.core.fragments.WegameMvpFragment;
import com.selberix.wegame.core.pagerouting.PageAliasRegistry;

/**
 * Tab 模式下的子页面，通过 pager item 的 selected 状态描述当前页面的前后台状态。
 */
public abstract class SimplePagerChildFragment extends WegameMvpFragment {

    private String mHostFragmentName;
    /**
     * Starts false, so a page nested in another fragment stays background until the host reports
     * it selected.
     */
    private boolean mSelected;

    /**
     * @hide
     */
    public void setHostFragmentName(String hostFragmentName) {
        mHostFragmentName = hostFragmentName;
    }

    public String getFragmentName() {
        return getClass().getName();
    }

    public String getHostFragmentName() {
        return mHostFragmentName;
    }

    public String getCustomFragmentAlias() {
        return null;
    }

    /**
     * @hide
     */
    public void onFragmentPageSelected() {
        mSelected = true;
        changeForeground();
    }

    /**
     * @hide
     */
    public void onFragmentPageUnselected() {
        mSelected = false;
        changeForeground();
    }

    /**
     * @hide 子类如果有自己的 {@link android.support.v4.view.ViewPager}要兼容Tab切换时，需要重写该方法
     */
    public void onTabClicked() {
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();
        
        if (getParentFragment() == null){
            mSelected = true; // 没有父控件，没有切换的，默认为前台
        }
    }

    /**
     * 自身前台状态
     *
     * @return boolean
     */
    protected boolean isSelfForeground() {
        return mResumed && mSelected;
    }

    @Override
    public boolean checkForeground() {
        Fragment f = this;
        // Any ancestor that is a pager child but not itself foreground vetoes the result;
        // ancestors of other types are skipped, and reaching the root with no veto means
        // foreground.
        while (f != null) {
            if (f instanceof SimplePagerChildFragment && !((SimplePagerChildFragment) f).isSelfForeground()) {
                return false;
            }
            f = f.getParentFragment();
        }
        return true;
    }

    @Override
    protected void dispatchPageForeground() {
        super.dispatchPageForeground();

        triggerAcLog();
    }

    private void triggerAcLog() {
        String fragmentName = getFragmentName();
        // The visit is recorded on every foreground change, even when no alias is found below.
        AcLogger.recordPage(mHostFragmentName, fragmentName);

        // A subclass alias wins; otherwise the registry is asked by class name, and an empty alias
        // or h5 is not recorded.
        String fragmentAlias = getCustomFragmentAlias();
        if (fragmentAlias == null) {
            fragmentAlias = PageAliasRegistry.getAlias(fragmentName);
        }
        if (!TextUtils.isEmpty(fragmentAlias) && !"h5".equals(fragmentAlias)) {
            AcLogger.recordPageAlias(fragmentAlias);
        }
    }
}
