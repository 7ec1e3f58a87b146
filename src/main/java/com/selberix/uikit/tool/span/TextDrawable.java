/*
 * Draws a piece of text as a Drawable by laying it out in a StaticLayout as wide as the text's
 * desired width. Each change to text, size, scale or alignment rebuilds the layout and resets the
 * tracked bounds to its size, which the intrinsic width and height report. Color comes from a
 * ColorStateList resolved against the drawable state. draw shifts the layout to the origin of
 * getBounds.
 */
package com.selberix.uikit.tool.span;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextDrawable extends Drawable {
    private Resources resources;
    private TextPaint paint;

    private ColorStateList colorStates;

    private Rect bounds;
    private CharSequence text;
    private StaticLayout layout;
    private Layout.Alignment alignment;

    public TextDrawable(Context context) {
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.text = "";

        this.resources = context.getResources();

        this.bounds = new Rect();

        this.paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);

        setTextColor(ColorStateList.valueOf(Color.BLACK));
        // 15 goes straight to the paint as pixels, unlike setTextSize(float), which reads sp: at a
        // scaled density of 2, 15 sp gives 30 px.
        applyTextSize(15);
    }

    public void setText(CharSequence text) {
        this.text = (text != null) ? text : "";
        rebuildLayout();
    }

    public CharSequence getText() {
        return text;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextSize(int unit, float size) {
        applyTextSize(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
    }

    private void applyTextSize(float size) {
        if (size != paint.getTextSize()) {
            paint.setTextSize(size);
            this.rebuildLayout();
        }
    }

    public float getTextScaleX() {
        return paint.getTextScaleX();
    }

    public void setTextScaleX(float size) {
        if (size != paint.getTextScaleX()) {
            paint.setTextScaleX(size);
            this.rebuildLayout();
        }
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment align) {
        if (alignment != align) {
            alignment = align;
            this.rebuildLayout();
        }
    }

    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    public void setTextColor(ColorStateList colors) {
        colorStates = colors;
        updateColor(getState());
    }

    private void rebuildLayout() {
        // The width is rounded up so the full desired width fits: 42.3 becomes 43. The layout uses
        // spacing multiplier 1, no extra spacing and no font padding.
        double width = Layout.getDesiredWidth(text, paint);
        width = Math.ceil(width);
        layout = new StaticLayout(text, paint, (int) width, alignment, 1, 0, false);

        bounds.set(0, 0, layout.getWidth(), layout.getHeight());
        invalidateSelf();
    }

    private boolean updateColor(final int[] state) {
        boolean invalidate = false;
        // Falls back to -1 when the list has no color for the state. Returning true only on a real
        // change tells the Drawable state handling that a redraw is needed.
        int color = colorStates.getColorForState(state, -1);
        if (paint.getColor() != color) {
            paint.setColor(color);
            invalidate = true;
        }
        return invalidate;
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds1) {
        // The tracked rectangle also follows later setBounds calls, so the intrinsic size then
        // reports the assigned bounds until the next rebuild.
        bounds.set(bounds1);
    }

    @Override
    public boolean isStateful() {
        return colorStates.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColor(state);
    }

    @Override
    public int getIntrinsicHeight() {
        // An empty rectangle yields -1, meaning no intrinsic size. Empty text gives one, because
        // its desired width is 0.
        return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (paint.getColorFilter() != cf) {
            paint.setColorFilter(cf);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect drawBounds = getBounds();
        // Saving and restoring keeps the translation from carrying over to later drawing on the
        // canvas.
        int savedCount = canvas.save();
        canvas.translate(drawBounds.left, drawBounds.top);
        layout.draw(canvas);
        canvas.restoreToCount(savedCount);
    }
}
