package cn.brivovia.genericframework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.ServiceManager;
import cn.brivovia.genericframework.basic.StatisticsReporter;

/**
 * Host of the framework's pages. It keeps itself on the Navigator's activity stack (pushed on
 * create, moved to the top on resume, removed on destroy) and holds BaseFragments in a back stack,
 * one entry per page, tagged with the fragment's name; each page replaces the one below it. Pages opened by name from elsewhere arrive
 * in the Intent: extra "ftag" names the fragments parked in FragmentLauncher and "launcherMode"
 * gives the launch mode of each.
 */
public class BaseActivity extends FragmentActivity {

    public static final String EXTRA_FRAGMENT_TAGS = "ftag";
    public static final String EXTRA_LAUNCHER_MODES = "launcherMode";

    public Navigator getEnvironment() {
        return GenericFramework.getInstance().getEngine();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getEnvironment() != null) {
            getEnvironment().pushActivity(this);
        }
        // After a restore the fragment manager brings the pages back itself.
        if (savedInstanceState == null) {
            handleNewIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getEnvironment() != null) {
            getEnvironment().popActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getEnvironment() != null) {
            getEnvironment().removeActivity(this);
        }
    }

    /**
     * Pushes the fragments that FragmentLauncher parked for this Intent, each with its launch mode.
     */
    public void handleNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String[] tags = intent.getStringArrayExtra(EXTRA_FRAGMENT_TAGS);
        int[] modes = intent.getIntArrayExtra(EXTRA_LAUNCHER_MODES);
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.length; i++) {
            BaseFragment fragment = FragmentLauncher.takePendingFragment(tags[i]);
            if (fragment != null) {
                pushFragment(fragment, modes != null && i < modes.length ? modes[i] : BaseFragment.LAUNCHER_MODE_NORMAL);
            }
        }
    }

    /** The page on top of the back stack, or null. */
    public Fragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        return count == 0 ? null : fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName());
    }

    public boolean canPushFragment() {
        return !isFinishing() && !getSupportFragmentManager().isStateSaved();
    }

    public boolean canPopFragment() {
        return getSupportFragmentManager().getBackStackEntryCount() > 1;
    }

    /**
     * Shows the fragment as the new top page. Launch modes (BaseFragment.LAUNCHER_MODE_*):
     * NORMAL replaces a top page of the same name, REUSE hands the new arguments to a top page of
     * the same name, POP_BACK_STACK goes back to an earlier page of the same name and hands it the
     * arguments, ADD_STACK always adds. Without such a page each mode adds the fragment.
     */
    public void pushFragment(BaseFragment fragment, int launchMode) {
        FragmentManager fm = getSupportFragmentManager();
        String name = fragment.getName();
        Fragment top = getCurrentFragment();
        boolean topSame = top != null && name.equals(top.getTag());
        switch (launchMode) {
            case BaseFragment.LAUNCHER_MODE_REUSE:
                if (topSame) {
                    ((BaseFragment) top).notifyArgumentChanged(fragment.getBundleArguments());
                    return;
                }
                break;
            case BaseFragment.LAUNCHER_MODE_POP_BACK_STACK:
                BaseFragment existing = (BaseFragment) fm.findFragmentByTag(name);
                if (existing != null && fm.popBackStackImmediate(name, 0)) {
                    existing.notifyArgumentChanged(fragment.getBundleArguments());
                    uncover(existing, top);
                    return;
                }
                break;
            case BaseFragment.LAUNCHER_MODE_NORMAL:
                if (topSame && fm.getBackStackEntryCount() > 1) {
                    fm.popBackStackImmediate();
                    top = getCurrentFragment();
                }
                break;
            default:
                break;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment.isUseAnim()) {
            ft.setCustomAnimations(fragment.mEnterAnimRes, fragment.mExitAnimRes,
                    fragment.mPopEnterAnimRes, fragment.mPopExitAnimRes);
        }
        // The covered page leaves the screen and is resumed again when it comes back on top, which
        // is when it hands on a result it waits for (BaseFragment.onResume).
        ft.replace(fragment.getContainer(), fragment, name);
        ft.addToBackStack(name);
        ft.commit();
        // Run now, so the next push or lookup sees this page on top.
        fm.executePendingTransactions();
        if (top instanceof BaseFragment) {
            ((BaseFragment) top).setCovered(true);
            ((BaseFragment) top).onCover();
        }
        recordStackStat(StatisticsReporter.StatKeys.FRAGMENT_STACK_PUSH_OPERATION, top, fragment);
    }

    /** Removes the top page. */
    public void popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment popped = getCurrentFragment();
        if (fm.popBackStackImmediate()) {
            uncover(getCurrentFragment(), popped);
        }
    }

    public void showDialogFragment(BaseDialogFragment fragment) {
        fragment.show(getSupportFragmentManager(), fragment.getClass().getName());
    }

    /**
     * The top page handles Back first; then the top page is popped, and the activity finishes when
     * its last page would go.
     */
    @Override
    public void onBackPressed() {
        Fragment top = getCurrentFragment();
        if (top instanceof BaseFragment && ((BaseFragment) top).onBackPressed()) {
            return;
        }
        if (canPopFragment()) {
            popFragment();
        } else {
            finish();
        }
    }

    private void uncover(Fragment newTop, Fragment old) {
        if (newTop instanceof BaseFragment) {
            ((BaseFragment) newTop).setCovered(false);
            ((BaseFragment) newTop).onUncover();
        }
        recordStackStat(StatisticsReporter.StatKeys.FRAGMENT_STACK_POP_OPERATION, old, newTop);
    }

    /** Reports a change of the top page: first is the page that was on top, second the new top. */
    private void recordStackStat(String operation, Fragment first, Fragment second) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put(StatisticsReporter.StatKeys.FRAGMENT_STACK_OPERATION_TYPE, operation);
        data.put(StatisticsReporter.StatKeys.FRAGMENT_STACK_TOP_FIRST, first == null ? null : first.getClass().getName());
        data.put(StatisticsReporter.StatKeys.FRAGMENT_STACK_TOP_SECOND, second == null ? null : second.getClass().getName());
        ServiceManager.recordStat(StatisticsReporter.StatKeys.FRAGMENT_TAG, data);
    }
}
