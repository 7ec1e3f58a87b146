/*
 * Animated header for a pull-to-refresh frame: it receives the frame's PtrUiHandler callbacks and
 * drives two Lottie views found after inflation. While the user drags, the pull-down animation is
 * scrubbed to the current pull percentage. When refresh begins, that view is hidden and the
 * looping loading animation is shown and played; on completion the loading animation stops, and
 * reset returns to the pull view at its first frame. The callbacks use both fields without null
 * checks, so they rely on onFinishInflate having run on a layout that holds both ids.
 */
package com.selberix.uikit.widget.ptr.adapter;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.widget.ptr.PtrFrameLayout;
import com.selberix.uikit.widget.ptr.PtrUiHandler;
import com.selberix.uikit.widget.ptr.indicator.PtrIndicator;
import com.selberix.wegame.core.R;

public class PtrHeader extends FrameLayout implements PtrUiHandler {

    private WGLottieAnimationView loadingView;
    private WGLottieAnimationView pullingView;

    public PtrHeader(Context context) {
        super(context);
        initViews();
    }

    public PtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PtrHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = (WGLottieAnimationView) findViewById(R.id.lt_loading);
        pullingView = (WGLottieAnimationView) findViewById(R.id.lt_pulling);

        // 设置一下两个动画
        loadingView.setAnimation("lottie/loading.json");
        // Only the loading animation loops; the pull animation is never played, only positioned by
        // progress.
        loadingView.setRepeatCount(ValueAnimator.INFINITE);
        pullingView.setAnimation("lottie/pulldown.json");
    }

    private void initViews() {

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // 动画停止时，关闭动画执行
        pullingView.setProgress(0);
        pullingView.setVisibility(View.VISIBLE);

        // Stops the loop started by onUIRefreshBegin, in case onUIRefreshComplete did not already
        // stop it.
        loadingView.cancelAnimation();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        pullingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Cancelling first stops any run still going from an earlier refresh before starting
        // again.
        loadingView.cancelAnimation();
        loadingView.playAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // 刷新结束，关闭动画的执行
        loadingView.cancelAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // 根据下拉刷新的百分比进度调整动画展示
        pullingView.setProgress(ptrIndicator.getCurrentPercent());
    }

    @Override
    public void onUIStateChanged(PtrFrameLayout frame, boolean flag) {

    }
}
