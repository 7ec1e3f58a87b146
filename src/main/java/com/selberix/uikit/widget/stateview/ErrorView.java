/*
 * Placeholder view for an error state that implements TipView with an image, a title, a subtitle
 * hint and a retry control. Children are bound by id in onFinishInflate, and every setter
 * null-checks its child, so a layout without one of the ids silently skips that part. Title and
 * subtitle are shown only when they carry text or a positive resource id, and setImage also
 * re-hides a subtitle whose text is empty.
 */
package com.selberix.uikit.widget.stateview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.library.mvp.view.state.TipView;
import com.selberix.wegame.core.R;

/**
 * 异常视图。
 * Error views. It should have following visual components
 * <ul>
 * <li>a picture</li>
 * <li>hint/subtitle</li>
 * <li>retry button</li>
 * </ul>
 */

public class ErrorView extends LinearLayout implements TipView {

    ImageView imageView;
    TextView titleView;
    TextView subtitleView;
    /**
     * Typed as TextView so the retry control may be a Button or any other TextView subclass in the
     * layout.
     */
    TextView retryButton;

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageView = findView(R.id.error_image);
        titleView = findView(R.id.error_title);
        // The subtitle uses an id from a different naming scheme than the other three children, so
        // the layout must declare that exact id.
        subtitleView = findView(R.id.ag_list_view_template_error_subtitle);
        retryButton = findView(R.id.retry_button);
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
            // Zero or a negative id counts as no title: the previous text stays but the view is
            // hidden.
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
            subtitleView.setText(hint);
            subtitleView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
        }
    }

    @Override
    public void setText(@StringRes int text, @StringRes int hintText) {
        setText(text);
        if (null != subtitleView) {
            // Example: setText(R.string.x, 0) shows the title and hides the subtitle without
            // clearing its text.
            if (hintText > 0) {
                subtitleView.setText(hintText);
            }
            subtitleView.setVisibility(hintText > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void setImage(@DrawableRes int drawableId) {
        // A zero id leaves the current image unchanged.
        if (null != imageView && drawableId > 0) {
            imageView.setImageResource(drawableId);
        }
        if (null != subtitleView) {
            // Subtitle visibility follows the hint set by setText; an empty subtitle stays hidden.
            if (TextUtils.isEmpty(subtitleView.getText())) {
                subtitleView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setRetryButton(@StringRes int textRes, OnClickListener listener) {
        if (null != retryButton) {
            // Both a positive text id and a listener are needed; otherwise the listener is cleared
            // and the control hidden, so a later click cannot fire a stale callback.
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
            // Only null text hides the control; an empty string still shows it.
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
            retryButton.setOnClickListener(listener);
        }
    }

}
