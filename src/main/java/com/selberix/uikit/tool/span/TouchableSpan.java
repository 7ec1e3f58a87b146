/*
 * A clickable text span whose colors switch between a normal and a pressed look, and which hands
 * its data object to a listener on click. SpanLinkMovementMethod sets the pressed state from
 * touches and calls onClick. The span redraws by invalidating the view it is given.
 */
package com.selberix.uikit.tool.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TouchableSpan extends ClickableSpan {


    public interface SpanClickListener<T> {

        void onSpanClick(T data);
    }

    private SpanClickListener listener;
    private int normalColor;
    private int pressedColor;
    private int pressedBgColor;
    private boolean pressed;
    private Object data;
    //是否要设置下划线标示
    private boolean underlined;
    public TouchableSpan(int normalTextColor) {
        this(null, normalTextColor, null);
    }

    public TouchableSpan(Object data, int normalTextColor) {
        this(data, normalTextColor, null);
    }

    /**
     * Uses the same color when pressed and no pressed background (0).
     */
    public TouchableSpan(Object data, int normalTextColor, SpanClickListener listener) {
        this(data, normalTextColor, normalTextColor, 0, listener);
    }


    public TouchableSpan(Object data, int normalTextColor, int pressedTextColor, int pressedBgColor, SpanClickListener listener) {
        this.listener = listener;
        this.data = data;
        this.normalColor = normalTextColor;
        this.pressedColor = pressedTextColor;
        this.pressedBgColor = pressedBgColor;
    }

    public TouchableSpan setNormalColor(int color) {
        this.normalColor = color;
        return this;
    }

    public TouchableSpan setPressedColor(int color) {
        this.pressedColor = color;
        return this;
    }

    public TouchableSpan setPressedBgColor(int color) {
        this.pressedBgColor = color;
        return this;
    }

    public SpanClickListener getListener() {
        return listener;
    }

    public void setListener(SpanClickListener listener) {
        this.listener = listener;
    }

    /**
     * Invalidating the view is what makes updateDrawState run again with the new state.
     */
    public void setPressed(boolean isSelected, View v) {
        pressed = isSelected;
        v.invalidate();
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(pressed ? pressedColor : normalColor);
        // Background 0 when not pressed leaves no highlight behind the text.
        ds.bgColor = pressed ? pressedBgColor : 0;
        ds.setUnderlineText(underlined);
    }

    @Override
    public void onClick(View widget) {
        // Clears any pressed state on the widget's parent before the listener is notified.
        final View parent = (View) widget.getParent();
        if (parent != null)
            parent.setPressed(false);

        if (listener != null) {
            listener.onSpanClick(data);
            // With a listener set, the shared SpanLinkMovementMethod's active flag is reset 100 ms
            // after the click; without one, neither step happens.
            widget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpanLinkMovementMethod.getInstance().setActive(false);
                }
            }, 100);
        }
    }

    public void onAttachView(View view){
    }

    public Object getData(){
        return data;
    }
}
