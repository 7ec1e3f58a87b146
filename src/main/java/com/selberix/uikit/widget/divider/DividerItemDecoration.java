/*
 * Reserves gaps between RecyclerView items in getItemOffsets and paints a Drawable into them in
 * onDrawOver. Both passes first find out, once, whether the layout manager is a grid or a linear
 * list and which orientation it has, and cache that in layoutType and orientation. The gap size
 * comes from the drawable's intrinsic width and height, or from dividerSize when no drawable is
 * given; in that case gaps are reserved but nothing is painted. startOffset, endOffset and the
 * four hide flags decide whether items at the start and end get a gap, and grid rows are found by
 * summing span sizes from the GridLayoutManager's SpanSizeLookup.
 */
package com.selberix.uikit.widget.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int TYPE_GRID = 1;

    private static final int TYPE_LINEAR = 2;

    private int dividerSize = 0;
    private boolean hideFirst = false;
    private boolean hideFirstSpan = false;
    private boolean hideLast = false;
    private boolean hideLastSpan = false;
    /**
     * Stays -1 until initLayoutType runs from the first getItemOffsets or onDrawOver call. From
     * then on it holds TYPE_GRID or TYPE_LINEAR for the life of this object, together with
     * orientation.
     */
    private int layoutType = -1;
    private int orientation = -1;
    private boolean drawHorizontal = true;
    private boolean drawVertical = true;
    /**
     * A position below startOffset gets no leading gap while both leading flags are false.
     * endOffset counts from the end: 1 leaves every item its gap and 2 drops the gap of the last
     * item (see getItemOffsets).
     */
    private int startOffset = 1;
    private int endOffset = 1;

    private Drawable divider;

    /**
     * Scratch rectangle shared by the draw methods, and initBounds resets it on each pass. For a
     * vertical list, drawLeft and drawRight keep the values set there and every divider, including
     * the trailing one, reuses them. For a horizontal list, drawTop and drawBottom are reused in
     * the same way.
     */
    private int drawLeft = 0;
    private int drawRight = 0;
    private int drawTop = 0;
    private int drawBottom = 0;
    private int dividerHeight = 0;
    private int dividerWidth = 0;
    private int spanCount = 1;

    /**
     * With only a size, divider stays null, so getItemOffsets reserves dividerSize pixels and
     * onDrawOver paints nothing.
     */
    public DividerItemDecoration(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public DividerItemDecoration(Context context, int drawableId) {
        this.divider = ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * Takes the theme's android:listDivider drawable. If that attribute resolves to nothing,
     * divider is null and the decoration behaves like a size-only one with size 0.
     */
    public DividerItemDecoration(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.listDivider });
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * setSkipOffsets recomputes all four flags from the offsets it receives. A true argument
     * becomes offset 0 and sets both flags of that pair; false becomes offset 1 and clears them.
     */
    public DividerItemDecoration(Drawable divider, boolean hideFirst, boolean hideLast) {
        this(divider);
        this.hideFirst = hideFirst;
        this.hideFirstSpan = hideFirst;
        this.hideLast = hideLast;
        this.hideLastSpan = hideLast;
        setSkipOffsets(hideFirst ? 0 : 1, hideLast ? 0 : 1);
    }

    /**
     * Runs the three-argument form first. Then, for each direction that is switched off, it clears
     * the flags that would draw along it: no horizontal lines clears the span pair, and no
     * vertical lines clears the item pair. startOffset and endOffset keep their values.
     */
    public DividerItemDecoration(Drawable divider, boolean drawHorizontal, boolean drawVertical, boolean hideFirst, boolean hideLast) {
        this(divider, hideFirst, hideLast);
        this.drawHorizontal = drawHorizontal;
        this.drawVertical = drawVertical;
        if (!this.drawHorizontal) {
            this.hideFirstSpan = false;
            this.hideLastSpan = false;
        }
        if (!this.drawVertical) {
            this.hideFirst = false;
            this.hideLast = false;
        }
    }

    public DividerItemDecoration(int dividerSize, boolean hideFirst, boolean hideLast) {
        this(dividerSize);
        this.hideFirst = hideFirst;
        this.hideFirstSpan = hideFirst;
        this.hideLast = hideLast;
        this.hideLastSpan = hideLast;
        setSkipOffsets(hideFirst ? 0 : 1, hideLast ? 0 : 1);
    }

    /**
     * Explicit offsets: a startOffset of 2 leaves positions 0 and 1 without a leading gap, while 0
     * sets both leading flags instead.
     */
    public DividerItemDecoration(int dividerSize, int startOffset, int endOffset) {
        this(dividerSize);
        setSkipOffsets(startOffset, endOffset);
    }

    public DividerItemDecoration(Drawable divider, int startOffset, int endOffset) {
        this(divider);
        setSkipOffsets(startOffset, endOffset);
    }

    public DividerItemDecoration(Context context, int drawableId, boolean hideFirst, boolean hideLast) {
        this(context, drawableId);
        this.hideFirst = hideFirst;
        this.hideFirstSpan = hideFirst;
        this.hideLast = hideLast;
        this.hideLastSpan = hideLast;
        setSkipOffsets(hideFirst ? 0 : 1, hideLast ? 0 : 1);
    }

    public DividerItemDecoration(Context context, AttributeSet attrs, boolean hideFirst, boolean hideLast) {
        this(context, attrs);
        this.hideFirst = hideFirst;
        this.hideFirstSpan = hideFirst;
        this.hideLast = hideLast;
        this.hideLastSpan = hideLast;
        setSkipOffsets(hideFirst ? 0 : 1, hideLast ? 0 : 1);
    }

    /**
     * Derives the flags from the offsets: a positive offset clears the pair for that end, and zero
     * or a negative value sets it. Example: (0, 3) sets hideFirst and hideFirstSpan and clears
     * hideLast and hideLastSpan.
     */
    private void setSkipOffsets(int startOffset, int endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        if (this.startOffset > 0) {
            this.hideFirst = false;
            this.hideFirstSpan = false;
        } else {
            this.hideFirst = true;
            this.hideFirstSpan = true;
        }
        if (this.endOffset > 0) {
            this.hideLast = false;
            this.hideLastSpan = false;
        } else {
            this.hideLast = true;
            this.hideLastSpan = true;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Views that are being removed or are not yet bound have no adapter position, so they keep
        // the empty offsets that super set.
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // Leading skip: with startOffset 1 and both flags false, position 0 gets no gap. Once
        // either flag is set, position 0 is handled like any other item.
        if ((itemPosition == 0 || itemPosition < startOffset) && !hideFirst && !hideFirstSpan) {
            return;
        }
        // Trailing skip: with 10 items and endOffset 2, position 9 is greater than 8 and gets no
        // gap. With endOffset 1 the test 9 > 9 fails, so nothing is skipped.
        if ((itemPosition > state.getItemCount() - endOffset) && !hideLast && !hideLastSpan) {
            return;
        }

        // Detection needs the layout manager, which this class can only reach through parent, so
        // it waits until the first layout pass.
        if (layoutType == -1) {
            initLayoutType(parent);
        }

        if (layoutType == TYPE_LINEAR) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                // A vertical list puts the gap above each item. When hideLastSpan is set, the
                // final item also gets an equal gap below it, which is where drawLastItemDividers
                // paints the trailing line.
                outRect.top = divider != null ? divider.getIntrinsicHeight() : dividerSize;
                if ((itemPosition == state.getItemCount() - 1) && hideLastSpan) {
                    outRect.bottom = outRect.top;
                }
            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                // A horizontal list puts the gap on the left of each item, and hideLast adds an
                // equal gap on the right of the final item.
                outRect.left = divider != null ? divider.getIntrinsicWidth() : dividerSize;
                if ((itemPosition == state.getItemCount() - 1) && hideLast) {
                    outRect.right = outRect.left;
                }
            }
        } else if (layoutType == TYPE_GRID) {
            // Each grid cell gets a gap on its top and on its left side, and each one is zeroed
            // when that direction is not drawn. Cells on the leading edge then lose the gap again
            // unless the matching flag is set.
            spanCount = resolveSpanCount(parent);

            if (drawHorizontal) {
                outRect.top = divider != null ? divider.getIntrinsicHeight() : dividerSize;
            } else {
                outRect.top = 0;
            }
            if (drawVertical) {
                outRect.left = divider != null ? divider.getIntrinsicWidth() : dividerSize;
            } else {
                outRect.left = 0;
            }
            // In a vertical grid isAtEndEdge means the first row, so with 3 spans of size 1
            // positions 0 to 2 get top 0. In a horizontal grid it means the first item of each
            // column.
            if (!hideFirstSpan && isAtEndEdge(parent, itemPosition, spanCount)) {
                outRect.top = 0;
            }
            // In a vertical grid this is the first item of each row: with 3 spans of size 1,
            // positions 0, 3 and 6 get left 0.
            if (!hideFirst && isAtStartEdge(parent, itemPosition, spanCount)) {
                outRect.left = 0;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable there is nothing to paint, so the reserved gaps stay blank.
        if (divider == null) {
            super.onDrawOver(c, parent, state);
        } else {
            if (layoutType == -1) {
                initLayoutType(parent);
            }
            // initBounds must run first because it reloads the divider sizes and the fixed edges
            // that both draw methods read from the shared fields.
            initBounds(parent);
            drawItemDividers(c, parent, state);
            drawLastItemDividers(c, parent, state);
        }
    }

    /**
     * A vertical list draws full-width lines inside the parent's horizontal padding, and a
     * horizontal list draws full-height lines inside its vertical padding. Grids set every edge
     * for each child, so only spanCount is refreshed here.
     */
    private void initBounds(RecyclerView parent) {
        drawLeft = 0;
        drawRight = 0;
        drawTop = 0;
        drawBottom = 0;
        spanCount = 1;
        dividerHeight = divider.getIntrinsicHeight();
        dividerWidth = divider.getIntrinsicWidth();

        if (layoutType == TYPE_LINEAR) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                drawLeft = parent.getPaddingLeft();
                drawRight = parent.getWidth() - parent.getPaddingRight();
            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                drawTop = parent.getPaddingTop();
                drawBottom = parent.getHeight() - parent.getPaddingBottom();
            }
        } else if (layoutType == TYPE_GRID) {
            spanCount = resolveSpanCount(parent);
        }
    }

    /**
     * Walks the attached children by child index, not by adapter position. start is startOffset
     * only while both leading flags are false, and 0 otherwise. end drops endOffset - 1 children:
     * 8 children with endOffset 2 gives end 7, and an endOffset of 0 or less keeps all of them.
     */
    private void drawItemDividers(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int start = !hideFirst && !hideFirstSpan ? startOffset : 0;
        int end = childCount - Math.max(this.endOffset - 1, 0);
        for (int i = start; i < end; i++) {
            final View childAt = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            if (layoutType == TYPE_LINEAR) {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    // The line fills the gap that getItemOffsets reserved above the child, outside
                    // its top margin: a top of 100, margin 4 and height 2 give a line from 94 to
                    // 96.
                    drawTop = childAt.getTop() - params.topMargin - dividerHeight;
                    drawBottom = drawTop + dividerHeight;
                    drawDivider(canvas, drawLeft, drawTop, drawRight, drawBottom);
                } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                    drawLeft = childAt.getLeft() - params.leftMargin - dividerWidth;
                    drawRight = drawLeft + dividerWidth;
                    drawDivider(canvas, drawLeft, drawTop, drawRight, drawBottom);
                }
            } else if (layoutType == TYPE_GRID) {
                int position = parent.getChildAdapterPosition(childAt);

                // The horizontal line above a cell starts dividerWidth further to the left, so it
                // also covers the corner where it meets the vertical line.
                if (drawHorizontal) {
                    drawLeft = childAt.getLeft() - params.leftMargin - dividerWidth;
                    drawRight = childAt.getRight() + params.rightMargin;
                    drawTop = childAt.getTop() - params.topMargin - dividerHeight;
                    drawBottom = drawTop + dividerHeight;

                    drawDivider(canvas, drawLeft, drawTop, drawRight, drawBottom);
                }

                if (drawVertical) {
                    drawLeft = childAt.getLeft() - params.leftMargin - dividerWidth;
                    drawRight = drawLeft + dividerWidth;
                    drawTop = childAt.getTop() - params.topMargin;
                    drawBottom = childAt.getBottom() + params.bottomMargin;

                    drawDivider(canvas, drawLeft, drawTop, drawRight, drawBottom);
                }

                // With hideLast, the last cell of each row, except the final item, also gets a
                // line on its right. That line reaches up through the gap above unless the cell is
                // on the first row with hideFirstSpan false, where getItemOffsets left no top gap.
                if (hideLast && isEndOfSpanRow(parent, position, spanCount) && position != state.getItemCount() - 1) {
                    drawLeft = childAt.getRight() + params.rightMargin;
                    drawRight = drawLeft + dividerWidth;
                    drawTop = childAt.getTop() - params.topMargin - (hideFirstSpan || !isAtEndEdge(parent, position, spanCount) ? dividerHeight : 0);
                    drawBottom = childAt.getBottom() + params.bottomMargin;

                    drawDivider(canvas, drawLeft, drawTop, drawRight, drawBottom);
                }
                // With hideLastSpan, cells in the last row or column, except the final item, also
                // get a line below them.
                if (hideLastSpan && isInLastRowOrColumn(parent, position, spanCount) && position != state.getItemCount() - 1) {
                    drawLeft = childAt.getLeft() - params.leftMargin - dividerWidth;
                    drawRight = childAt.getRight() + params.rightMargin;
                    drawTop = childAt.getBottom() + params.bottomMargin;
                    drawBottom = drawTop + dividerHeight;
                    drawDivider(canvas, drawLeft, drawTop, drawRight, drawBottom);
                }
            }
        }
    }

    /**
     * Paints the trailing divider after the final adapter item, but only while that item is the
     * last attached child; otherwise the method returns without drawing.
     */
    private void drawLastItemDividers(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if ((hideLast || hideLastSpan) && childCount > 0) {
            final View childAt = parent.getChildAt(childCount - 1);
            int position = parent.getChildAdapterPosition(childAt);
            if (position != state.getItemCount() - 1) {
                return;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            if (layoutType == TYPE_LINEAR) {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    drawTop = childAt.getBottom() + params.bottomMargin;
                    drawBottom = drawTop + dividerHeight;
                    drawDivider(canvas, drawLeft, drawTop, drawRight, drawBottom);
                } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                    drawLeft = childAt.getRight() + params.rightMargin;
                    drawRight = drawLeft + dividerWidth;
                    drawDivider(canvas, drawLeft, drawTop, drawRight, drawBottom);
                }
            } else if (layoutType == TYPE_GRID) {
                if (drawHorizontal) {
                    drawLeft = childAt.getLeft() - params.leftMargin - dividerWidth;
                    // Reaches one divider width past both sides, so the bottom line closes the
                    // corners with the vertical lines on either side.
                    drawRight = childAt.getRight() + params.rightMargin + dividerWidth;
                    drawTop = childAt.getBottom() + params.bottomMargin;
                    drawBottom = drawTop + dividerHeight;
                    drawDivider(canvas, drawLeft, drawTop, drawRight, drawBottom);
                }

                if (drawVertical) {
                    drawLeft = childAt.getRight() + params.rightMargin;
                    drawRight = drawLeft + dividerWidth;
                    drawTop = childAt.getTop() - params.topMargin - (hideFirstSpan || !isAtEndEdge(parent, position, spanCount) ? dividerHeight : 0);
                    drawBottom = childAt.getBottom() + params.bottomMargin;
                    drawDivider(canvas, drawLeft, drawTop, drawRight, drawBottom);
                }
            }
        }
    }

    private void drawDivider(Canvas canvas, int left, int top, int right, int bottom) {
        // One drawable instance serves every divider, so its bounds are set immediately before
        // each draw.
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    public int getDividerHeight() {
        return divider != null ? divider.getIntrinsicHeight() : dividerSize;
    }

    /**
     * True when either leading flag is set, which after setSkipOffsets means startOffset was 0 or
     * less.
     */
    public boolean isFirstHidden() {
        return hideFirst || hideFirstSpan;
    }

    /**
     * GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it.
     * StaggeredGridLayoutManager is also treated as a grid, and any other manager throws. The
     * orientation check makes the detection run only once.
     */
    private void initLayoutType(RecyclerView parent) {
        if (orientation == -1) {
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                layoutType = TYPE_GRID;
                orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                layoutType = TYPE_GRID;
                orientation = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getOrientation();
            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                layoutType = TYPE_LINEAR;
                orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            } else {
                throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
        }
    }

    /**
     * Grids report their own span count, and linear managers count as a single span.
     */
    private int resolveSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private boolean isAtStartEdge(RecyclerView parent, int position, int spanCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            return isAtRowStart(parent, position, spanCount);
        } else {
            return isInFirstRow(parent, position, spanCount);
        }
    }

    /**
     * Sums the span sizes of all earlier items and treats the position as a row start when that
     * sum is a multiple of spanCount. With 3 spans of size 1, position 6 has a sum of 6 and
     * qualifies. The cost grows with position, and a StaggeredGridLayoutManager gives false.
     */
    private boolean isAtRowStart(RecyclerView parent, int position, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            if (position == 0) {
                return true;
            }
            int total = 0;
            for (int i = 0; i < position; i++) {
                int size = manager.getSpanSizeLookup().getSpanSize(i);
                total += size;
            }
            return total % spanCount == 0;
        }
        return false;
    }

    private boolean isAtEndEdge(RecyclerView parent, int position, int spanCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            return isInFirstRow(parent, position, spanCount);
        } else {
            return isAtRowStart(parent, position, spanCount);
        }
    }

    /**
     * Positions at or past spanCount are rejected at once. Otherwise span sizes are added up to
     * and including the position, and a running total above spanCount means the row has already
     * wrapped. With 3 spans and sizes 2, 1, 1, position 1 reaches 3 and is in the first row, while
     * position 2 reaches 4 and is not. A staggered grid only compares the position with spanCount.
     */
    private boolean isInFirstRow(RecyclerView parent, int position, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (position >= spanCount) {
                return false;
            }
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int total = 0;
            int size = 0;
            for (int i = 0; i <= position; i++) {
                size = manager.getSpanSizeLookup().getSpanSize(i);
                total += size;
                if (total > spanCount) {
                    return false;
                }
            }
            return total <= spanCount;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return position < spanCount;
        }
        return false;
    }

    private boolean isEndOfSpanRow(RecyclerView parent, int position, int spanCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            return isRowEndBoundary(parent, position, spanCount);
        } else {
            return isInLastRow(parent, position, spanCount);
        }
    }

    /**
     * Replays row filling from position 0. A total that exactly fills spanCount closes the row,
     * and an item that overflows opens a new row holding its own size. With 3 spans and sizes 1,
     * 1, 1, 2, position 2 brings the total to 3 and returns true, while position 3 leaves 2 and
     * returns false. Non-grid managers give false.
     */
    private boolean isRowEndBoundary(RecyclerView parent, int position, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int total = 0;
            for (int j = 0; j <= position; j++) {
                int size = manager.getSpanSizeLookup().getSpanSize(j);
                total += size;
                if (total == spanCount) {
                    total = 0;
                    if (j == position) {
                        return true;
                    }
                }
                if (total > spanCount) {
                    // The item overflows the row and starts a new one
                    if (size == spanCount) {
                        // A full-width item that overflows counts as a whole row by itself, so it
                        // ends that row and the total starts again from zero.
                        if (j == position) {
                            return true;
                        }
                        total = 0;
                    } else {
                        total = size;
                    }
                }
            }
        }
        return false;
    }

    private boolean isInLastRowOrColumn(RecyclerView parent, int position, int spanCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            return isInLastRow(parent, position, spanCount);
        } else {
            return isRowEndBoundary(parent, position, spanCount);
        }
    }

    /**
     * Uses the adapter's item count, and rejects at once any position more than spanCount before
     * the end. Otherwise span sizes are summed backwards from the last item. The position counts
     * as last-row when it is the item where the sum first reaches spanCount, or when the sum never
     * reaches spanCount and the free spans fit the last size. With 6 items and 3 spans of size 1,
     * position 3 reaches exactly 3 and position 5 leaves 2 free spans, so both are true.
     */
    private boolean isInLastRow(RecyclerView parent, int position, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = parent.getAdapter().getItemCount();
        if (layoutManager instanceof GridLayoutManager) {
            if (position < itemCount - spanCount) {
                return false;
            }
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int total = 0;
            int size = 0;
            for (int i = itemCount - 1; i >= position; i--) {
                size = manager.getSpanSizeLookup().getSpanSize(i);
                total += size;
                if (total >= spanCount) {
                    return i == position;
                }
            }
            return (spanCount - total) >= size;
        } else {
            return false;
        }
    }
}
