/*
 * Shrinks a TextView's text size until the text fits the view's content box. The size the caller
 * sets becomes the upper bound, and the lower bound comes from a style attribute or falls back to
 * 10 sp. The inner tester measures the text with a copy of the view's paint at a given size: as
 * one unwrapped line when max lines is 1, otherwise as a wrapped StaticLayout. autoSizeText reads
 * the current bounds. fitTextSize tries the maximum size first and searches downward when it does
 * not fit. Changes to text, view size, typeface, caps, line limits and size bounds all trigger a
 * refit, but nothing does so until the constructor completes.
 */
package com.selberix.uikit.widget.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import com.selberix.wegame.core.R;


/**
 * <p>A TextView that resize its text size to fit within the view bounds. </p>
 *
 * <p>The text size is refitted with {@link #sizeTester} whenever the text content,
 * text size or view size is changed.</p>
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Contract: negative means the size fits, positive means it is too big, zero means an exact
     * match. The tester below returns only -1 or 1.
     */
    private interface TextSizeTester {
        int testSize(final int suggestedSize, final RectF availableArea);
    }

    /**
     * Stored in maxLines to mean no line limit; the multi-line test then skips the line-count
     * check.
     */
    private static final int UNLIMITED_LINES = -1;

    /**
     * The content box anchored at the origin: autoSizeText sets right to the width and bottom to
     * the height.
     */
    private final RectF availableArea = new RectF();

    /**
     * A separate copy of the view's paint, so that changing its size while testing leaves the
     * drawn text untouched.
     */
    private TextPaint textPaint;

    private float maxTextSize; // in pixels

    private float minTextSize; // in pixels

    private float lineSpacingMultiplier = 1.0f;

    private float lineSpacingExtra = 0.0f;

    /**
     * Resize step, {@code 1} by default.
     */
    private int sizeStep = 1;

    /**
     * autoSizeText does nothing until the end of the constructor sets this, so overridden setters
     * that run earlier do not measure with unset fields.
     */
    private boolean initialized = false;

    /**
     * Shadows the TextView line limit so that getMaxLines can report this class's own value,
     * including UNLIMITED_LINES.
     */
    private int maxLines;

    /**
     * Set by autoSizeText; the tester also uses it as the wrap width of the StaticLayout.
     */
    private int availableWidth;

    private final TextSizeTester sizeTester = new TextSizeTester() {

        final RectF textBounds = new RectF();

        // returns a negative value if the text fits, a positive one if it is too big
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public int testSize(final int suggestedSize, final RectF availableArea) {
            textPaint.setTextSize(suggestedSize);
            final TransformationMethod transformationMethod = getTransformationMethod();
            final String text;

            if (transformationMethod != null) {
                // Measures the text as displayed, for example after an all-caps transformation,
                // not the raw text.
                text = transformationMethod.getTransformation(getText(), AutoResizeTextView.this).toString();
            } else {
                text = getText().toString();
            }

            // Uses the overridden getMaxLines, so only this class's own limit of 1 selects the
            // unwrapped measurement.
            final boolean singleLine = getMaxLines() == 1;
            if (singleLine) {
                textBounds.bottom = textPaint.getFontSpacing();
                textBounds.right = textPaint.measureText(text);
            } else {
                // Wraps at availableWidth with the view's line spacing, so the layout height
                // reflects real wrapping at this size.
                final StaticLayout layout = new StaticLayout(text, textPaint,
                        availableWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                        lineSpacingExtra, true);
                // return early if we have more lines
                if (getMaxLines() != UNLIMITED_LINES && layout.getLineCount() > getMaxLines()) {
                    return 1;
                }
                textBounds.bottom = layout.getHeight();
                int maxWidth = -1;
                final int lineCount = layout.getLineCount();

                // a line broken inside a word means the text did not fit into width, return early
                for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
                    final int lineEnd = layout.getLineEnd(lineIndex);
                    // A break after any character other than space, hyphen or newline means a word
                    // was split. For example, "abcdef" wrapped as "abc" and "def" ends its first
                    // line with 'c', so the size is too big. The last line is exempt.
                    if (lineIndex < lineCount - 1 && lineEnd > 0 && !isLineBreakChar(text.charAt(lineEnd - 1), text.charAt(lineEnd))) {
                        return 1;
                    }
                    // Tracks the widest line, because that width, not availableWidth, is what must
                    // fit.
                    if (maxWidth < (layout.getLineRight(lineIndex) - layout.getLineLeft(lineIndex))) {
                        maxWidth = (int) layout.getLineRight(lineIndex) - (int) layout.getLineLeft(lineIndex);
                    }
                }

                textBounds.right = maxWidth;
            }

            // contains needs both the width and the height inside availableArea, and both
            // rectangles start at the origin.
            textBounds.offsetTo(0, 0);

            if (availableArea.contains(textBounds)) {
                // may be too small, don't worry we will find the best match
                return -1;
            } else {
                // too big
                return 1;
            }
        }
    };

    public boolean isLineBreakChar(char thisChar, char nextChar) {
        // Only the character that ends the line decides; a space, a hyphen or a newline counts as a break.
        return thisChar == ' ' || thisChar == '-' || thisChar == '\n';
    }

    public AutoResizeTextView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Copies the superclass's spacing so the StaticLayout measurement matches how the text is
        // laid out.
        this.lineSpacingMultiplier = getLineSpacingMultiplier();
        this.lineSpacingExtra = getLineSpacingExtra();

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ag_AutoResizeTextView, defStyle, 0);
            if (a.hasValue(R.styleable.ag_AutoResizeTextView_autoSize_minTextSize)) {
                this.minTextSize = a.getDimensionPixelSize(R.styleable.ag_AutoResizeTextView_autoSize_minTextSize, 0);
            }

            if (a.hasValue(R.styleable.ag_AutoResizeTextView_autoSize_step)) {
                // Read as whole pixels, the same unit as the sizes being searched.
                this.sizeStep = a.getDimensionPixelOffset(R.styleable.ag_AutoResizeTextView_autoSize_step, 0);
            }
            a.recycle();
        }

        // The size from XML or style at construction becomes the upper bound for fitting.
        this.maxTextSize = getTextSize();
        // A missing, non-positive or too-large minimum falls back to 10 sp; for example, a max of
        // 14 px and a min of 20 px gives 10 sp.
        if (this.minTextSize <= 0.0f || this.minTextSize > this.maxTextSize) {
            this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        }

        // Caps the step at the span between the bounds; max 40, min 30 and step 15 give a step of
        // 10.
        if (this.sizeStep > Math.floor(this.maxTextSize - this.minTextSize)) {
            this.sizeStep = (int) (this.maxTextSize - this.minTextSize);
        }

        // A span below 1 px leaves a step of 0 above, so it is raised to 1.
        if (this.sizeStep <= 0) {
            this.sizeStep = 1;
        }

        textPaint = new TextPaint(getPaint());

        // 0 means no line setter has stored a count, which is treated as unlimited.
        if (maxLines == 0) {
            maxLines = UNLIMITED_LINES;
        }

        initialized = true;
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        autoSizeText();
    }

    @Override
    public void setTypeface(final Typeface typeface) {
        super.setTypeface(typeface);
        autoSizeText();
    }

    @Override
    public void setTextSize(final float size) {
        // Treats the value as sp and stores it only as the upper bound; the size shown is chosen
        // by the fitting step.
        this.maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        autoSizeText();
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        autoSizeText();
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        autoSizeText();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLines = 1;
        } else {
            maxLines = UNLIMITED_LINES;
        }
        autoSizeText();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        autoSizeText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        final Context context = getContext();
        final Resources res;
        if (context == null) {
            res = Resources.getSystem();
        } else {
            res = context.getResources();
        }
        // Converts any unit to pixels; with no context it uses the system display metrics.
        maxTextSize = TypedValue.applyDimension(unit, size, res.getDisplayMetrics());
        autoSizeText();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        autoSizeText();
    }

    public void setResizeStep(float step) {
        // Truncates toward zero, without the clamping the constructor applies.
        sizeStep=(int)step;
        autoSizeText();
    }

    private void autoSizeText() {
        if (!initialized) {
            return;
        }

        final int newMinTextSize = (int) minTextSize;
        // Compound paddings include the space taken by compound drawables, so this is the height
        // left for the text itself.
        final int textHeight = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before the first measure the width is 0, so fitting waits for onSizeChanged.
        if (availableWidth <= 0) {
            return;
        }

        // Measure with a fresh copy of the view's current paint
        textPaint = new TextPaint(getPaint());

        availableArea.right = availableWidth;
        availableArea.bottom = textHeight;

        fitTextSize(newMinTextSize);
    }

    private void fitTextSize(final int newMinTextSize) {

        // try drawing with the maximum text size, and early return.
        if (sizeTester.testSize((int) maxTextSize, availableArea) <= 0) {
            // Calls the super method on purpose: this class's own setTextSize would overwrite
            // maxTextSize with the applied size.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
            return;
        }

        // otherwise search between the minimum and maximum size.
        final int bestSize = binarySearchSize(newMinTextSize, (int) maxTextSize, sizeStep, sizeTester, availableArea);
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);
    }

    /**
     * Searches sizes from left to right. A fit moves left up by sizeStep past the tried size, and
     * too big moves right down by sizeStep below it. The search returns lastBest once the range is
     * empty, or returns immediately if the tester reports an exact match.
     */
    private int binarySearchSize(int left, int right, final int sizeStep, final TextSizeTester sizeTester, final RectF availableSpace) {
        int lastBest = left, sizeToTry;
        final int minSize = left;
        while (left <= right) {
            // The unsigned shift halves the sum as a non-negative value, so the midpoint works
            // even if left + right overflows int.
            sizeToTry = (left + right) >>> 1;
            final int measureResult = sizeTester.testSize(sizeToTry, availableSpace);
            if (measureResult < 0) {
                lastBest = left;
                left = sizeToTry + sizeStep;
            } else if (measureResult > 0) {
                right = sizeToTry - sizeStep;
                // Keeps the fallback at or above the minimum, so the minimum is returned when even
                // it does not fit.
                lastBest = Math.max(right, minSize);
            } else {
                return sizeToTry;
            }
        }
        return lastBest;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        autoSizeText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Refits only on a real size change, because the bounds come from the measured size.
        if (w != oldW || h != oldH) {
            autoSizeText();
        }
    }
}
