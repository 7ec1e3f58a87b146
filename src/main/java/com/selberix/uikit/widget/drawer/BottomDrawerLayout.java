/*
 * Slides this layout in from and out to the bottom edge of its parent by animating translationY,
 * driven by scroll events from a RecyclerView or SelberixWebView. The field state (hidden, shown,
 * show scheduled) decides whether show, hide, hideNow and the posted showRunnable act. show and
 * hide ignore calls while either animator runs, while hideNow cancels a running show instead. Both
 * animators run a 0 to 1 fraction that the update listeners turn into an offset, so the laid-out
 * position never changes. addToLayout can inflate content and a close button into this layout,
 * then pins it to the bottom-right corner of a FrameLayout.
 */
package com.selberix.uikit.widget.drawer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.selberix.uikit.widget.webview.SelberixWebView;

public class BottomDrawerLayout extends FrameLayout {

    /**
     * Values for state: HIDDEN means the view is below the edge or sliding there, SHOWN means it
     * is in place or sliding in, and SHOW_SCHEDULED means showRunnable is posted but has not run
     * yet.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_SHOWN = 1;
    private static final int STATE_SHOW_SCHEDULED = 2;

    private static final long DEFAULT_ANIMATION_DURATION = 300;
    private static final long DEFAULT_SHOW_DELAY_DURATION = 600;

    /**
     * Both run from 0 to 1 with accelerate-decelerate easing; only their update listeners differ
     * in how the fraction becomes translationY.
     */
    private ValueAnimator showAnimator;// 从底部弹入
    private ValueAnimator hideAnimator;// 向底部收缩

    private Runnable showRunnable;

    /**
     * Starts SHOWN, so the first downward scroll animates the view out, while scheduleShow does
     * nothing until something has hidden it.
     */
    private int state = STATE_SHOWN;

    private long animationDuration = DEFAULT_ANIMATION_DURATION;
    private long showDelayDuration = DEFAULT_SHOW_DELAY_DURATION;

    private boolean enableShowOnIdle = true;

    @LayoutRes
    private int layoutId = 0;

    @IdRes
    private int closeButtonId = -1;

    public BottomDrawerLayout(Context context) {
        super(context);
        initAnimators();
    }

