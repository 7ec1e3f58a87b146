/*
 * Wraps one inflated item view and gives typed, chainable access to its children by id. Each
 * setter resolves a child through findView, which searches under the root once and then keeps the
 * result in a per-holder cache. The setter applies a single property and returns this, so calls
 * chain, for example setText(a, s).setVisible(b, false). The holder keeps the root and context it
 * was built with. The constructor is protected, so instances come from subclasses or from this
 * package.
 */
package com.selberix.library.mvp.adapter.multitype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selberix.library.mvp.holder.callback.ViewAction;

public class ViewHolder {
    /**
     * Cache from view id to the child found under root. It is filled lazily by findView and never
     * cleared, so it matches root only while root stays the same object.
     */
    private final SparseArray<View> views;
    private final Context context;
    private View root;

    protected ViewHolder(Context context, View root) {
        this.context = context;
        this.views = new SparseArray<>();
        this.root = root;
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    /**
     * Returns the cached child when there is one; otherwise it searches root and stores the
     * result. An id with no match stores null, and SparseArray.get also returns null for that
     * entry, so the next call searches again.
     */
    protected <T extends View> T findView(int resId) {
        View view = views.get(resId);
        if (view == null) {
            view = root.findViewById(resId);
            views.put(resId, view);
        }
        // Unchecked cast: if the found view's class does not match the type the caller assigns it
        // to, the ClassCastException is thrown at the call site, not here.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }


    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }


    public ViewHolder setBackgroundResource(int viewId, int resid) {
        View view = findView(viewId);
        view.setBackgroundResource(resid);
        return this;
    }

    /**
     * set text color
     */
    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * set text color resource id
     */
    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = findView(viewId);
        // The resource id is turned into a color value through the holder's context resources
        // before it is applied.
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }


    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }


    /**
     * Passes the ImageView to caller code, which runs synchronously before this method returns.
     */
    public ViewHolder applyAction(int viewId, @NonNull ViewAction<ImageView> viewAction) {
        ImageView imageView = findView(viewId);
        viewAction.apply(imageView);
        return this;
    }


    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bm);
        return this;
    }


    @SuppressLint("NewApi")
    public ViewHolder setAlpha(int viewId, float value) {
        // Honeycomb and later have View.setAlpha; older versions use the animation path below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(value);
        } else {
            // Start and end alpha are equal, the duration is zero and fillAfter keeps the last
            // frame, so the view keeps the given alpha and shows no motion.
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * set View Visibility
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // false maps to GONE rather than INVISIBLE, so the hidden view also gives up its layout
        // space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * add url link Humanized view
     */
    public ViewHolder linkify(int viewId) {
        TextView view = findView(viewId);
        // Turns web, email, phone and map patterns in the current text into clickable spans. Text
        // set later replaces these spans, so call this after setText.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * set typeface
     */
    public ViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = findView(viewId);
        view.setTypeface(typeface);
        // The OR keeps the existing paint flags and adds subpixel text positioning.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    /**
     * set typeface
     */
    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        // Does the same as the single-id overload for each id in order; an empty id list changes
        // nothing.
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * set progress
     */
    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * set progress
     */
    public ViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // Max is set before progress because ProgressBar clamps progress to its current max. With
        // the default max of 100, setting progress 150 first would store 100, even if max then
        // became 200.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * set ProgressBar Max
     */
    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * set rating
     */
    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * set RatingBar max and rating
     */
    public ViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // Max is set first, so the rating is applied against the new range rather than the old
        // one.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * set View tag
     */
    public ViewHolder setTag(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * set View tag
     */
    public ViewHolder setTag(int viewId, int key, Object tag) {
        View view = findView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * set Checkable
     */
    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable; otherwise the cast throws.
        Checkable view = findView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * set Adapter
     */
    public ViewHolder setAdapter(int viewId, Adapter adapter) {
        // The raw AdapterView accepts any Adapter at compile time, so a mismatch with the adapter
        // class the view expects shows up only at runtime.
        AdapterView view = findView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    /**
     * set OnClickListener
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * set OnTouchListener
     */
    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * set OnLongClickListener
     */
    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener longClickListener) {
        View view = findView(viewId);
        view.setOnLongClickListener(longClickListener);
        return this;
    }

    /**
     * get the Item root view.
     */
    public View getRootView() {
        return root;
    }
}
