/*
 * Hooks view inflation for a host activity so that NorrirelImageView tags are built by the host's
 * image loader and all other tags go to the activity's AppCompat delegate. onCreate installs a
 * CompatViewFactory on the activity's own LayoutInflater. wrapContext returns a
 * ContextWrapperDelegate that gives inflaters requested through an ActivityContextWrapper the same
 * factory, by cloning the inflater and asking the host activity to install it. The other lifecycle
 * callbacks do nothing, and the three handle methods return false, so the calling activity keeps
 * its default behaviour.
 */
package com.selberix.wegame.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.brivovia.genericframework.ui.ActivityContextWrapper;

import com.selberix.uikit.widget.image.NorrirelImageView;
import com.selberix.wegame.core.WegameHost;
import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;

public class ActivityDelegate implements ActivityLifecycleDelegate {

    private static final String TAG = "ActivityDelegate";

    private Activity activity;

    /**
     * Stays null when the activity is not an AppCompatActivity; the factory then has no fallback
     * for tags other than the image view.
     */
    private AppCompatDelegate compatDelegate;

    /**
     * Read only when a factory is installed, so the image loader is fetched at that moment and
     * kept by that factory.
     */
    private WegameHost imageLoaderProvider;

    public ActivityDelegate(Activity activity, WegameHost imageLoaderProvider) {
        this.activity = activity;
        this.imageLoaderProvider = imageLoaderProvider;
        if (activity instanceof AppCompatActivity) {
            compatDelegate = ((AppCompatActivity) activity).getDelegate();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base activities call this before their super.onCreate, so the factory can be set
        // before anything else claims the inflater's single factory slot.
        installFactoryOnInflater();
    }

    private void installFactoryOnInflater() {
        installFactory(LayoutInflater.from(activity));
    }

    @Override
    public void installFactory(LayoutInflater inflater) {
        // A LayoutInflater accepts a factory only once, so one is set only when none exists. If
        // our own is already there, nothing happens. If another factory is there, only a warning
        // is logged, and NorrirelImageView tags are not routed to the image loader.
        if (inflater.getFactory() == null) {
            LayoutInflaterCompat.setFactory(
                    inflater,
                    new CompatViewFactory(compatDelegate, imageLoaderProvider.getImageLoader())
            );
        } else if (!(LayoutInflaterCompat.getFactory(inflater) instanceof CompatViewFactory)) {
            Log.w(TAG, "The Activity's LayoutInflater already has a Factory installed"
                    + " so we can not install ActivityDelegate's");
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 处理新的Intent
     *
     * @param intent
     * @return true 表示已经处理，不需要框架继续处理
     */
    @Override
    public boolean onNewIntent(Intent intent) {
        // Always false, so BaseHostActivity and BaseSimpleActivity pass every intent on to their
        // super handling.
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public boolean handleNavigateUp() {
        return false;
    }


    @Override
    public ContextWrapper wrapContext(Context context) {
        // A new stateless wrapper on each call; all of its behaviour sits in getSystemService.
        return new ContextWrapperDelegate(context);
    }

    private static class ContextWrapperDelegate extends ContextWrapper {

        public ContextWrapperDelegate(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            // Three paths: a BaseHostActivity base gets a plain lookup, a layout-inflater request
            // through an ActivityContextWrapper around a BaseHostActivity gets a factory-equipped
            // clone, and anything else gets a plain lookup.
            Context baseContext = getBaseContext();
            Object service = null;

            if (baseContext instanceof BaseHostActivity) {
                service = super.getSystemService(name);
            } else {
                if (Context.LAYOUT_INFLATER_SERVICE.equals(name) && baseContext instanceof ActivityContextWrapper) {
                    Context hostContext = ((ActivityContextWrapper) baseContext).getBaseContext();

                    if (hostContext instanceof BaseHostActivity) {
                        service = super.getSystemService(name);
                        if (service != null) {
                            // Cloning into this wrapper makes views inflated by the clone receive
                            // the wrapper as their context. Each such request makes a new clone.
                            // The host installs the factory only if its delegate has already been
                            // created.
                            LayoutInflater inflater = ((LayoutInflater) service).cloneInContext(this);
                            ((BaseHostActivity) hostContext).installInflaterFactory(inflater);

                            service = inflater;
                        }
                    } else {
                        service = super.getSystemService(name);
                    }
                } else {
                    service = super.getSystemService(name);
                }
            }

            return service;
        }
    }

    /**
     * Factory that chooses, per tag, between the image loader and the AppCompat delegate; either
     * may be null.
     */
    private static class CompatViewFactory implements LayoutInflaterFactory {
        /**
         * Tags are matched by the fully qualified class name, so only XML tags that spell out
         * NorrirelImageView in full reach the image loader.
         */
        static final String IMAGE_VIEW_CLASS_NAME = NorrirelImageView.class.getName();

        AppCompatDelegate compatDelegate;

        AbsImageLoader imageLoader;

        CompatViewFactory(AppCompatDelegate compatDelegate, AbsImageLoader imageLoader) {
            this.compatDelegate = compatDelegate;
            this.imageLoader = imageLoader;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // Let the image loader create NorrirelImageView first
            View view = (IMAGE_VIEW_CLASS_NAME.equals(name) && imageLoader != null) ? imageLoader.createImageView(context, attrs) : null;

            // Otherwise fall back to the AppCompat delegate
            if (view == null && compatDelegate != null) {
                // If this is also null, onCreateView returns null and the LayoutInflater creates
                // the view by its own default means.
                view = compatDelegate.createView(parent, name, context, attrs);
            }

            return view;
        }
    }
}
