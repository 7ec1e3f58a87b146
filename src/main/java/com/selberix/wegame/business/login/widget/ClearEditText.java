/*
 * An edit text that shows a clear icon in its right compound drawable slot while it has text, and
 * empties itself when a touch is released over that slot. The icon comes from a styled attribute
 * or, if that is absent, from the right drawable set in layout. initAttributes captures it once,
 * and the focus, enable and text-change callbacks then show or hide it by swapping only the right
 * slot. The view registers itself as its own focus and text listener, so a caller that sets
 * another focus listener replaces this one.
 */
package com.selberix.wegame.business.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.base.NGEditText;
import com.selberix.wegame.R;

public class ClearEditText extends NGEditText
        implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * Reads the icon from the NGTextView styleable. When attrs is null no icon is loaded,
     * clearDrawable stays null, and showing the icon just leaves the right slot empty.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NGTextView, defStyle, 0);

            int currentColorValue = 0;
            // 尝试从style中获取图标
            int clearButtonResId = a.getResourceId(19, currentColorValue);

            // 0 is the fallback passed to getResourceId, so a match means the attribute was absent
            // and the right drawable from layout is reused instead.
            if (clearButtonResId != currentColorValue) {
                clearDrawable = DrawableHelper.loadDrawable(getContext(), clearButtonResId);
            } else {
                clearDrawable = getCompoundDrawables()[2];
            }
            if (clearDrawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // once to the intrinsic size; without this the icon would have empty bounds.
                clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
            }

            a.recycle();
        }

        // Starts hidden, which also removes any layout-supplied right drawable until text arrives.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawableRight = getCompoundDrawables()[2];
            if (drawableRight != null) {
                // The hit zone is the strip between the start of the right padding plus drawable
                // and the plain right padding. For example, width 300, total right padding 60 and
                // plain padding 10 accept x between 240 and 290.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    setText("");
                }
            }
        }
        // The event still goes to the base class, so its normal touch handling runs after the
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes on a view that is not shown leave the icon and the focused flag unchanged.
        if (v.isShown()) {
            this.focused = hasFocus;
            if (hasFocus) {
                setClearIconVisible(getText().length() > 0);
            } else {
                setClearIconVisible(false);
            }
        }
    }

    private boolean focused = false;

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            setClearIconVisible(false);
        } else {
            // Enabling restores the icon whenever there is text, whether or not the view has
            // focus.
            setClearIconVisible(getText().toString().length() > 0);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        // Only slot 2 changes; the left, top and bottom drawables are read back and kept.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each edit, including setText("") from the touch handler, which hides the icon
        // again.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setMaxLength(int maxLength) {
        // Replaces all existing input filters with this single length filter.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
