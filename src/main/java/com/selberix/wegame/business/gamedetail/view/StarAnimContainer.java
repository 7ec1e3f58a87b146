/*
 * Shows either a row of animated Lottie stars or, when the count is zero or less, a single star
 * followed by an "x" label and a number, and animates changes between these states. updateStars
 * records a new star count and lit count, then runs a chain. The exit animation slides everything
 * up and fades it out, and its end rebuilds the children through setStarCount. The enter animation
 * then slides the new children in from below, and its end calls animateShowStar to light or
 * unlight stars or animate the number. setStarCount and setShowStar can also be called directly to
 * lay out and light stars without animation.
 */
package com.selberix.wegame.business.gamedetail.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.library.log.Logger;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class StarAnimContainer extends LinearLayout {
    private int starCount;
    /**
     * Vertical distance, 26dp in pixels, that children travel during the enter and exit
     * animations.
     */
    private int starOffset;

    /**
     * Star count that setStarCount applies when the exit animation ends.
     */
    private int pendingStarCount;
    /**
     * Number of stars to light, or the number to show in count mode; the enter animation's end
     * listener reads it.
     */
    private int showStarCount;
    /**
     * When true, the next startEnterAnimation puts every new star on the lit frame before it fades
     * in; the flag is cleared after that one use.
     */
    private boolean resetProgress;

    /**
     * countLabel and countText exist only in count mode (starCount zero or less) and are null
     * otherwise; the update listeners check both before touching them.
     */
    private TextView countLabel;
    private TextView countText;

    /**
     * One view per star in row mode, or exactly one in count mode; the index order matches the
     * child order and the arch offsets.
     */
    private List<WGLottieAnimationView> stars = new ArrayList<>();

    public StarAnimContainer(Context context) {
        super(context);
        init();
    }

    public StarAnimContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarAnimContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StarAnimContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setClipChildren(false);
        starOffset = UiUtils.dpToPxRounded(getContext(), 26);
        enterAnimator = ValueAnimator.ofFloat(0, 1).setDuration(ANIM_DURATION);
        enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Worked example with 3 stars: duration is 300 + 2*60 = 420ms, so currFactor runs
                // from 0 to 1.4 and totalDelay is 0.4. Padding per star is 0.4/3 times its index
                // (0, 0.133 and 0.267), so each later star starts later and still reaches factor 1
                // before currFactor tops out. In count mode starCount is not positive, so padding
                // is 0 and the single star moves with the labels.
                float currFactor = (float) animation.getAnimatedValue();
                currFactor = currFactor * animation.getDuration() / ANIM_DURATION;
                // extra duration beyond the base animation is spread as a stagger across the stars
                float totalDelay = (animation.getDuration() / (float) ANIM_DURATION) - 1;
                for (int i = 0; i < stars.size(); i++) {
                    float padding = starCount > 0 ? (totalDelay / starCount) * i : 0;
                    float factor = Math.min(Math.max(currFactor - padding, 0), 1);
                    WGLottieAnimationView star = stars.get(i);
                    // Each star rises from starOffset below its arch position up to that position
                    // while fading in; the arch offset is added only in row mode because the
                    // count-mode star has none.
                    float translationY = starOffset * (1 - factor);
                    star.setY(translationY + (starCount > 0 ? getStarOffset(i) : 0));
                    star.setAlpha(factor);
                }
                if (countLabel != null && countText != null) {
                    // The labels ignore the stagger and follow the unpadded progress, moving from
                    // starOffset to 0.
                    float factor = Math.min(Math.max(currFactor, 0), 1);
                    float translateY = starOffset * (1 - factor);
                    countLabel.setY(translateY);
                    countLabel.setAlpha(factor);
                    countText.setY(translateY);
                    countText.setAlpha(factor);
                }
            }
        });
        enterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts lighting or counting only once the new children have finished entering.
                animateShowStar(showStarCount);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        exitAnimator = ValueAnimator.ofFloat(0, 1).setDuration(ANIM_DURATION);
        exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currFactor = (float) animation.getAnimatedValue();
                currFactor = currFactor * animation.getDuration() / ANIM_DURATION;
                float totalDelay = (animation.getDuration() / (float) ANIM_DURATION) - 1;
                for (int i = 0; i < stars.size(); i++) {
                    float padding = starCount > 0 ? (totalDelay / starCount) * i : 0;
                    float factor = Math.min(Math.max(currFactor - padding, 0), 1);
                    WGLottieAnimationView star = stars.get(i);
                    // Mirror of the enter step: each star moves up by as much as starOffset from
                    // its arch position and fades out, with the same per-index stagger.
                    float translationY = starOffset * -factor;
                    star.setY(translationY + (starCount > 0 ? getStarOffset(i) : 0));
                    star.setAlpha(1 - factor);
                }
                if (countLabel != null && countText != null) {
                    float factor = Math.min(Math.max(currFactor, 0), 1);
                    float translateY = -factor * starOffset;
                    countLabel.setY(translateY);
                    countLabel.setAlpha(1 - factor);
                    countText.setY(translateY);
                    countText.setAlpha(1 - factor);
                }
            }
        });
        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Rebuilding has to wait for the exit animation to finish, since setStarCount
                // removes every child; the new set then enters from below.
                setStarCount(pendingStarCount);
                startEnterAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Animates the number in countText in count mode; it is created once here and reused by
        // animateShowStar.
        countAnimator = new StarCountAnimator();
    }

    /**
     * Discards all children and rebuilds them for the given count, so any lit state is lost. It
     * dereferences getLayoutParams(), so the container must already have layout params, for
     * example from inflation or addView on a parent. A count of zero or less switches to count
     * mode with one star, an "x" label and an empty count text.
     */
    public void setStarCount(int starCount) {
        stars.clear();
        countLabel = null;
        countText = null;
        removeAllViews();
        this.starCount = starCount;
        if (this.starCount > 0) {
            for (int i = 0; i < this.starCount; i++) {
                setPadding(0, 0, 0, 0);
                WGLottieAnimationView star = new WGLottieAnimationView(getContext());
                addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                star.setImageAssetsFolder("lottie/images");
                star.setAnimation("lottie/lottie_star.json");
                star.setY(getStarOffset(i));
                stars.add(star);
            }
            getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            // (starCount - 2) / 2 is integer division, so 3 stars give 24 + 0 + 5 = 29dp and 5
            // stars give 24 + 5 + 5 = 34dp.
            getLayoutParams().height = UiUtils.dpToPxRounded(getContext(), 24 +
                    5 * Math.round((this.starCount - 2) / 2) + 5);
        } else {
            // Count mode uses top padding and a fixed 56 x 36.5dp box. The star loads a different
            // animation file, and the text views fill the height so their text centers vertically.
            setPadding(0, UiUtils.dpToPxRounded(getContext(), 12.5f), 0, 0);
            WGLottieAnimationView star = new WGLottieAnimationView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = UiUtils.dpToPxRounded(getContext(), 3);
            addView(star, params);
            star.setImageAssetsFolder("lottie/images");
            star.setAnimation("lottie/lottie_star_cq.json");
            stars.add(star);
            countLabel = new TextView(getContext());
            countLabel.setGravity(Gravity.CENTER_VERTICAL);
            countLabel.setTextColor(Color.WHITE);
            countLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPxRounded(getContext(), 10));
            countLabel.setText("x  ");
            addView(countLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            countText = new TextView(getContext());
            countText.setGravity(Gravity.CENTER_VERTICAL);
            countText.setTextColor(Color.WHITE);
            countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPxRounded(getContext(), 12));
            countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            addView(countText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            getLayoutParams().width = UiUtils.dpToPxRounded(getContext(), 56);
            getLayoutParams().height = UiUtils.dpToPxRounded(getContext(), 36.5f);
        }
    }

    private ValueAnimator enterAnimator;
    private ValueAnimator exitAnimator;

    /**
     * Base duration of one child's enter or exit; each extra star adds 60ms of stagger on top of
     * it.
     */
    private static final long ANIM_DURATION = 300;

    /**
     * Stars start hidden at starOffset; the first update frame then positions them relative to
     * their arch offsets.
     */
    public void startEnterAnimation() {
        for (int i = 0; i < stars.size(); i++) {
            WGLottieAnimationView star = stars.get(i);
            star.setY(starOffset);
            star.setAlpha(0f);
            if (resetProgress) {
                star.setProgress(0.392f);
            }
        }
        resetProgress = false;
        // Example: 5 stars give 300 + 4*60 = 540ms. One star gives exactly 300ms, so the update
        // listener computes no extra delay.
        enterAnimator.setDuration(ANIM_DURATION + (stars.size() - 1) * 60);
        enterAnimator.start();
    }

    public void startExitAnimation() {
        exitAnimator.setDuration(ANIM_DURATION + (stars.size() - 1) * 60);
        exitAnimator.start();
    }

    /**
     * Entry point for animated changes: it only stores the targets and starts the exit, and the
     * listeners chain through the rebuild, the enter animation and animateShowStar. Calling it
     * again mid-chain overwrites the stored targets before they are read.
     */
    public void updateStars(int pendingStarCount, int showStarCount, boolean resetProgress) {
        this.pendingStarCount = pendingStarCount;
        this.showStarCount = showStarCount;
        this.resetProgress = resetProgress;
        startExitAnimation();
    }

    /**
     * Lights stars at once without animation: the first showStarCount stars jump to the lit frame,
     * capped at the star count, and stars beyond that keep their current frame. In count mode the
     * star jumps to its last frame and the number is written directly.
     */
    public void setShowStar(int showStarCount) {
        this.showStarCount = showStarCount;
        if (starCount > 0) {
            // progress 0.392 is the frame at which a star is shown lit
            for (int i = 0; i < Math.min(showStarCount, stars.size()); i++) {
                WGLottieAnimationView star = stars.get(i);
                star.setProgress(0.392f);
            }
        } else if (countText != null && stars.size() == 1) {
            WGLottieAnimationView star = stars.get(0);
            star.setProgress(1f);
            countText.setText(String.valueOf(showStarCount));
        }
    }

    public void animateShowStar(int showStarCount) {
        // In count mode the current text is the start value, falling back to 0 when it is empty or
        // not an integer, so repeated calls count on from whatever is shown.
        if (starCount == 0 && stars.size() == 1 && countText != null) {
            int fromValue = 0;
            if (!TextUtils.isEmpty(countText.getText())) {
                try {
                    fromValue = Integer.parseInt(countText.getText().toString());
                } catch (Exception e) {
                    Logger.warn(e);
                }
            }
            // The star animation plays only when the number grows; a decrease just counts down.
            if (showStarCount > fromValue) {
                stars.get(0).playAnimation();
            }
            countAnimator.startCountAnimation(fromValue, showStarCount);
            this.showStarCount = showStarCount;
        } else {
            this.showStarCount = showStarCount;
            // count the stars currently resting on the lit frame
            int currShowStar = 0;
            for (int i = 0; i < stars.size(); i++) {
                WGLottieAnimationView star = stars.get(i);
                // The 0.3 to 0.5 window catches stars resting at 0.392 without needing exact float
                // equality. The lit stars are taken to be the first ones, since lighting goes up
                // from index 0 and unlighting goes down from the top.
                if (star.getProgress() > 0.3f && star.getProgress() < 0.5f) {
                    currShowStar++;
                }
            }
            if (showStarCount > currShowStar) {
                // Forward: play from the first unlit star up to the lit frame, 60ms apart.
                // Example: with 1 lit and a target of 3 out of 5 stars, indices 1 and 2 play at 0
                // and 60ms.
                for (int i = currShowStar; i < Math.min(showStarCount, stars.size()); i++) {
                    WGLottieAnimationView star = stars.get(i);
                    star.setMaxProgress(0.392f);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            star.playAnimation();
                        }
                    }, (i - currShowStar) * 60);
                }
            } else if (showStarCount < currShowStar) {
                // Backward: starting from the highest lit star, each star plays in reverse with
                // its max progress reopened to 1, 60ms apart. Example: with 3 lit and a target of
                // 1, index 2 reverses at 0ms and index 1 at 60ms. A negative target is clamped, so
                // index 0 is the lowest reached.
                for (int i = currShowStar - 1; i >= Math.max(showStarCount, 0); i--) {
                    WGLottieAnimationView star = stars.get(i);
                    star.setMaxProgress(1f);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            star.reverseAnimationSpeed();
                            star.resumeAnimation();
                        }
                    }, (currShowStar - 1 - i) * 60);
                }
            }
        }
    }

    public int getShowStarCount() {
        return showStarCount;
    }

    public int getStarCount() {
        return starCount;
    }

    private StarCountAnimator countAnimator;

    /**
     * Vertical arch offset of star i: 5dp steps that grow toward the center from both ends, plus
     * an extra 5dp when there are 1 to 4 stars. Example: 5 stars give 0, 5, 10, 5, 0dp and 3 stars
     * give 5, 10, 5dp. Each 5dp step is rounded to pixels once and then multiplied.
     */
    private float getStarOffset(int i) {
        int spacing = 0;
        if (starCount > 0 && starCount < 5) {
            spacing = UiUtils.dpToPxRounded(getContext(), 5);
        }
        if (i < starCount / 2) {
            return spacing + UiUtils.dpToPxRounded(getContext(), 5) * i;
        } else {
            return spacing + UiUtils.dpToPxRounded(getContext(), 5) * (starCount - i - 1);
        }
    }

    /**
     * Scales children to zero with an anticipate curve over 500ms. With several stars the last one
     * starts first and each earlier one 50ms later; for example, 4 stars start at 150, 100, 50 and
     * 0ms for indices 0 to 3. A single star, as in count mode, scales the whole container
     * including its labels.
     */
    public void playScaleOut() {
        AnimatorSet set = new AnimatorSet();
        if (stars.size() > 1) {
            for (int i = stars.size() - 1; i >= 0; i--) {
                long delay = (stars.size() - 1 - i) * 50;
                WGLottieAnimationView star = stars.get(i);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(star, "scaleX", 0).setDuration(500);
                scaleX.setInterpolator(new AnticipateInterpolator());
                scaleX.setStartDelay(delay);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(star, "scaleY", 0).setDuration(500);
                scaleY.setInterpolator(new AnticipateInterpolator());
                scaleY.setStartDelay(delay);
                // Each call adds both animators to the same set, so all stars run in one set and
                // differ only by their start delay.
                set.playTogether(scaleX, scaleY);
            }
        } else {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0).setDuration(500);
            scaleX.setInterpolator(new AnticipateInterpolator());
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0).setDuration(500);
            scaleY.setInterpolator(new AnticipateInterpolator());
            set.playTogether(scaleX, scaleY);
        }
        set.setInterpolator(new AnticipateInterpolator());
        set.start();
    }

    /**
     * Counts the number in countText from one value to another over 500ms.
     */
    class StarCountAnimator {
        private int fromValue;
        private int toValue;
        private ValueAnimator animator;

        public StarCountAnimator() {
            animator = ValueAnimator.ofFloat(0, 1f).setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (float) animation.getAnimatedValue();
                    // The cast truncates toward zero: 2 to 7 at factor 0.5 gives 4.5, shown as 4.
                    // The final frame at factor 1 shows exactly toValue.
                    int count = (int) (fromValue + factor * (toValue - fromValue));
                    if (countText != null) {
                        countText.setText(String.valueOf(count));
                    }
                }
            });
        }

        /**
         * The range is stored before starting so the update listener reads the new endpoints from
         * the first frame.
         */
        public void startCountAnimation(int fromValue, int toValue) {
            this.fromValue = fromValue;
            this.toValue = toValue;
            animator.start();
        }
    }
}
