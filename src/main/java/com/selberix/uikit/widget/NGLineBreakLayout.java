/*
 * Turns an adapter's items into child views and places them left to right, wrapping when the next
 * one would pass the width. onMeasure gives each child a row number in childRows, and onLayout
 * reads that array back to place each run of same-row children, so layout depends on the measure
 * pass before it. Children past maxLine get -1 and are laid out with zero size. The adapter's
 * change callbacks rebuild all children.
 */
package com.selberix.uikit.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Lays out the views of an adapter in rows, breaking to a new row when one is full, up to a
 * largest number of rows; views beyond it are not shown. Gravity places each row left, centred or
 * right.
 */
public class NGLineBreakLayout extends ViewGroup {
    private ListAdapter adapter;
    private int gravity = Gravity.LEFT;
    /**
     * The default leaves rows unlimited; 0 hides every child.
     */
    private int maxLine = Integer.MAX_VALUE;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public NGLineBreakLayout(Context context) {
        super(context);
    }

    public NGLineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NGLineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so that its changes no longer rebuild this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    private void fillViews() {
        // Each rebuild discards all children and asks the adapter for new views with no
        // convertView, so no view is reused.
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through generateLayoutParams(p);
        // measure and layout cast every child's params to MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    /** Row of each child after the last pass: -1 for a child past the last row. */
    private int[] childRows = new int[0];

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, maxWidth is MAX_VALUE and every child fits in one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        childRows = new int[count];
        int row = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child gets the whole width spec with nothing marked as used, so a child may
            // measure as wide as the layout itself.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The rowWidth > 0 test keeps a child wider than maxWidth on a row of its own instead
            // of breaking before it forever. Example with maxWidth 100 and widths 40, 50, 30: 40
            // and 50 share row 0 at a width of 90, then 90 + 30 = 120 > 100, so 30 starts row 1.
            if (rowWidth > 0 && rowWidth + w > maxWidth) {
                height += rowHeight;
                row++;
                rowWidth = 0;
                rowHeight = 0;
            }
            // Once row reaches maxLine it never goes back down, so this child and every later one
            // get -1; their sizes add nothing to rowWidth, rowHeight or height.
            if (row >= maxLine) {
                childRows[i] = -1;
                continue;
            }
            childRows[i] = row;
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
            widest = Math.max(widest, rowWidth);
        }
        // Adds the last row, which no break has counted; this is 0 when maxLine cut that row.
        height += rowHeight;
        // Only EXACTLY keeps the given width; otherwise the widest row plus padding is used.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < count) {
            // Children added since the last measure have no entry and are treated as past the last
            // row.
            int row = childRows.length > start ? childRows[start] : -1;
            if (row < 0) {
                // A zero rectangle keeps the hidden child out of sight.
                getChildAt(start).layout(0, 0, 0, 0);
                start++;
                continue;
            }
            int end = start;
            int rowWidth = 0;
            int rowHeight = 0;
            // Rows are assigned in child order and never go down, so each row is one unbroken run.
            // This loop finds the end of the run and totals its width and its tallest height.
            while (end < count && childRows[end] == row) {
                View child = getChildAt(end);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                rowWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                end++;
            }
            // Resolves START and END to LEFT or RIGHT for the current layout direction; any other
            // value leaves the row at the left.
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int left = getPaddingLeft();
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                // Example: with available 300 and rowWidth 200, the row starts 50 past the left
                // padding; RIGHT would start it 100 past.
                left += (available - rowWidth) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                left += available - rowWidth;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                left += lp.leftMargin;
                // Each child sits at the row's top plus its own top margin, so shorter children
                // are top-aligned.
                child.layout(left, top + lp.topMargin, left + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.rightMargin;
            }
            // The next row starts below this row's tallest child, margins included.
            top += rowHeight;
            start = end;
        }
    }
}
