package com.selberix.library.mvp.view.state;

import android.support.annotation.DrawableRes;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * Message view for a state screen: an image, text with one or two parts given as strings or
 * resource ids, and a retry action.
 */
public interface TipView {
    /**
     * Annotated as both a drawable and a raw resource, so either kind of id is accepted.
     */
    void setImage(@DrawableRes @RawRes int resId);

    void setText(CharSequence text);

    void setText(CharSequence description, CharSequence detail);

    void setText(@StringRes int resId);

    void setText(@StringRes int textResId, @StringRes int detailResId);

    /**
     * Sets the button label and its click handler together; setRetryListener changes only the
     * handler.
     */
    void setRetryButton(CharSequence text, View.OnClickListener clickListener);

    void setRetryButton(@StringRes int resId, View.OnClickListener clickListener);

    void setRetryListener(View.OnClickListener clickListener);
}
