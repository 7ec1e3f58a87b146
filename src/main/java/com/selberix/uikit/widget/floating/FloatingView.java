/*
 * A view that fades into a container, optionally dismisses itself after a delay, then fades out,
 * is removed and tells its FloatingQueue so the next one can show. show and dismiss share the
 * container, animator and margin shift through fields, and mShown stays true until the fade-out
 * ends. Layout params with margins are taken as window coordinates and shifted into the container
 * while shown.
 */
package com.selberix.uikit.widget.floating;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;

import com.selberix.library.concurrent.ThreadHelper;

/**
 * 活动的浮动界面元素
 *
 */
public class FloatingView {

    private final Context mContext;
    private View mView;
    private ViewGroup.LayoutParams mLayoutParams;
    private View.OnClickListener mOnClickListener;
    /**
     * Milliseconds before show schedules dismiss; zero or less means the view stays until dismiss
     * is called.
     */
    private long mAutoHideDelay;
    @Nullable
    private FloatingQueue mQueue;
    private ViewPropertyAnimator mAnimator;
    private boolean mShown;
    private ViewGroup mContainer;
    private ViewGroup.MarginLayoutParams mShiftedParams;
    private int mShiftX;
    private int mShiftY;

    public FloatingView(Context context) {
        mContext = context;
    }

    public void setAutoHideDelay(long autoHideDelay) {
        mAutoHideDelay = autoHideDelay;
    }

    public void setView(View view) {
        mView = view;
    }

    public void setLayoutParams(ViewGroup.LayoutParams lp) {
        mLayoutParams = lp;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public boolean isShown() {
        return mShown;
    }

    public void show(final ViewGroup container) {
        final View view = mView;
        final ViewGroup.LayoutParams lp = mLayoutParams;
        // Ignored while already shown, or until both the view and its layout params are set.
        if (mShown || view == null || lp == null || container == null) {
            return;
        }

        view.setOnClickListener(mOnClickListener);

        mContainer = container;

        // Example: a container at (0, 75) in the window and topMargin 200 give topMargin 125 while
        // shown; restoreMargins adds 75 back after removal. The params object itself is changed,
        // so later shows start from the original values.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            int[] coord = new int[2];
            container.getLocationInWindow(coord);
            mlp.leftMargin -= coord[0];
            mlp.topMargin -= coord[1];
            mShiftedParams = mlp;
            mShiftX = coord[0];
            mShiftY = coord[1];
        }

        // view.animate() returns the same animator each time, so clearing the listener here keeps
        // an earlier fade-out listener from removing the view when this fade-in ends.
        cancelAnimation();
        view.setAlpha(0.0f);

        ViewParent viewParent = view.getParent();
        // If the view is already in this container it is not re-added, and the new params are not
        // reapplied.
        if (container != viewParent) {
            // java.lang.IllegalArgumentException:
            // The specified child already has a parent. You must call removeView() on the child's parent first.
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(view);
            }
            container.addView(view, lp);
        }

        mAnimator = view.animate()
                .setDuration(200)
                .alpha(1.0f);
        mAnimator.start();
        mShown = true;

        if (mAutoHideDelay > 0) {
            // The posted dismiss does nothing if the view has already been dismissed.
            ThreadHelper.postDelayed(mAutoHideDelay, new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    public void dismiss() {
        final View view = mView;
        final ViewGroup container = mContainer;
        if (!mShown || view == null || container == null) {
            return;
        }

        // Calling dismiss again during the fade-out cancels the running one and starts a new fade;
        // mShown stays true until an end callback runs.
        cancelAnimation();

        final ViewPropertyAnimator animator = view.animate()
                .setDuration(200)
                .alpha(0.0f);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal, margin restore and the queue callback all wait for the fade-out to end;
                // detaching the listener first stops it firing for later animations on this view.
                animator.setListener(null);
                container.removeView(view);
                restoreMargins();
                mShown = false;

                FloatingQueue queue = mQueue;
                if (queue != null) {
                    queue.onFloatingDismissed(FloatingView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mAnimator = animator;
        mAnimator.start();
    }

    private void restoreMargins() {
        // Runs once per shift; clearing mShiftedParams keeps a second call from adding the offset
        // twice.
        if (mShiftedParams != null) {
            mShiftedParams.leftMargin += mShiftX;
            mShiftedParams.topMargin += mShiftY;
            mShiftedParams = null;
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator.setListener(null);
        }
    }

    void setQueue(FloatingQueue queue) {
        mQueue = queue;
    }

    public static class FloatingViewBuilder {
        protected final Context mContext;
        protected View.OnClickListener mClickListener;
        /**
         * Becomes the auto-hide delay of the built view.
         */
        protected long mDuration;
        protected ViewGroup.LayoutParams mLayoutParams;
        protected View mView;

        public FloatingViewBuilder(Context context) {
            mContext = context;
        }

        public FloatingViewBuilder setClickListener(View.OnClickListener listener) {
            mClickListener = listener;
            return this;
        }

        public FloatingViewBuilder setLayoutParams(ViewGroup.LayoutParams lp) {
            mLayoutParams = lp;
            return this;
        }

        public FloatingViewBuilder setDuration(long duration) {
            mDuration = duration;
            return this;
        }

        public FloatingViewBuilder setView(View view) {
            mView = view;
            return this;
        }

        public FloatingView build() {
            FloatingView floatingTips = new FloatingView(mContext);
            floatingTips.setAutoHideDelay(mDuration);
            floatingTips.setLayoutParams(mLayoutParams);
            floatingTips.setView(mView);
            floatingTips.setOnClickListener(mClickListener);

            return floatingTips;
        }
    }
}
