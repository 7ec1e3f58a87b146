/*
 * A blank view that measures to the status bar height only inside an Activity window with
 * FLAG_TRANSLUCENT_STATUS set, and to zero otherwise; it draws nothing because it starts out
 * invisible.
 */
package com.selberix.uikit.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selberix.uikit.tool.DeviceUtils;

/**
 * 状态栏占位
 *
 * 仅当窗口设置了 FLAG_TRANSLUCENT_STATUS 时占用状态栏高度
 */
public class StatusBarSpace extends View {
    public StatusBarSpace(Context context) {
        this(context, null);
    }

    public StatusBarSpace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // VISIBLE becomes INVISIBLE so the view keeps its layout space but draws nothing; a GONE
        // visibility from XML is left as it is.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int statusBarHeight = 0;
        Context context = getContext();
        // A context that is not itself an Activity, such as a wrapper, yields a height of 0.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            if (window != null) {
                if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                    statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
                }
            }
        }
        // The width spec passes through unchanged, while the height is forced EXACTLY to the
        // computed value regardless of the parent's height spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY));
    }
}
