/*
 * Base class for pages that live inside an activity without being fragments. It holds the
 * activity, the arguments, a cached root view, and optional tool bar and tab bindings. Subclasses
 * supply a layout through getLayoutId and override the empty lifecycle hooks. Tool bar clicks go
 * through one ToolBarClickListener that setToolBar attaches or reuses, and every click wrapper
 * built here checks isActionsEnabled before passing the click on.
 */
package com.selberix.wegame.business.playstation;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.uikit.widget.tab.SlidingTabLayout;
import com.selberix.uikit.widget.toolbar.BaseToolBarListener;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;

/**
 * 描述: 页面容器基类
 */
public abstract class BasePage {

    protected Activity activity;
    private Bundle arguments;
    private View rootView;
    private BasePage parentPage;

    private SubToolBar toolBar;
    private SlidingTabLayout tabLayout;
    private ToolBarClickListener toolBarListener;

    /**
     * 可以代码控制的禁止Actions执行
     */
    private boolean actionsEnabled;

    public BasePage(Activity activity, Bundle arguments) {
        this.activity = activity;
        this.arguments = arguments;
    }

    /**
     * Reuses the bar's listener when it is already a ToolBarClickListener, keeping the back and
     * right handlers set on it earlier; otherwise it installs a new one. With a null bar the
     * previous listener field is left as it was.
     */
    public void setToolBar(SubToolBar toolBar) {
        this.toolBar = toolBar;
        if (this.toolBar != null) {
            BaseToolBarListener listener = this.toolBar.getBaseToolBarListener();
            if (listener instanceof ToolBarClickListener) {
                toolBarListener = (ToolBarClickListener) listener;
            } else {
                toolBarListener = new ToolBarClickListener();
                this.toolBar.setActionListener(toolBarListener);
            }
        }
    }

    @Nullable
    public SubToolBar getToolBar() {
        return toolBar;
    }

    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    public BasePage setTabLayout(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        return this;
    }

    public BasePage getParentPage() {
        return parentPage;
    }

    public BasePage setParentPage(BasePage parentPage) {
        this.parentPage = parentPage;
        return this;
    }

    /**
     * Does nothing unless setToolBar ran first with a non-null bar.
     */
    public void setBackClickListener(final View.OnClickListener listener) {
        if (toolBarListener != null) {
            toolBarListener.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && isActionsEnabled()) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * An id of 0 or below means no icon, which hides the right icon.
     */
    public void setRightIconRes(int drawableId, View.OnClickListener listener) {
        Drawable drawable = null;
        if (drawableId > 0) {
            drawable = getContext().getResources().getDrawable(drawableId);
        }
        setRightIcon(drawable, listener);
    }

    public void setRightIcon(Drawable drawable, final View.OnClickListener listener) {
        if (toolBar != null) {
            // Showing an icon hides the right text, and a null drawable hides the icon.
            if (drawable != null) {
                toolBar.setRightSlot1(drawable);
                toolBar.setRightText3Visible(false);
            } else {
                toolBar.setRightIcon1Visible(false);
            }
        }
        if (toolBarListener != null) {
            // Right icon and right text share one alt listener, so whichever of setRightIcon or
            // setRightText ran last handles both.
            toolBarListener.setAltClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && isActionsEnabled()) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    public void setRightText(String text, final View.OnClickListener listener) {
        if (toolBar != null) {
            if (text != null) {
                toolBar.setRightText3(text);
                toolBar.setRightIcon1Visible(false);
            } else {
                toolBar.setRightText3Visible(false);
            }
        }
        if (toolBarListener != null) {
            toolBarListener.setAltClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && isActionsEnabled()) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    public void onCreate() {

    }

    /**
     * Inflates once and caches the view. Later calls return the same view after removing it from
     * its old parent.
     */
    public View createView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            int layoutId = getLayoutId();
            // With the default id of 0 nothing is inflated and the check below throws, so a
            // subclass has to override getLayoutId or createView.
            if (layoutId != 0)
                rootView = inflater.inflate(layoutId, container, false);
            if (rootView == null) {
                throw new RuntimeException("fragment must have a root view.");
            }
        } else {
            // The cached view is detached before being returned so it can be added to a new
            // container; Android rejects adding a view that already has a parent.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    public void onViewCreated(View rootView) {

    }

    public int getLayoutId() {
        return 0;
    }

    public void onResume() {
    }

    public void onPause() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    public Context getContext() {
        return activity;
    }

    public GameActivity getGameActivity() {
        // Returns null when the page's activity is of another type.
        if (!(activity instanceof GameActivity)) {
            return null;
        }
        return ((GameActivity) activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public <T extends View> T findView(int id) {
        // Reads rootView, so this works only after createView. The cast is unchecked, so a wrong T
        // fails where the caller uses the result.
        View view = rootView.findViewById(id);
        if (view == null) {
            return null;
        }
        return (T) view;
    }

    public Bundle getBundleArguments() {
        return arguments;
    }

    public View getRootView() {
        return rootView;
    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void setActionsEnabled(boolean actionsEnabled) {
        this.actionsEnabled = actionsEnabled;
    }

    public boolean isActionsEnabled() {
        return actionsEnabled;
    }

    /**
     * Null views are ignored.
     */
    public void setClickListener(View view, final View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isActionsEnabled() && listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    public boolean isFullScreen() {
        return false;
    }

    /**
     * Returning false means the page did not handle the result.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        return false;
    }

    /**
     * Sends back clicks to clickListener, and both right icon and right text clicks to
     * altClickListener; a click is dropped when its listener is null.
     */
    static class ToolBarClickListener extends ToolBarActionListener {

        private View.OnClickListener clickListener;
        private View.OnClickListener altClickListener;

        public ToolBarClickListener setClickListener(View.OnClickListener listener) {
            clickListener = listener;
            return this;
        }

        public ToolBarClickListener setAltClickListener(View.OnClickListener listener) {
            altClickListener = listener;
            return this;
        }

        @Override
        public void onBackClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }

        @Override
        public void onRightIconClick(View v) {
            if (altClickListener != null) {
                altClickListener.onClick(v);
            }
        }

        @Override
        public void onRightTextClick(View v) {
            if (altClickListener != null) {
                altClickListener.onClick(v);
            }
        }

    }
}
