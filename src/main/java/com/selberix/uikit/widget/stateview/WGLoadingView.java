/*
 * Self-contained loading indicator that loads the looping Lottie loading animation at construction
 * and plays or stops it as its visibility changes, so callers only need to show or hide it.
 */
package com.selberix.uikit.widget.stateview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;

public class WGLoadingView extends WGLottieAnimationView {

    public WGLoadingView(Context context) {
        super(context);
        initView();
    }

    public WGLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WGLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setAnimation("lottie/loading.json");
        setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Invisible and gone both cancel, so a hidden indicator keeps no animation running; the
        // isAnimating check avoids restarting a run already in progress.
        if (visibility == VISIBLE) {
            // play only if not already running
            if (!isAnimating()) {
                playAnimation();
            }
        } else {
            cancelAnimation();
        }
    }
}
