/*
 * A LinearLayout that drops a touch-down or Enter key-down when ViewHelper reports it as a repeat.
 * It returns true so the event counts as handled and no child sees it. Every other event goes
 * through normal dispatch.
 */
package com.selberix.library.voice.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class AGLinearLayout extends LinearLayout {
    public AGLinearLayout(Context context) {
        super(context);
    }

    public AGLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AGLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // The repeat window in ViewHelper is one static timestamp for all views. A tap on this
        // layout can therefore be swallowed because another layout accepted a tap less than 500 ms
        // earlier.
        boolean repeated = ViewHelper.isRepeatTouch(ev, this);
        if (repeated) {
            return repeated;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        boolean repeated = ViewHelper.isRepeatKey(event, this);
        if (repeated) {
            return repeated;
        }
        return super.dispatchKeyEvent(event);
    }
}
