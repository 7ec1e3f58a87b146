/*
 * The same delegate forwarding and AppStateManager reporting as BaseHostActivity, but on a plain
 * Activity, with no fragments, context wrapping or inflater factory. The delegate comes lazily
 * from WegameCore's host listener and may be null, so each callback checks it.
 */
package com.selberix.wegame.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selberix.uikit.activity.AppStateManager;
import com.selberix.wegame.core.WegameCore;

/**
 * 处理了生命周期和某些和 AppState 监听相关的行为。
 */
public abstract class BaseSimpleActivity extends Activity {

    private ActivityLifecycleDelegate mActivityDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate's onCreate runs before super.onCreate so that its setup precedes the
        // framework's.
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
        // Teardown tells the delegate and AppStateManager before super, the reverse of the start
        // path.
        ActivityLifecycleDelegate delegate = getActivityDelegate();
        if (delegate != null) {
            delegate.onStop();
        }
        AppStateManager.getInstance().onActivityPaused(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ActivityLifecycleDelegate delegate = getActivityDelegate();
        if (delegate != null) {
            delegate.onDestroy();
        }

        AppStateManager.getInstance().onActivityStopped(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ActivityLifecycleDelegate delegate = getActivityDelegate();
        // The delegate may consume the intent by returning true; otherwise the default Activity
        // handling runs.
        if (delegate == null || !delegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    protected ActivityLifecycleDelegate getActivityDelegate() {
        // Cached after the first non-null result; a null result leads to a new attempt on each
        // call.
        if (mActivityDelegate == null) {
            mActivityDelegate = createActivityDelegate();
        }

        return mActivityDelegate;
    }

    protected ActivityLifecycleDelegate createActivityDelegate() {
        return WegameCore.getInstance().getHostListener().getActivityHelper(this);
    }

}
