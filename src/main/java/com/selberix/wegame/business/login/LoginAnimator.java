/*
 * Switches the login screen between its default state and the SMS code entry view using two
 * opposing animations. showLogin slides the title, separator and other-login options aside while
 * fading them out, fades the protocol bar in, then slides and fades the SMS view in; when it ends,
 * it hides the view v and pauses the video. hideLogin cancels a running show, restores v and the
 * video, and animates those views back to their resting positions. Each method cancels the other's
 * running set first, which also runs that set's end listener, so visibility is set only after the
 * cancel.
 */
package com.selberix.wegame.business.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.VideoView;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.business.login.fragment.SMSCodeLoginView;

/**
 * 登陆动画
 */
public class LoginAnimator {
    /**
     * The show animation, held only while it runs; its end listener sets it back to null, so the
     * set is reused only when showLogin is called again before the previous run finishes.
     */
    private AnimatorSet animatorSet;

    /**
     * The most recent hide animation; showLogin cancels it before showing again.
     */
    private AnimatorSet hideSet;

    public void showLogin(View v, SMSCodeLoginView view, View panelView, View titleView, View sep, View otherLoginView, VideoView videoView, View coreProtocolBar) {

        Context context = view.getContext();
        // ofFloat with one value animates from the property's current value to that value, so the
        // title rises 101.5dp and fades while the other-login options and separator drop 65dp.
        final float titleOffset = -UiUtils.dpToPx(context, 101.5f);
        final float accountOffset = UiUtils.dpToPx(context, 65);
        // The SMS view starts 25dp low and transparent, then rises into place.
        final float inputTranlate = UiUtils.dpToPx(context, 25);

        // Cancelling runs the hide listener, which sets the protocol bar GONE; the lines below
        // make it visible again.
        if (hideSet != null) {
            hideSet.cancel();
            hideSet = null;
        }

        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);

        view.reset();
        view.setTranslationY(inputTranlate);

        coreProtocolBar.setVisibility(View.VISIBLE);
        coreProtocolBar.setAlpha(0);

        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(titleView, "alpha", 0),
                    ObjectAnimator.ofFloat(titleView, "translationY", titleOffset),
                    ObjectAnimator.ofFloat(otherLoginView, "translationY", accountOffset),
                    ObjectAnimator.ofFloat(otherLoginView, "alpha", 0),
                    ObjectAnimator.ofFloat(sep, "translationY", accountOffset),
                    ObjectAnimator.ofFloat(sep, "alpha", 0),
                    ObjectAnimator.ofFloat(coreProtocolBar, "alpha", 1)
            );
            // after(240) delays the SMS view's own 300ms animation, so it runs from 240ms to 540ms
            // and overlaps the end of the others.
            animatorSet.play(
                    ObjectAnimator.ofFloat(view, "translationY", 0)
            ).after(240);

            animatorSet.play(
                    ObjectAnimator.ofFloat(view, "alpha", 1)
            ).after(240);

            animatorSet.setDuration(300);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cancelling from hideLogin also lands here, so v is hidden and the video
                    // paused before hideLogin shows v and restarts the video.
                    animatorSet = null;
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.GONE);
                    if (videoView != null) {
                        videoView.pause();
                    }
                }
            });
        }

        animatorSet.start();
        // After 300ms the keyboard is toggled only if the SMS view is still visible; a hideLogin
        // in between sets it GONE, so the toggle is skipped.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getVisibility() == View.VISIBLE) {
                    UiUtils.toggleKeyboard((Context) GenericFramework.getInstance().getEngine().getCurrentActivity());
                }
            }
        }, 300);

        panelView.setVisibility(View.VISIBLE);
    }

    public void hideLogin(View v, SMSCodeLoginView view, View panelView, View titleView, View sep, View otherLoginView, VideoView videoView, View coreProtocolBar) {
        // This must come before the visibility and video calls below, because the cancelled show's
        // end listener hides v and pauses the video.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        v.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);

        AnimatorSet set = new AnimatorSet();
        // Recorded so that the next showLogin can cancel this set while it runs.
        hideSet = set;
        if (videoView != null) {
            videoView.start();
        }

        set.playTogether(
                ObjectAnimator.ofFloat(titleView, "translationY", 0),
                ObjectAnimator.ofFloat(titleView, "alpha", 1),
                ObjectAnimator.ofFloat(otherLoginView, "translationY", 0),
                ObjectAnimator.ofFloat(otherLoginView, "alpha", 1),
                ObjectAnimator.ofFloat(sep, "translationY", 0),
                ObjectAnimator.ofFloat(sep, "alpha", 1),
                ObjectAnimator.ofFloat(coreProtocolBar, "alpha", 0)
        );
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The protocol bar is removed from layout only after it has faded out.
                coreProtocolBar.setVisibility(View.GONE);
            }
        });
        set.setDuration(300);
        set.start();
        // The panel becomes invisible at once, without animation, and keeps its space in the
        // layout.
        panelView.setVisibility(View.INVISIBLE);
    }
}
