/*
 * A vertical LinearLayout that inflates a subclass-supplied layout into itself, sizes a status-bar
 * placeholder view, and wires up to seven optional slot views so their clicks reach a
 * ToolBarActionListener2. Every constructor runs initViews, so subclasses finish their setup by
 * overriding it and calling super first. Background color and alpha are applied to the container,
 * which is the toolbar itself, and alpha changes are also reported to an optional listener.
 * Resources come from the framework engine's context rather than from the view's own context.
 */
package com.selberix.uikit.widget.toolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.selberix.uikit.tool.DeviceUtils;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.R;

/**
 * 工具条基类：
 * <pre>
 *     LEFT_SLOT1 LEFT_SLOT2     RIGHT_SLOT1 RIGHT_SLOT2 RIGHT_SLOT3
 *                      CENTER_SLOT
 * </pre>
 */
public abstract class BaseToolBar extends LinearLayout implements View.OnClickListener {

    /**
     * Called by setBgAlpha with the same raw alpha value it was given, after the background
     * drawable has been updated.
     */
    public interface OnBackgroundAlphaChangedListener {
        void onBackgroundAlphaChanged(float alpha);
    }

    /**
     * 状态栏占位View
     */
    protected View spaceView;

    /**
     * The view whose background setBgColor, setBgColorRes and setBgAlpha act on; initViews sets it
     * to this toolbar.
     */
    protected View container;

    /**
     * 状态栏高度
     */
    protected int statusBarHeight;

    /**
     * 工具条高度，不包括状态栏
     */
    protected int toolBarHeight;


    /**
     * 插槽从左至右摆放
     * 插槽1通常用于返回按钮
     */
    protected View leftSlot1;
    protected View leftSlot2;

    /**
     * 插槽从右往左摆放
     */
    protected View rightSlot1;
    protected View rightSlot2;
    protected View rightSlot3;

    /**
     * Receives slot clicks in onClick; while it is null, slot clicks are ignored.
     */
    private ToolBarActionListener2 actionListener;

    /**
     * 标题区域
     */
    protected View centerSlot;

    /**
     * 标题空白区域，点击时与标题区域一样回调
     */
    protected View centerSpace;

    private OnBackgroundAlphaChangedListener backgroundAlphaListener;

    /**
     * Set to true on API 19 and above; getToolBarHeight adds statusBarHeight only when it is true.
     */
    protected boolean useStatusBarSpace = false;

    /**
     * initViews runs from the super constructor before any subclass field initializers, so a
     * subclass field assigned in initViews must not also have an initializer, or that initializer
     * would overwrite it.
     */
    public BaseToolBar(Context context) {
        super(context);
        initViews(context);
    }

    public BaseToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseToolBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * 子类需要提供相应的布局ID
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 如果子类需要添加另外的init动作，需要覆写这个方法，并调用super.initViews(context)
     */
    @CallSuper
    public void initViews(Context context) {
        // Inflation uses the engine's context instead of the constructor's, so the layout's
        // resources and theme attributes resolve against that context.
        Context appContext = GenericFramework.getInstance().getEngine().getContext();

        setOrientation(VERTICAL);
        int layoutId = getLayoutId();

        LayoutInflater.from(appContext).inflate(layoutId, this, true);

        statusBarHeight = DeviceUtils.getStatusBarHeight(appContext);
        toolBarHeight = getResources().getDimensionPixelSize(R.dimen.tool_bar_height);

        // 4.4及以上需要用状态栏高度撑开占位View
        useStatusBarSpace = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // The placeholder is mandatory: a layout without R.id.tool_bar_space makes construction
        // fail with IllegalStateException.
        spaceView = findViewById(R.id.tool_bar_space);
        if (spaceView == null) {
            throw new IllegalStateException("need spaceView with id R.id.tool_bar_space");
        }
        // Below API 19 the placeholder keeps whatever height the layout gave it.
        if (useStatusBarSpace) {
            ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            spaceView.setLayoutParams(layoutParams);
        }

        // Each slot id is optional in the layout; a missing one leaves its field null and no click
        // listener attached.
        container = this;
        leftSlot1 = findAndBindSlot(R.id.toolbar_left_slot_1);
        leftSlot2 = findAndBindSlot(R.id.toolbar_left_slot_2);
        rightSlot1 = findAndBindSlot(R.id.toolbar_right_slot_1);
        rightSlot2 = findAndBindSlot(R.id.toolbar_right_slot_2);
        rightSlot3 = findAndBindSlot(R.id.toolbar_right_slot_3);
        centerSlot = findAndBindSlot(R.id.toolbar_center_slot);
        centerSpace = findAndBindSlot(R.id.toolbar_center_space);
    }

    /**
     * Looks up the view and, if it is present, routes its clicks to this toolbar's onClick.
     */
    private View findAndBindSlot(@IdRes int viewId) {
        View slot1 = findViewById(viewId);
        if (slot1 != null) {
            slot1.setOnClickListener(this);
        }
        return slot1;

    }


    public void setActionListener(ToolBarActionListener2 listener) {
        actionListener = listener;
    }

    public ToolBarActionListener2 getBaseToolBarListener() {
        return actionListener;
    }

    public void setOnBackgroundAlphaChangedListener(OnBackgroundAlphaChangedListener listener) {
        backgroundAlphaListener = listener;
    }

    /**
     * 设置工具条的背景透明度
     */
    public void setBgAlpha(float alpha) {
        // The drawable alpha range is 0 to 255, so an alpha of 0.5 becomes (int) 127.5 = 127; with
        // no background, only the listener is notified.
        if (container.getBackground() != null) {
            container.getBackground().setAlpha((int) (255 * alpha));
        }
        if (backgroundAlphaListener != null) {
            backgroundAlphaListener.onBackgroundAlphaChanged(alpha);
        }
    }

    /**
     * 设置背景
     */
    public void setBgColor(@ColorInt int color) {
        container.setBackgroundColor(color);
    }

    /**
     * 设置背景
     */
    public void setBgColorRes(@ColorRes int colorResId) {
        container.setBackgroundColor(ContextCompat.getColor(
                GenericFramework.getInstance().getEngine().getContext(), colorResId));
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            // Left slot 1 is tested on its own, and since the ids differ, the chain that follows
            // then matches nothing, so each click produces at most one callback.
            final int id = v.getId();
            if (id == R.id.toolbar_left_slot_1) {
                actionListener.onLeftSlot1Click(v);
            }
            if (id == R.id.toolbar_left_slot_2) {
                actionListener.onLeftSlot2Click(v);
            } else if (id == R.id.toolbar_right_slot_1) {
                actionListener.onRightSlot1Click(v);
            } else if (id == R.id.toolbar_right_slot_2) {
                actionListener.onRightSlot2Click(v);
            } else if (id == R.id.toolbar_right_slot_3) {
                actionListener.onRightSlot3Click(v);
            } else if (id == R.id.toolbar_center_space || id == R.id.toolbar_center_slot) {
                actionListener.onCenterClick(v);
            }
        }
    }

    @Override
    public Resources getResources() {
        Context appContext = GenericFramework.getInstance().getEngine().getContext();
        return appContext.getResources();
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Loads the drawable from those resources and hands it to UiUtils.setBackground.
        UiUtils.setBackground(this, getResources().getDrawable(resid));
    }


    /**
     * Returns the full height including the placeholder: for example, a 48 px bar with a 72 px
     * status bar gives 120 px on API 19 and above, and 48 px below that.
     */
    public int getToolBarHeight() {
        return toolBarHeight + (useStatusBarSpace ? statusBarHeight : 0);
    }
}
