/*
 * Turns touches on a TextView into press feedback and clicks on TouchableSpans. One shared
 * instance from getInstance holds the pressed span and the active flag for every view that uses
 * it. TouchableSpan.onClick clears active through that instance after a delay. A press starts on
 * DOWN, is dropped when MOVE leaves the span, and fires on UP.
 */
package com.selberix.uikit.tool.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {
    private boolean active;
    private static SpanLinkMovementMethod instance;
    private TouchableSpan pressedSpan;

    public static SpanLinkMovementMethod getInstance() {
        if (instance == null)
            instance = new SpanLinkMovementMethod();
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Always returns true, so every touch is consumed. UP clicks whichever TouchableSpan lies
     * under the release point, found afresh rather than taken from DOWN. Cancel and other actions
     * unpress the span and pass the event to LinkMovementMethod only when a span was pressed.
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            pressedSpan = findSpan(widget, spannable, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(false, widget);
                pressedSpan.onClick(widget);
                active=true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, spannable, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true, widget);
                // Selecting the span's range highlights it while the finger is held down.
                Selection.setSelection(spannable,
                        spannable.getSpanStart(pressedSpan),
                        spannable.getSpanEnd(pressedSpan));
                active=true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            TouchableSpan cur = findSpan(widget, spannable, event);
            if (pressedSpan != null && cur != pressedSpan) {
                pressedSpan.setPressed(false, widget);
                pressedSpan = null;
                Selection.removeSelection(spannable);
                active=false;
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false, widget);
                super.onTouchEvent(widget, spannable, event);
            }
            pressedSpan = null;
            Selection.removeSelection(spannable);
            active=false;
        }
        return true;
    }

    /**
     * Maps the touch into layout coordinates by removing total padding and adding scroll, then
     * takes the character offset at that point. Only the first TouchableSpan at that offset is
     * returned, or null when there is none.
     */
    private TouchableSpan findSpan(TextView widget,
                                   Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        TouchableSpan[] link = buffer.getSpans(off, off, TouchableSpan.class);
        TouchableSpan touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }
}
