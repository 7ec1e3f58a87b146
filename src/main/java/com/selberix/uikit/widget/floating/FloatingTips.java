/*
 * A floating view whose content is a TextView inflated from a layout, plus a builder that fills in
 * the auto-hide delay, layout params, click listener and text.
 */
package com.selberix.uikit.widget.floating;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;
import com.selberix.wegame.core.R;


/**
 * 活动的浮动文字提示
 *
 */
public class FloatingTips extends FloatingView {

    private final TextView mTextView;

    public FloatingTips(Context context) {
        super(context);

        // The layout's root must be a TextView for this cast; inflating with no root leaves its
        // layout params unset, so they come from setLayoutParams.
        mTextView = (TextView) View.inflate(context, R.layout.ag_floating_tips_toolbar, null);
        setView(mTextView);
    }

    public void setText(@StringRes int resId) {
        mTextView.setText(resId);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public static class FloatingTipsBuilder extends FloatingView.FloatingViewBuilder {
        @StringRes
        private int mTextResId;
        private String mText;

        public FloatingTipsBuilder(Context context) {
            super(context);
        }

        public FloatingTipsBuilder setText(String text) {
            mText = text;
            return this;
        }

        public FloatingTipsBuilder setTextResId(int textResId) {
            mTextResId = textResId;
            return this;
        }

        @Override
        public FloatingView build() {
            FloatingTips floatingTips = new FloatingTips(mContext);
            floatingTips.setAutoHideDelay(mDuration);
            floatingTips.setLayoutParams(mLayoutParams);
            floatingTips.setOnClickListener(mClickListener);

            // A positive resource id wins over the string; with neither set, setText gets null.
            // The builder's mView is not used because this class makes its own view.
            if (mTextResId > 0) {
                floatingTips.setText(mTextResId);
            } else {
                floatingTips.setText(mText);
            }

            return floatingTips;
        }
    }
}
