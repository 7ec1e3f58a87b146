/*
 * Shows a countdown as text and as a ring arc that shrinks as time runs out. startCountDown starts
 * a one-second CountDownTimer, and each tick formats the remaining time as h:mm:ss, m:ss or plain
 * seconds. Each tick also sets the arc sweep from the remaining time divided by the duration given
 * to setDuration, which is separate from the countdown length. The timer holds the view weakly.
 * When it finishes, it notifies the listener and clears the running flag.
 */
package com.selberix.uikit.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selberix.uikit.tool.UiUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import com.selberix.wegame.core.R;

/**
 * Display count down period
 */
public class CountDownTextView extends AppCompatTextView {

    public interface OnCountDownFinishListener {
        void onFinished();
    }

    private static final long TICK_INTERVAL_MS = 1000L;

    /**
     * Hours use unpadded hours with two-digit minutes and seconds; the smaller formats drop the
     * leading zero units.
     */
    private static final String HOURS_FORMAT = "%1$d:%2$02d:%3$02d";

    private static final String MINUTES_FORMAT = "%1$d:%2$02d";

    private static final String SECONDS_FORMAT = "%1$d";

    private CountDownTimer countDownTimer;

    private OnCountDownFinishListener finishListener;

    private Paint ringPaint;

    /**
     * Degrees swept clockwise from the top. It stays 0 until a tick arrives with a positive
     * duration set.
     */
    private float sweepAngle;

    private RectF ringBounds;

    private boolean running = false;

    /**
     * Total length in ms used only to scale the ring; if left at 0, the ring is never drawn.
     */
    private long duration;

    public CountDownTextView(Context context) {
        super(context);
        initPaint();
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(UiUtils.dpToPxRounded(getContext(), 3f));

        // The ring colour is a fixed colour resource, not the text colour.
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.c_main));

        ringBounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insets the arc by half the stroke so the stroke is not clipped at the view edges.
        float margin = ringPaint.getStrokeWidth() / 2;

        ringBounds.set(margin, margin, getMeasuredWidth() - margin, getMeasuredHeight() - margin);
        // -90 degrees is the top of the circle, so the arc starts at 12 o'clock.
        canvas.drawArc(ringBounds, -90f, sweepAngle, false, ringPaint);
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void startCountDown(long countDownTimeMillis) {
        // Cancels any earlier timer so only one timer updates this view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
       
        running = true;

        // The weak reference keeps the running timer from holding the view in memory.
        countDownTimer = new WeakCountDownTimer(this, countDownTimeMillis, TICK_INTERVAL_MS);
        countDownTimer.start();
    }
  
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Stops the timer and clears the text without calling the finish listener; sweepAngle keeps
     * its last value.
     */
    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        setText("");
        running = false;
    }

    protected void onCountDownFinished() {
        // The listener runs before running is cleared, so isRunning still returns true inside it.
        if (finishListener != null) {
            finishListener.onFinished();
        }
        running = false;
    }

    protected void updateCountDownText(long remainTime) {
        // Splits the ms into whole units; 3,725,000 ms gives 1 h, 2 min, 5 s, which shows as
        // "1:02:05", while 65,000 ms shows as "1:05".
        int hours = (int) (remainTime / (1000 * 60 * 60));
        int minutes = (int) (((remainTime) % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((remainTime) % (1000 * 60)) / 1000);

        String text;
        if (hours > 0) {
            text = String.format(Locale.getDefault(), HOURS_FORMAT, hours, minutes, seconds);
        } else if (minutes > 0) {
            text = String.format(Locale.getDefault(), MINUTES_FORMAT, minutes, seconds);
        } else {
            text = String.format(Locale.getDefault(), SECONDS_FORMAT, seconds);
        }

        int durationInSeconds = (int) (duration / (1000));
        if (durationInSeconds > 0) {
            // Uses whole seconds on both sides; a duration of 60,000 ms with 30,500 ms left gives
            // 30 / 60 * 360 = 180 degrees.
            sweepAngle = 1f * ((int) (remainTime / (1000))) / durationInSeconds * 360;
        }

        setText(text);
    }

    static class WeakCountDownTimer extends CountDownTimer {
        private WeakReference<CountDownTextView> viewRef;
       
        public WeakCountDownTimer(CountDownTextView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // If the view has been collected, the timer cancels itself instead of ticking on.
            if (viewRef.get() != null) {
                viewRef.get().updateCountDownText(millisUntilFinished);
            } else {
                cancel();
            }
        }

        @Override
        public void onFinish() {
            // A collected view means the finish goes unreported.
            if (viewRef.get() != null) {
                viewRef.get().onCountDownFinished();
            }
        }
    }
}
