/*
 * Placeholder view for an empty list state that fills the TipView contract with an image, a title,
 * a subtitle hint and a retry button. Its four children are looked up by id once inflation
 * finishes. Every setter checks its child for null, so a layout missing one of those ids makes the
 * matching calls do nothing. Text setters show a child only when it has something to display, and
 * the retry-button setters show the button only when both text and listener are given.
 */
package com.selberix.uikit.widget.stateview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.library.mvp.view.state.TipView;
import com.selberix.wegame.core.R;

/**
 * 空视图。
 * <ul>
 * <li>图片</li>
 * <li>标题、Hint</li>
 * <li>重新拉取按钮</li>
 * </ul>
 */

public class EmptyView extends LinearLayout implements TipView {

    ImageView imageView;
    TextView titleView;
    TextView subtitleView;
    Button retryButton;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // findView casts to whatever the field's type is, so an id bound to a view of another
        // class fails here with ClassCastException.
        imageView = findView(R.id.empty_image);
        titleView = findView(R.id.empty_title);
        subtitleView = findView(R.id.empty_subtitle);
        retryButton = findView(R.id.empty_button);
    }

    /**
     * Overridden to ignore the listener, so clicks on the view itself are not handled; retry
     * clicks go through setRetryListener or setRetryButton.
     */
    @Override
    public void setOnClickListener(OnClickListener onRetryListener) {

    }

    public <V> V findView(int viewId) {
        return (V) findViewById(viewId);
    }

    @Override
    public void setText(CharSequence text) {
        if (null != titleView) {
            titleView.setText(text);
            titleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
    }

    @Override
    public void setText(@StringRes int text) {
        if (null != titleView) {
            // Resource ids are positive, so zero or a negative value means no title: the old text
            // is left in place but the view is hidden.
            if (text > 0) {
                titleView.setText(text);
            }
            titleView.setVisibility(text > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void setText(CharSequence text, CharSequence hint) {
        setText(text);
        if (null != subtitleView) {
            // A null or empty hint sets empty text and hides the subtitle, while the title is
            // still handled by setText(text).
            subtitleView.setText(hint);
            subtitleView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
        }
    }

    @Override
    public void setText(@StringRes int text, @StringRes int hintText) {
        setText(text);
        if (null != subtitleView) {
            if (hintText > 0) {
                subtitleView.setText(hintText);
            }
            subtitleView.setVisibility(hintText > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void setImage(@DrawableRes int drawableId) {
        // A zero id keeps whatever image is already shown.
        if (null != imageView && drawableId > 0) {
            imageView.setImageResource(drawableId);
        }
    }

    @Override
    public void setRetryButton(@StringRes int textRes, OnClickListener listener) {
        if (null != retryButton) {
            if (textRes > 0 && null != listener) {
                retryButton.setText(textRes);
                retryButton.setOnClickListener(listener);
                retryButton.setVisibility(VISIBLE);
            } else {
                retryButton.setOnClickListener(null);
                retryButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setRetryButton(CharSequence text, OnClickListener listener) {
        if (null != retryButton) {
            // Only null text hides the button; an empty string still shows it with no label.
            if (null != text && null != listener) {
                retryButton.setText(text);
                retryButton.setOnClickListener(listener);
                retryButton.setVisibility(VISIBLE);
            } else {
                retryButton.setOnClickListener(null);
                retryButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setRetryListener(OnClickListener listener) {
        if (null != retryButton) {
            // Changes only the listener; the button's text and visibility stay as they were.
            retryButton.setOnClickListener(listener);
        }
    }
}
