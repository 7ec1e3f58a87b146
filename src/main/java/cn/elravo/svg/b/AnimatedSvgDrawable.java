/*
 * Animates an SVG drawable by moving a progress value from 0 to 1 with a ValueAnimator, passing it
 * through a replaceable interpolator, and redrawing on each frame. Drawing either scales the SVG
 * straight to the drawable bounds, or renders into an offscreen bitmap at the render target's
 * scale and then stretches that bitmap onto the canvas. Subclasses draw each element's frame by
 * overriding drawElement, which is called only in the bitmap path. An optional callback can stop a
 * looping animation at a repeat and is told when the animation ends.
 */
package cn.elravo.svg.b;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import cn.elravo.svg.RenderTarget;
import cn.elravo.svg.SvgDrawable;
import cn.elravo.svg.c.SvgElement;

public class AnimatedSvgDrawable extends SvgDrawable implements Animatable {
    private ValueAnimator animator;
    protected Interpolator interpolator = new LinearInterpolator();
    /**
     * Written both by the animator's update listener and by setProgress, so a running animation
     * overwrites manual values on its next frame.
     */
    private float progress;
    private SvgElement[] elements;
    /**
     * Buffer content is drawn at this scale, and draw divides it back out when it stretches the
     * bitmap to the bounds.
     */
    private float scale = 1f;
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private Paint paint;
    private boolean fitToBounds = false;
    private AnimationCallback callback;

    public AnimatedSvgDrawable(RenderTarget renderTarget) {
        super(renderTarget);
        setup(renderTarget, null);
    }

    public AnimatedSvgDrawable(RenderTarget renderTarget, Interpolator interpolator) {
        super(renderTarget);
        setup(renderTarget, interpolator);
    }

    private void setup(RenderTarget renderTarget, Interpolator interpolator) {
        elements = svg.getElements();
        scale = renderTarget.getScale();
        if(interpolator != null)
            this.interpolator = interpolator;
        buffer = renderTarget.getBitmap();
        bufferCanvas = new Canvas(buffer);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(0xffffffff);
        // The animator itself stays linear, so the shape of the motion comes only from the
        // interpolator field. It starts at one second and, with the default repeat count of 0,
        // runs once.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The interpolator field is read on every frame, so replacing it takes effect
                // during a running animation.
                progress = AnimatedSvgDrawable.this.interpolator.getInterpolation(value);
                invalidateSelf();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null)
                    callback.onFinished();
                // Redraws once more so the last progress value is shown after the animator stops.
                invalidateSelf();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // The animator calls onAnimationEnd right after a cancel, which passes it to the
                // callback the same way as a normal end.
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // At each repeat the callback may stop a looping animation; cancelling then goes
                // through onAnimationEnd.
                if (callback != null && !callback.shouldContinue())
                    animation.cancel();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // With no SVG, nothing is drawn.
        if (svg == null)
            return;
        svg.alpha = alpha;
        svg.colorFilter = colorFilter;
        if (fitToBounds) {
            canvas.save();
            // Example: bounds 200 wide over an SVG 100 wide give a factor of 2. In this branch
            // neither the buffer nor the per-element drawing is used.
            canvas.scale(getBounds().width() * 1.0f / svg.getWidth(),
                    getBounds().height() * 1.0f / svg.getHeight());
            super.draw(canvas);
            canvas.restore();
        } else {
            // Clears the previous frame, because elements draw on top of whatever the buffer
            // already holds.
            buffer.eraseColor(0);
            // Example: bounds 300 wide, SVG 100 wide and scale 2 give buffer content 200 wide, so
            // scaleX is 1.5 and 200 × 1.5 fills the 300.
            float scaleX = getBounds().width() * 1.0f / (svg.getWidth() * scale);
            float scaleY = getBounds().height() * 1.0f / (svg.getHeight() * scale);
            bufferCanvas.save();
            bufferCanvas.scale(scale, scale);
            // usesLooper returns false here, so by default only the elements are drawn into the
            // buffer.
            if (usesLooper()) {
                svg.render(bufferCanvas, Looper.myLooper(), getBounds(), scaleX, scaleY);
            }
            if (elements != null) {
                for (SvgElement element : elements) {
                    // The running flag lets an element tell animator frames from progress set by
                    // hand.
                    drawElement(bufferCanvas, element, progress, animator.isRunning());
                }
            }
            bufferCanvas.restore();
            canvas.save();
            canvas.scale(scaleX, scaleY);
            canvas.drawBitmap(buffer, 0, 0, paint);
            canvas.restore();
        }
    }

    /**
     * Draws a single element into the buffer for the current animation progress.
     */
    protected void drawElement(Canvas canvas, SvgElement element, float progress, boolean isAnimating) {

    }

    /**
     * Whether the whole SVG is rendered into the buffer before the elements are drawn.
     */
    protected boolean usesLooper() {
        return false;
    }

    @Override
    public void start() {
        // The guard keeps a call made during playback from restarting the animation from 0.
        if (!animator.isRunning())
            animator.start();
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Cancelling also triggers onAnimationEnd, so the callback's onFinished runs on a stop
            // too.
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setOneShot(boolean oneShot) {
        // With infinite repeats the animation loops until stop is called or the callback declines
        // at a repeat.
        animator.setRepeatCount(oneShot ? 0 : ValueAnimator.INFINITE);
    }

    @Override
    public SvgDrawable refresh() {
        // The elements are fetched again from the reloaded SVG. The buffer and scale from
        // construction are kept.
        svg = svg.reload(renderTarget.getSource());
        elements = svg.getElements();
        return this;
    }

    public void setProgress(float progress) {
        // Clamps into 0..1, for example 1.4 becomes 1 and -0.2 becomes 0.
        if (progress < 0)
            progress = 0.f;
        if (progress > 1)
            progress = 1f;
        this.progress = progress;
        invalidateSelf();
    }

    public void setFitToBounds(boolean fitToBounds) {
        // Takes effect on the next draw. No invalidation is requested here.
        this.fitToBounds = fitToBounds;
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    public interface AnimationCallback {
        boolean shouldContinue();
        void onFinished();
    }
}