    public BottomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public BottomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    public void initAnimators() {
        showAnimator = ValueAnimator.ofFloat(0f, 1f)
                .setDuration(animationDuration);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                // 移动要从最底部计算
                BottomDrawerLayout.this.setTranslationY(getMeasuredHeight() - val * getMeasuredHeight());
            }
        });
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled show, as hideNow does, jumps straight to one full height down
                // instead of easing back.
                BottomDrawerLayout.this.setTranslationY(getMeasuredHeight());
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        hideAnimator = ValueAnimator.ofFloat(0f, 1f)
                .setDuration(animationDuration);
        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                View parent = (View) getParent();
                if (parent != null) {
                    // This is the distance from this view's top to the parent's bottom, so
                    // fraction 1 pushes the top to the parent's lower edge. For example, parent
                    // height 1000 and top 850 give 150, and fraction 0.5 gives 75. A frame with no
                    // parent is skipped.
                    int upTransform = parent.getHeight() - getTop();
                    float val = (float) animation.getAnimatedValue();
                    BottomDrawerLayout.this.setTranslationY(val * upTransform);
                }
            }
        });

        // Posted by scheduleShow and removed by hide, hideNow and every new schedule, so at most
        // one delayed show is pending at a time.
        showRunnable = new Runnable() {
            @Override
            public void run() {
                show();
            }
        };
    }

    /**
     * Only stores the value; initAnimators reads it when it builds the animators, so it applies to
     * animators built after this call.
     */
    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    // 显示挂件，挂件向上收缩
    public void show() {
        // Neither early return changes state, so a show asked for mid-animation is dropped rather
        // than queued. From SHOW_SCHEDULED the view goes straight to SHOWN, and the posted
        // runnable later finds SHOWN and returns.
        if (showAnimator.isRunning() || hideAnimator.isRunning()) {
            return;
        }
        if (state == STATE_SHOWN) {
            return;
        }
        state = STATE_SHOWN;
        showAnimator.start();
    }

    /**
     * 延时显示
     */
    public void showDelayed() {
        scheduleShow(showDelayDuration);
    }

    public void scheduleShow(long delay) {
        // Only a hidden view can be scheduled. From SHOWN or an existing schedule the call is
        // ignored, so repeated idle events do not push the show time back.
        if (state != STATE_HIDDEN) {
            return;
        }
        state = STATE_SHOW_SCHEDULED;
        removeCallbacks(showRunnable);
        postDelayed(showRunnable, delay);
    }

    // 隐藏挂件，挂件向下收缩
    public void hide() {
        // The pending show is removed before the animation check, so a hide that arrives during an
        // animation still cancels a scheduled show. State falls back to HIDDEN, and the SHOWN
        // check below then returns without animating.
        removeCallbacks(showRunnable);
        if (state == STATE_SHOW_SCHEDULED) {
            state = STATE_HIDDEN;
        }
        if (hideAnimator.isRunning() || showAnimator.isRunning()) { // 动画过程中不响应隐藏
            return;
        }
        if (state != STATE_SHOWN) {
            return;
        }
        this.state = STATE_HIDDEN;
        hideAnimator.start();
    }

    /**
     * Like hide, except that a running show is cancelled instead of blocking the call. Its cancel
     * listener then snaps the view to the hidden offset. A hide that is already running is left to
     * finish.
     */
    public void hideNow() {
        removeCallbacks(showRunnable);
        if (state == STATE_SHOW_SCHEDULED) {
            state = STATE_HIDDEN;
        }
        if (hideAnimator.isRunning()) {
            return;
        }
        if (state == STATE_HIDDEN) {
            // do nothing
            return;
        }
        this.state = STATE_HIDDEN;
        if (showAnimator.isRunning()) {
            // abort show animation
            showAnimator.cancel();
        } else {
            hideAnimator.start();
        }

    }

    public void setShowDelayDuration(long showDelayDuration) {
        this.showDelayDuration = showDelayDuration;
    }

    public void setEnableShowOnIdle(boolean enableShowOnIdle) {
        this.enableShowOnIdle = enableShowOnIdle;
    }

    // 关联滚动控件
    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Scaled touch slop for this context; scroll steps of this many pixels or fewer leave
            // the drawer alone.
            private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the drawer returns after showDelayDuration, or at once
                // when that delay is zero or negative.
                if (enableShowOnIdle && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (showDelayDuration > 0) {
                        scheduleShow(showDelayDuration);
                    } else {
                        show();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is judged per callback, not summed. For example, with a slop of 24, a steady
                // run of 10 px steps never hides or shows the drawer.
                boolean outsideTouchSlop = Math.abs(dy) > mTouchSlop;
                if (outsideTouchSlop) {
                    // 向下滚动隐藏，向上滚动显示
                    if (dy > 0) { // 向下滚动
                        hide();
                    } else if (dy < 0) { // 向上滚动
                        show();
                    }
                }
            }
        });
    }

    public void attachToWebView(SelberixWebView webView) {
        webView.setOnScrollListener(new SelberixWebView.OnScrollListener() {

            private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            @Override
            public void onScroll(SelberixWebView webView, int l, int t, int oldl, int oldt) {
                // The difference t - oldt is used the same way as dy in attachToRecyclerView:
                // positive hides, negative shows, and only past the touch slop.
                boolean outsideTouchSlop = Math.abs(t - oldt) > mTouchSlop;
                if (outsideTouchSlop) {
                    // 向下滚动隐藏，向上滚动显示
                    int dy = t - oldt;
                    if (dy > 0) { // 向下滚动
                        hide();
                    } else if (dy < 0) { // 向上滚动
                        show();
                    }
                }
            }
        });
    }

    public void setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public void setCloseButtonId(@IdRes int closeButtonId) {
        this.closeButtonId = closeButtonId;
    }

    /**
     * Does nothing when frame is null. Content is inflated into this layout only when layoutId is
     * positive. A close button is wired only when closeButtonId was changed from -1 and that id
     * exists in the content. Margins are raw pixels, and this view must not already have a parent,
     * since addView requires that.
     */
    public void addToLayout(FrameLayout frame, int rightMarginPx, int bottomMarginPx) {
        if (frame != null) {
            if (layoutId > 0) {
                View.inflate(getContext(), layoutId, this);
                if (closeButtonId != -1) {
                    View closeBtn = findViewById(closeButtonId);
                    if (closeBtn != null) {
                        closeBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hides through visibility only. State and translationY stay as
                                // they were, so later show calls do not make the view visible
                                // again.
                                setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Anchors the view to the bottom-right corner of frame, with the margins measured
            // inward from those edges.
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            getContext().getResources();
            params.rightMargin = rightMarginPx;
            params.bottomMargin = bottomMarginPx;

            frame.addView(BottomDrawerLayout.this, params);
        }
    }
}
