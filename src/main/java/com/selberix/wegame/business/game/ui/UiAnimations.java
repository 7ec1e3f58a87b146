/*
 * Static helpers that choreograph entrance, reveal, text swap and exit animations across plain
 * views and Lottie views. Each method puts its views into their start state itself (translation,
 * scale or alpha) and then starts animators. They use a 180 dp horizontal offset, a 10 dp vertical
 * gap, the shared 500 ms DURATION_COMMON and two cubic Bézier curves, (0.23, 1.25, 0.46, 1) and
 * (0.76, 0, 0.24, 1). Completion reaches callers only through the AnimatorListenerAdapter passed
 * to animateReveal and animateSlideOut. Because they change View properties, the methods belong on
 * the UI thread.
 */
package com.selberix.wegame.business.game.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.uikit.animation.CubicBezierInterpolator;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.business.game.widget.PorterDuffXfermodeView;

public class UiAnimations {


    public static void animateSlideIn(final WGLottieAnimationView lottie, final View leftView, final View rightView, View titleView, View subtitleView) {
        final int offset = UiUtils.dpToPxRounded(lottie.getContext(), 180);
        // One 0-to-1 ratio drives all three slides over 450 ms, so they move in step.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1f).setDuration(450);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // At ratio 0, leftView sits at +offset while rightView and the Lottie sit at
                // −offset. At ratio 1, all three are back at 0.
                leftView.setTranslationX(offset * (1 - ratio));
                rightView.setTranslationX(-offset * (1 - ratio));
                lottie.setTranslationX(-offset * (1 - ratio));
            }
        });
        animator.setInterpolator(new CubicBezierInterpolator(0.23f, 1.25f, 0.46f, 1f));
        // Start offsets are applied before start() so the views do not show at their rest position
        // before the first frame.
        leftView.setTranslationX(offset);
        rightView.setTranslationX(-offset);
        lottie.setTranslationX(-offset);
        animator.start();

        // The listener is added after start() but before the end on this thread, so it still
        // fires. The Lottie starts looping only once the slide-in has finished.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                lottie.setRepeatCount(ValueAnimator.INFINITE);
                lottie.playAnimation();
            }
        });


        titleView.setTranslationX(-offset);
        subtitleView.setTranslationX(-offset);

        AnimatorSet set = new AnimatorSet();
        // A single-value ObjectAnimator runs from the current translation, here −offset, to 0.
        set.play(ObjectAnimator.ofFloat(titleView, "translationX", 0));
        // after(100) delays the subtitle by 100 ms from the set's start, so the pair finishes
        // about 600 ms in.
        set.play(ObjectAnimator.ofFloat(subtitleView, "translationX", 0)).after(100);

        // The set's duration overrides each child's, giving both slides 500 ms.
        set.setDuration(DURATION_COMMON);
        set.setInterpolator(new CubicBezierInterpolator(0.76f, 0f, 0.24f, 1f));
        set.start();
    }


    /**
     * Shared duration in milliseconds for the fades and the staggered title slides.
     */
    private static final int DURATION_COMMON = 500;

    /**
     * Fades revealedView in and runs the mask. lottieFirst and lottieThird shrink to 0 while
     * lottieSecond and important grow from 0, and two views slide in from the right. callback
     * follows the scale swap.
     */
    public static void animateReveal(
            final View revealedView, final PorterDuffXfermodeView maskView,
            final WGLottieAnimationView lottieFirst, final WGLottieAnimationView lottieSecond, final WGLottieAnimationView lottieThird,
            final ImageView important,
            final View slideFirst, final View slideSecond, final AnimatorListenerAdapter callback) {
        final int offset = UiUtils.dpToPxRounded(maskView.getContext(), 180);

        // Alpha is zeroed before the view is made visible, so it never shows at full opacity
        // before the fade.
        revealedView.setAlpha(0);
        revealedView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(revealedView, "alpha", 1f).setDuration(DURATION_COMMON);
        animator.setInterpolator(new CubicBezierInterpolator(0.76f, 0f, 0.24f, 1f));
        animator.start();

        maskView.setDuration(300);
        maskView.startAnimation();
        // lottieFirst and lottieThird only stop playing here; the set below still shrinks them.
        lottieFirst.cancelAnimation();

        important.setVisibility(View.VISIBLE);
        important.setScaleX(0);
        important.setScaleY(0);

        AnimatorSet revealNotificationAnimator = new AnimatorSet();
        // lottieSecond starts looping while still at scale 0, so it is already animating as it
        // grows in.
        lottieSecond.setVisibility(View.VISIBLE);
        lottieSecond.setScaleX(0);
        lottieSecond.setScaleY(0);
        lottieSecond.setRepeatCount(ValueAnimator.INFINITE);
        lottieSecond.playAnimation();

        lottieThird.cancelAnimation();

        // No set duration is given, so each child keeps its own. The Lottie scales take 300 ms and
        // important takes 500 ms, which decides when the set ends.
        revealNotificationAnimator.playTogether(ObjectAnimator.ofFloat(lottieThird, "scaleX", 0f).setDuration(300),
                ObjectAnimator.ofFloat(lottieThird, "scaleY", 0f).setDuration(300),
                ObjectAnimator.ofFloat(important, "scaleX", 1f).setDuration(500),
                ObjectAnimator.ofFloat(important, "scaleY", 1f).setDuration(500),
                ObjectAnimator.ofFloat(lottieFirst, "scaleX", 0f).setDuration(300),
                ObjectAnimator.ofFloat(lottieFirst, "scaleY", 0f).setDuration(300),
                ObjectAnimator.ofFloat(lottieSecond, "scaleX", 1f).setDuration(300),
                ObjectAnimator.ofFloat(lottieSecond, "scaleY", 1f).setDuration(300)
        );
        // Listeners run in the order they were added, so callback's onAnimationEnd sees
        // lottieFirst and lottieThird before they are set to GONE.
        revealNotificationAnimator.addListener(callback);
        revealNotificationAnimator.setInterpolator(new CubicBezierInterpolator(0.23f, 1.25f, 0.46f, 1f));
        revealNotificationAnimator.start();

        revealNotificationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                // GONE removes the shrunken views from layout as well as from sight.
                lottieFirst.setVisibility(View.GONE);
                lottieThird.setVisibility(View.GONE);
            }
        });

        // Both slides start at +offset, on the right, unlike the title views in animateSlideIn,
        // which start on the left.
        slideFirst.setTranslationX(offset);
        slideSecond.setTranslationX(offset);

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(slideFirst, "translationX", 0));
        set.play(ObjectAnimator.ofFloat(slideSecond, "translationX", 0)).after(100);

        set.setDuration(DURATION_COMMON);
        set.setInterpolator(new CubicBezierInterpolator(0.76f, 0f, 0.24f, 1f));
        set.start();
    }


    public static void fadeOutAndRise(final View view) {

        // The gap is 10 dp in unrounded pixels. The view is left at alpha 0 and −gap, with nothing
        // restoring it.
        float gap = UiUtils.dpToPx(view.getContext(), 10);

        AnimatorSet notificationAnim = new AnimatorSet();
        notificationAnim.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0),
                ObjectAnimator.ofFloat(view, "translationY", -gap)
        );
        notificationAnim.start();

        notificationAnim.setDuration(DURATION_COMMON);
        notificationAnim.start();
    }


    /**
     * Swaps the two texts with a fade. A visible holder fades out rising 10 dp, gets its new
     * texts, then fades back in from 10 dp below. A hidden holder gets the texts at once and fades
     * in from below after delay.
     */
    public static void swapText(final View holder, final TextView title, final TextView summary, final String titleText, final String summaryText, final long delay) {
        float gap = UiUtils.dpToPx(holder.getContext(), 10);
        // Any alpha above 0 counts as visible, so even a partly faded holder takes the fade-out
        // path first.
        if (holder.getAlpha() > 0) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(holder, "alpha", 0),
                    ObjectAnimator.ofFloat(holder, "translationY", -gap)
            );
            set.setDuration(DURATION_COMMON);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    // A non-empty summary is shown and keeps the title to one line. A null or
                    // empty summary is hidden and lets the title wrap. An empty title is hidden on
                    // its own.
                    if (!TextUtils.isEmpty(summaryText)) {
                        summary.setVisibility(View.VISIBLE);
                        summary.setText(summaryText);
                        title.setSingleLine(true);
                    } else {
                        title.setSingleLine(false);
                        summary.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(titleText)) {
                        title.setVisibility(View.VISIBLE);
                        title.setText(titleText);
                    } else {
                        title.setVisibility(View.GONE);
                    }
                    // Starting at +gap after leaving at −gap makes the swap read as one upward
                    // motion: out upwards, back in from below.
                    holder.setTranslationY(gap);
                    AnimatorSet set = new AnimatorSet();
                    set.setInterpolator(new CubicBezierInterpolator(0.76f, 0f, 0.24f, 1f));
                    set.playTogether(
                            ObjectAnimator.ofFloat(holder, "alpha", 1f),
                            ObjectAnimator.ofFloat(holder, "translationY", 0));
                    set.setDuration(DURATION_COMMON);
                    set.start();
                }
            });
        } else {
            if (!TextUtils.isEmpty(summaryText)) {
                summary.setVisibility(View.VISIBLE);
                summary.setText(summaryText);
                title.setSingleLine(true);
            } else {
                title.setSingleLine(false);
                summary.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(titleText)) {
                title.setVisibility(View.VISIBLE);
                title.setText(titleText);
            } else {
                title.setVisibility(View.GONE);
            }
            // The start state is set explicitly so the fade always begins at alpha 0 and +gap.
            holder.setAlpha(0);
            holder.setTranslationY(gap);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new CubicBezierInterpolator(0.76f, 0f, 0.24f, 1f));
            set.playTogether(
                    ObjectAnimator.ofFloat(holder, "alpha", 1f),
                    ObjectAnimator.ofFloat(holder, "translationY", 0));
            set.setDuration(DURATION_COMMON);
            // Only this branch applies delay.
            set.setStartDelay(delay);
            set.start();
        }
    }

    /**
     * Slides left and title views out to the left and the right and subtitle views out to the
     * right while both lotties shrink to 0, over 400 ms.
     */
    public static void animateSlideOut(final View leftView, final View rightView, final View titleView, final View subtitleView,
                                       final WGLottieAnimationView lottieFirst, final WGLottieAnimationView lottieSecond,
                                       final AnimatorListenerAdapter callback) {
        final int offset = UiUtils.dpToPxRounded(leftView.getContext(), 180);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1f).setDuration(400);

        // Both Lotties stop on their current frame before shrinking.
        lottieFirst.cancelAnimation();
        lottieSecond.cancelAnimation();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // The right and subtitle views move right by offset and the title and left views
                // move left, while both Lottie scales fall from 1 to 0.
                rightView.setTranslationX(offset * ratio);
                subtitleView.setTranslationX(offset * ratio);
                titleView.setTranslationX(-offset * ratio);
                leftView.setTranslationX(-offset * ratio);
                lottieFirst.setScaleX(1 - ratio);
                lottieFirst.setScaleY(1 - ratio);
                lottieSecond.setScaleX(1 - ratio);
                lottieSecond.setScaleY(1 - ratio);
            }
        });
        animator.setInterpolator(new CubicBezierInterpolator(0.23f, 1.25f, 0.46f, 1f));
        // A null callback is allowed here and just skips the listener.
        if (null != callback) {
            animator.addListener(callback);
        }
        animator.start();
    }
}
