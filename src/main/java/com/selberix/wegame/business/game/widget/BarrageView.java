/*
 * Runs a timed loop that picks a random pooled Barrage every 200 ms and slides it leftward across
 * the view as a rounded white TextView. Handler message 0 drives the loop. Adding items or
 * attaching to a window schedules it if it is absent, each handled message schedules the next, and
 * detaching or clearBarrages removes it. allocateTopMargin splits the content height into five
 * lanes and remembers the last item placed in each lane, so items in one lane are spaced more than
 * 500 ms apart. Each child removes itself when its slide ends, and a sloped strip at the left edge
 * is clipped out of child drawing.
 */
package com.selberix.wegame.business.game.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.library.util.DeviceUtils;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class BarrageView extends RelativeLayout {

    /**
     * The source pool. Items stay here after being shown, so showRandomBarrage can pick the same
     * item again on later ticks.
     */
    private List<Barrage> pendingBarrages;

    /**
     * Holds the items shown at least once; the contains() check keeps each item in it only once.
     */
    private List<Barrage> shownBarrages;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the view.
     */
    Handler handler;

    /**
     * Keyed by a lane's top offset in pixels, not by lane index. Each value is the last item
     * placed in that lane.
     */
    private HashMap<Integer, Barrage> lastShownByLane = new HashMap<>();

    private int intervalMillis = 200/*0.2s.*/;

    private Random random = new Random(System.currentTimeMillis());

    /**
     * Filled lazily on the first lane allocation, from the laid-out bounds minus vertical padding.
     * It is retried while still 0 and never refreshed once nonzero.
     */
    private int contentHeight;

    /**
     * A child is added only while getChildCount() is at most this value. With 50 children the
     * check still passes, so up to 51 children can exist.
     */
    private int maxChildCount;

    private int screenWidth;

    /**
     * The starting translationX for new children, so each begins at the right edge. It stays 0
     * until the first measure.
     */
    private int measuredWidth;

    private Path clipPath;

    private final boolean clipEnabled;

    private final int defaultLimit;

    /**
     * When true, finished items are dropped from shownBarrages. The constructor sets it to false.
     */
    private boolean removeOnEnd;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultLimit = 50;
        clipEnabled = false;
        pendingBarrages = new ArrayList<>();
        shownBarrages = new ArrayList<>();
        // Each message shows one item and then posts the next one, so a single queued message
        // keeps the loop running until it is removed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                showRandomBarrage();
                this.sendEmptyMessageDelayed(0, intervalMillis);
            }
        };
        maxChildCount = defaultLimit;
        removeOnEnd = false;

        screenWidth = DeviceUtils.getScreenWidth(getContext());
        // Software rendering makes the software renderer apply the path clip in dispatchDraw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The path runs (0,0), (10dp,0), (27dp,155dp), (0,155dp): a left-edge strip that widens
        // from 10dp at the top to 27dp at 155dp down.
        float height = UiUtils.dpToPx(getContext(), 155);
        float left = UiUtils.dpToPx(getContext(), 27);
        clipPath = new Path();
        clipPath.moveTo(0, 0);
        clipPath.lineTo(UiUtils.dpToPx(getContext(), 10), 0);
        clipPath.lineTo(left, height);
        clipPath.lineTo(0, height);
        clipPath.close();
    }

    /**
     * An empty list is ignored and the current pool is kept. Otherwise the pool and the shown set
     * are replaced, while children already moving finish their slides.
     */
    public void setBarrages(List<Barrage> barrages) {
        if (barrages.isEmpty()) {
            return;
        }
        pendingBarrages.clear();
        shownBarrages.clear();
        pendingBarrages.addAll(barrages);
        // This guard keeps a single loop running; a second queued message would double the rate.
        if (!handler.hasMessages(0)) {
            this.handler.sendEmptyMessageDelayed(0, intervalMillis);
        }
    }

    /**
     * Unlike setBarrages, this appends to the pool without clearing it, then starts the loop if it
     * is idle.
     */
    public void addBarrage(Barrage barrage) {
        pendingBarrages.add(barrage);
        if (!handler.hasMessages(0)) {
            this.handler.sendEmptyMessageDelayed(0, intervalMillis);
        }
    }

    /**
     * Needs a non-empty pool, because Random.nextInt(0) throws IllegalArgumentException. The loop
     * is only scheduled after items have been added.
     */
    public void showRandomBarrage() {
        int index = random.nextInt(pendingBarrages.size());
        Barrage barrage = pendingBarrages.get(index);
        if (!shownBarrages.contains(barrage)) {
            shownBarrages.add(barrage);
        }
        showBarrage(barrage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop that onDetachedFromWindow removed, but only while items remain pooled.
        if (pendingBarrages != null && !pendingBarrages.isEmpty() && !handler.hasMessages(0)) {
            this.handler.sendEmptyMessageDelayed(0, intervalMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    private void showBarrage(final Barrage barrage) {
        boolean hasRoom = getChildCount() <= maxChildCount;
        if (!hasRoom) {
            return;
        }
        // -1 means all five lanes were used within the last 500 ms. The item is skipped for this
        // tick and can be picked again later, since it stays in the pool.
        int marginTop = allocateTopMargin(barrage);
        if (marginTop == -1) {
            return;
        }

        final TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setText(barrage.getText());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(UiUtils.dpToPx(getContext(), 50));
        gradientDrawable.setColor(Color.WHITE);
        textView.setBackground(gradientDrawable);
        int horizontalPadding = UiUtils.dpToPxRounded(getContext(), 11);
        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The text color comes from R.color.c_t_3, not from the Barrage's own textColor.
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_t_3));

        int width = getRight() - getLeft() - getPaddingLeft();

        // The tag keeps the chosen top margin with the view.
        textView.setTag(marginTop);
        // Alpha is drawn from 0.3 to 1.0 and scale from 0.6 to 1.0; a nextFloat of 0.5 gives alpha
        // 0.65 and scale 0.8.
        textView.setAlpha(0.3f + random.nextFloat() * 0.7f);
        float sc = 0.6f + random.nextFloat() * 0.4f;
        textView.setScaleX(sc);
        textView.setScaleY(sc);


        RelativeLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                UiUtils.dpToPxRounded(getContext(), 24));
        // Position comes only from topMargin and translationX. The fixed 24dp height sets the size
        // of every chip.
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.topMargin = marginTop;
        textView.setLayoutParams(layoutParams);
        // The chip starts at the measured width and moves linearly in 1.5 s to minus 10dp per
        // character. A 6-character text ends at -60dp, so longer texts travel farther in the same
        // time and move faster.
        textView.setTranslationX(measuredWidth);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(
                textView,
                "translationX",
                -UiUtils.dpToPx(getContext(), barrage.getText().length() * 10));
        objectAnimatorY.setDuration(1500);

        objectAnimatorY.setInterpolator(new LinearInterpolator());
        objectAnimatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (removeOnEnd) {
                    shownBarrages.remove(barrage);
                }
                removeView(textView);
                int marginTop = (int) textView.getTag();
                lastShownByLane.remove(barrage);
            }
        });
        objectAnimatorY.start();
        addView(textView);
    }

    /**
     * Starts at a random lane out of five and checks the lanes in turn, wrapping around, up to
     * five times. A lane is free if it has no record or if its last item was placed more than 500
     * ms ago. The free lane is stamped with the current time, recorded, and returned as the lane
     * top plus 0 to 19 px of jitter. With contentHeight 155 the tops are 0, 31, 62, 93 and 124.
     * Starting at index 3 with lane 93 busy, the search moves to index 4 and returns 124 plus
     * jitter.
     */
    private int allocateTopMargin(Barrage barrage) {
        if (contentHeight == 0) {
            contentHeight = getBottom() - getTop() - getPaddingTop() - getPaddingBottom();
        }

        int index = random.nextInt(5);

        int count = 0;
        while (count < 5) {
            // Integer division drops the remainder: a height of 157 still gives 31 px lanes.
            int top = index * (contentHeight / 5);
            Barrage lastShown = lastShownByLane.get(top);
            if (lastShown != null) {
                // The gap is measured from the previous occupant's stamp, not from when its
                // animation ends.
                if (System.currentTimeMillis() - lastShown.getLastShowTime() > 500) {
                    barrage.setLastShowTime(System.currentTimeMillis());
                    int extra = new Random().nextInt(20);
                    lastShownByLane.put(top, barrage);
                    return top + extra;
                } else {
                    index++;
                    if (index >= 5) {
                        index = index - 5;
                    }
                    count++;
                }
            } else {
                barrage.setLastShowTime(System.currentTimeMillis());
                int extra = new Random().nextInt(20);
                lastShownByLane.put(top, barrage);
                return top + extra;
            }
        }
        // Reached only when all five probes found lanes used within 500 ms.
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // DIFFERENCE against the current clip removes the strip from the area where children are drawn.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        // The clip is set before children draw, so it affects only the children, not the view's
        // own background.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached so showBarrage can start each new chip at the right edge without measuring again.
        measuredWidth = getMeasuredWidth();
    }

    /**
     * Stops the loop and empties both lists. Chips already moving finish and remove themselves,
     * and a later addBarrage or setBarrages starts the loop again.
     */
    public void clearBarrages() {
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        pendingBarrages.clear();
        shownBarrages.clear();
    }

}
