/*
 * A SubToolBar whose status-bar placeholder is collapsed to zero height, so the bar's content
 * starts at the top edge of the toolbar view.
 */
package com.selberix.uikit.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Sub全屏，丢弃掉状态栏空间
 */
public class FullScreenSubToolBar extends SubToolBar {
    public FullScreenSubToolBar(Context context) {
        super(context);
    }

    public FullScreenSubToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenSubToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullScreenSubToolBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initViews(Context context) {
        // This runs after the base class has set the placeholder to the status bar height, so the
        // zero height here overrides it on every API level.
        super.initViews(context);
        ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
        layoutParams.height = 0;
        spaceView.setLayoutParams(layoutParams);
    }
}
