/*
 * Base activity of the host that passes each lifecycle callback and each new intent to an
 * ActivityLifecycleDelegate, and reports lifecycle steps to AppStateManager. The delegate is
 * obtained lazily from WegameCore's host listener and may be null, so every call is guarded.
 * AppStateManager's started/stopped pair brackets onCreate and onDestroy, and its resumed/paused
 * pair brackets onStart and onStop. wrapContext and installInflaterFactory let the delegate, once
 * it exists, supply the context wrapper and inflater factory.
 */
package com.selberix.wegame.core.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.library.log.Logger;
import com.selberix.uikit.activity.AppStateManager;
import com.selberix.wegame.core.WegameCore;

import java.util.List;

public abstract class BaseHostActivity extends BaseActivity {

    private ActivityLifecycleDelegate activityDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("BaseHostActivity onCreate " + this);
        // The delegate runs before super.onCreate, so any inflater factory it installs is in place
        // before the framework's onCreate and any later layout inflation.
        ActivityLifecycleDelegate delegate = getActivityDelegate();
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        AppStateManager.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleDelegate delegate = getActivityDelegate();
        if (delegate != null) {
            delegate.onStart();
        }
        AppStateManager.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleDelegate delegate = getActivityDelegate();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleDelegate delegate = getActivityDelegate();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    protected void onStop() {
        // On the way down, the delegate and AppStateManager are told before super, mirroring the
        // start path where super runs first.
        ActivityLifecycleDelegate delegate = getActivityDelegate();
        if (delegate != null) {
            delegate.onStop();
        }
        AppStateManager.getInstance().onActivityPaused(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.debug("BaseHostActivity onDestroy " + this);
        ActivityLifecycleDelegate delegate = getActivityDelegate();
        if (delegate != null) {
            delegate.onDestroy();
        }

        AppStateManager.getInstance().onActivityStopped(this);
        super.onDestroy();
    }

    @Override
    public void handleNewIntent(Intent intent) {
        ActivityLifecycleDelegate delegate = getActivityDelegate();
        // The delegate gets the first chance; returning true consumes the intent and skips the
        // framework handling.
        if (delegate == null || !delegate.onNewIntent(intent)) {
            super.handleNewIntent(intent);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // 获取当前显示的Fragment，本身使用FragmentManger进行Fragment的管理
        if (fragmentList != null && fragmentList.size() > 0) {
            // Scans from the end of the manager's list, so the last BaseFragment added wins; null
            // entries and other fragment types fail the instanceof test and are skipped. An empty
            // or null list yields null.
            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                Fragment fragment = fragmentList.get(i);
                if (fragment instanceof BaseFragment) {
                    return fragment;
                }
            }
        }
        return null;
    }

    protected ActivityLifecycleDelegate getActivityDelegate() {
        // Created on first use; if the host listener returns null, creation is retried on every
        // later call.
        if (activityDelegate == null) {
            activityDelegate = createActivityDelegate();
        }

        return activityDelegate;
    }

    protected ActivityLifecycleDelegate createActivityDelegate() {
        return WegameCore.getInstance().getHostListener().getActivityHelper(this);
    }

    public ContextWrapper wrapContext(Context baseContext) {
        // Reads the field directly rather than calling getActivityDelegate, so until a lifecycle
        // call has created the delegate a plain ContextWrapper is returned and
        // installInflaterFactory does nothing.
        if (activityDelegate != null) {
            return activityDelegate.wrapContext(baseContext);
        }

        return new ContextWrapper(baseContext);
    }

    public void installInflaterFactory(LayoutInflater inflater) {
        if (activityDelegate != null) {
            activityDelegate.installFactory(inflater);
        }
    }

}
