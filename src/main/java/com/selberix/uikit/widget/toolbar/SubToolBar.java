/*
 * A concrete toolbar built from R.layout.toolbar_sub that treats the two left slots and the first
 * two right slots as ImageViews, the third right slot as a TextView and the center slot as the
 * title TextView. After the base initViews binds the slots, this class casts them to typed fields
 * and shows a default back icon in left slot 1. setTitle also recomputes the title's maximum width
 * from whichever slots are visible at that moment. Floating tips anchored to a right slot go
 * either into an injected FloatingQueue or straight onto the activity's decor view.
 */
package com.selberix.uikit.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.floating.FloatingQueue;
import com.selberix.uikit.widget.floating.FloatingTips;
import com.selberix.uikit.widget.floating.FloatingView;
import com.selberix.wegame.core.R;

public class SubToolBar extends BaseToolBar {

    private static final long TIP_DURATION_MS = 3000;

    /**
     * Holds only tips shown directly on the decor view; queued tips are not stored, so dismissTip
     * cannot reach them.
     */
    private FloatingView currentTip;
    /**
     * When this is set, tips are enqueued here instead of being shown immediately.
     */
    private FloatingQueue floatingTipsQueue;

    ImageView leftIcon1;
    ImageView leftIcon2;
    ImageView rightIcon1;
    ImageView rightIcon2;
    TextView rightText3;
    TextView titleText;

    public SubToolBar(Context context) {
        super(context);
    }

    public SubToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SubToolBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toolbar_sub;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // These casts throw ClassCastException if toolbar_sub puts a different view type at a slot
        // id, and a slot missing from the layout leaves the typed field null, which the setters
        // below dereference.
        leftIcon1 = (ImageView) leftSlot1;
        leftIcon2 = (ImageView) leftSlot2;
        rightIcon1 = (ImageView) rightSlot1;
        rightIcon2 = (ImageView) rightSlot2;
        rightText3 = (TextView) rightSlot3;
        titleText = (TextView) centerSlot;
        // This runs during construction, so a back icon shows until a caller replaces or hides
        // left slot 1.
        applyDefaultBackIcon();
    }

    private void applyDefaultBackIcon() {
        setLeftSlot1(DrawableHelper.loadUntintedDrawable(getContext(), R.raw.navbar_icon_back));
    }


    public void setFloatingTipsQueue(FloatingQueue floatingTipsQueue) {
        this.floatingTipsQueue = floatingTipsQueue;
    }

    /**
     * Each slot setter also makes its slot VISIBLE but does not recompute the title width, so call
     * setTitle afterwards if the title should account for the new slot.
     */
    public void setLeftSlot1(int imgId) {
        Drawable drawable = DrawableHelper.loadUntintedDrawable(getContext(), imgId);
        leftIcon1.setImageDrawable(drawable);
        leftIcon1.setVisibility(VISIBLE);
    }

    public void setLeftSlot1(Drawable drawable) {
        leftIcon1.setImageDrawable(drawable);
        leftIcon1.setVisibility(VISIBLE);
    }

    public void setLeftSlot2(int imgId) {
        Drawable drawable = DrawableHelper.loadUntintedDrawable(getContext(), imgId);
        leftIcon2.setImageDrawable(drawable);
        leftIcon2.setVisibility(VISIBLE);
    }

    public void setLeftSlot2(Drawable drawable) {
        leftIcon2.setImageDrawable(drawable);
        leftIcon2.setVisibility(VISIBLE);
    }

    public void setRightSlot1(int imgId) {
        Drawable drawable = DrawableHelper.loadUntintedDrawable(getContext(), imgId);
        rightIcon1.setImageDrawable(drawable);
        rightIcon1.setVisibility(VISIBLE);
    }

    public void setRightSlot1(Drawable drawable) {
        rightIcon1.setImageDrawable(drawable);
        rightIcon1.setVisibility(VISIBLE);
    }

    public View getRightSlot1() {
        return rightIcon1;
    }

    public void setRightSlot2(Drawable drawable) {
        rightIcon2.setImageDrawable(drawable);
        rightIcon2.setVisibility(VISIBLE);
    }

    public void setRightSlot2(int imgId) {
        Drawable drawable = DrawableHelper.loadUntintedDrawable(getContext(), imgId);
        rightIcon2.setImageDrawable(drawable);
        rightIcon2.setVisibility(VISIBLE);
    }

    public void setRightText3(String text) {
        rightText3.setVisibility(VISIBLE);
        rightText3.setText(text);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightText3.setTextColor(color);
    }

    /**
     * Width is adjusted after the title is made visible; adjustTitleMaxWidth reads the current
     * visibility of the surrounding slots.
     */
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        titleText.setVisibility(VISIBLE);
        adjustTitleMaxWidth();
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleText.setTextColor(color);
    }

    /**
     * Resolves the color through this view's context, unlike setBgColorRes in the base class,
     * which uses the engine's context.
     */
    public void setTiltTextColorRes(@ColorRes int colorResId) {
        titleText.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setTitleTextSize(int size) {
        titleText.setTextSize(size);
    }

    public CharSequence getTitle() {
        return titleText.getText();
    }

    public void setTitleAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        titleText.setAlpha(alpha);
    }

    /**
     * Hiding uses GONE so the slot frees its layout space; the title's maximum width is not
     * recomputed here.
     */
    public void setLeftIcon1Visible(boolean visible) {
        leftIcon1.setVisibility(visible ? VISIBLE : GONE);
    }


    public void setLeftIcon2Visible(boolean visible) {
        leftIcon2.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightIcon1Visible(boolean visible) {
        rightIcon1.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightIcon2Visible(boolean visible) {
        rightIcon2.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightText3Visible(boolean visible) {
        rightText3.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 右icon1 悬浮提示信息
     */
    public void showRightIcon1Tip(Activity activity, String tip) {
        showTipWhenLaidOut(activity, rightIcon1, tip, null);
    }

    public void showRightIcon2Tip(Activity activity, String tip) {
        showTipWhenLaidOut(activity, rightIcon2, tip, null);
    }

    public void showRightText3Tip(Activity activity, String tip) {
        showTipWhenLaidOut(activity, rightText3, tip, null);
    }

    /**
     * Acts only on a tip that is still on screen; a tip that has already gone stays referenced in
     * currentTip.
     */
    public void dismissTip() {
        if (currentTip != null && currentTip.isShown()) {
            currentTip.dismiss();
            currentTip = null;
        }
    }

    /**
     * A view with zero width or height has not been laid out, so its window position is not usable
     * yet; the show is retried once after 200 ms, without checking the size again.
     */
    private void showTipWhenLaidOut(final Activity activity, final View view, final String tip, final View.OnClickListener listener) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // 尚未完成布局，稍后再显示
            ThreadHelper.postDelayed(200, new Runnable() {
                @Override
                public void run() {
                    showTipOnView(activity, view, tip, listener);
                }
            });
        } else {
            showTipOnView(activity, view, tip, listener);
        }
    }

    private void showTipOnView(Activity activity, View view, String tip, View.OnClickListener listener) {
        // A null anchor or null or empty text shows nothing.
        if (view == null || TextUtils.isEmpty(tip)) {
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // With right|top gravity, rightMargin is measured from the toolbar's right edge. For a
        // 1080 px toolbar and a 120 px anchor at x 960, the margin is 1080 - 960 - 12 = 108, which
        // puts the tip's right edge at 972, 10% into the anchor.
        layoutParams.rightMargin = getWidth() - location[0] - (int) (view.getWidth() * 0.1f);
        // The tip's top lands 10% of the anchor's height below the anchor's top, in window
        // coordinates.
        layoutParams.topMargin = location[1] + (int) (view.getHeight() * 0.1f);
        FloatingView tips = new FloatingTips.FloatingTipsBuilder(getContext())
                .setText(tip)
                .setLayoutParams(layoutParams)
                .setDuration(TIP_DURATION_MS)
                .setClickListener(listener)
                .build();

        // A queue takes precedence; without one, the tip is added to the decor view only if the
        // activity has a window whose decor is a ViewGroup, and it is dropped otherwise.
        if (floatingTipsQueue != null) {
            floatingTipsQueue.enqueue(tips);
        } else {
            if (activity != null && activity.getWindow() != null) {
                View decorView = activity.getWindow().getDecorView();
                if (decorView instanceof ViewGroup) {
                    tips.show((ViewGroup) decorView);
                    currentTip = tips;
                }
            }
        }
    }

    /**
     * 动态调整标题最大宽度
     */
    private void adjustTitleMaxWidth() {
        // Each side's free space is half the screen width minus its visible slots, and the title
        // gets twice the smaller side. With a 1080 px screen where 42 dp and 39 dp are 126 px and
        // 117 px, and left 1 visible, the left side is 540 - 126 = 414. With right 1 and text 3
        // visible, the right side is 540 - 126 - 117 = 297, so the maximum width is 594 px.
        int leftIconSize = UiUtils.dpToPxRounded(getContext(), 42);
        int rightIconSize = UiUtils.dpToPxRounded(getContext(), 39);
        int parentHalfWidth = UiUtils.getScreenSize(getContext()).x / 2;
        int leftTotalWidth = parentHalfWidth - (leftIcon1.getVisibility() == VISIBLE ? leftIconSize : 0) - (leftIcon2.getVisibility() == VISIBLE ? rightIconSize : 0);
        int rightTotalWdith = parentHalfWidth - (rightIcon1.getVisibility() == VISIBLE ? leftIconSize : 0) - (rightIcon2.getVisibility() == VISIBLE ? rightIconSize : 0) - (rightText3.getVisibility() == VISIBLE ? rightIconSize : 0);
        int maxTitleHalfWidth = Math.min(leftTotalWidth, rightTotalWdith);
        titleText.setMaxWidth(maxTitleHalfWidth * 2);
    }

    /**
     * 设置Drawable颜色
     */
    public void setDrawableColor(@ColorInt int color) {
        // Colors whatever drawables the four icon slots hold at call time; the text slot and title
        // are untouched, and icons set later are not recolored.
        DrawableHelper.applyColor(leftIcon1.getDrawable(), Color.TRANSPARENT, color);
        DrawableHelper.applyColor(leftIcon2.getDrawable(), Color.TRANSPARENT, color);
        DrawableHelper.applyColor(rightIcon1.getDrawable(), Color.TRANSPARENT, color);
        DrawableHelper.applyColor(rightIcon2.getDrawable(), Color.TRANSPARENT, color);
    }

}
