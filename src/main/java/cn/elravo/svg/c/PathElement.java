/*
 * Draws a path transformed into layout space, optionally trimmed to a fraction of its length.
 * layout builds a matrix from the scale factors and an optional padding offset, then writes either
 * the whole transformed path or its leading part, measured by pathMeasure, into a reused segment
 * that draw paints. setProgress recomputes that segment with the last layout matrix, so layout has
 * to run first.
 */
package cn.elravo.svg.c;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.elravo.svg.Padding;

public class PathElement implements SvgElement {
    public Path path;
    public Paint paint;
    public Padding offset;
    public String key;
    public RectF bounds;
    private Path segment;
    public PathMeasure pathMeasure;
    public float pathLength;
    public int alignment;
    private Matrix matrix;
    /**
     * A negative value means no trimming, so layout draws the whole path.
     */
    private float progress = -1f;

    public PathElement() {
    }

    @Override
    public void draw(Canvas canvas) {
        if (segment == null || paint == null) {
            return;
        }
        canvas.drawPath(segment, paint);
    }

    @Override
    public void layout(Rect tRect, float scaleX, float scaleY) {
        if (matrix == null)
            matrix = new Matrix();
        if (segment == null)
            segment = new Path();
        matrix.reset();
        segment.reset();
        // Drops the cached bounds so getBounds measures the new segment.
        reset();
        matrix.preScale(scaleX, scaleY);
        if (offset != null) {
            RectF realOffset = new RectF();
            offset.getOffsets(tRect, scaleX, realOffset);
            matrix.postTranslate(realOffset.left, realOffset.top);
            RectF pathB = new RectF();
            path.computeBounds(pathB, false);
            float sx = 1;
            if (pathB.width() > 0) {
                // Stretches the path so its drawn width changes by the horizontal offsets.
                // Example: width 50 and scaleX 2 draw 100, and offsets left 10 and right 30 give
                // sx = (100 + 30 − 10) / 100 = 1.2.
                sx = (pathB.width() * scaleX + realOffset.right - realOffset.left) / (pathB.width() * scaleX);
            }
            float sy = 1;
            if (pathB.height() > 0) {
                sy = (pathB.height() * scaleY + realOffset.bottom - realOffset.top) / (pathB.height() * scaleY);
            }
            // The pivot is the path's own top-left, because this pre-scale acts before the layout
            // scale.
            matrix.preScale(sx, sy, pathB.left, pathB.top);
        }

        // Example: progress 0.5 on a pathLength of 200 keeps the first 100 units. pathLength has
        // to match the path that pathMeasure measures.
        if(pathMeasure != null && progress >= 0) {
            pathMeasure.getSegment(0, progress * pathLength, segment, true);
            segment.transform(matrix, segment);
        } else {
            path.transform(matrix, segment);
        }

        if (paint != null && paint.getShader() != null) {
            // Gives the shader the same matrix so its pattern follows the transformed path.
            paint.getShader().setLocalMatrix(matrix);
        }
    }


    @Override
    public void reset() {
        bounds = null;
    }

    @Override
    public RectF getBounds() {
        if (bounds == null && segment != null) {
            bounds = new RectF();
            segment.computeBounds(bounds, false);
        }
        return bounds;
    }

    @Override
    public String getKey() {
        return key != null ? key : "";
    }

    /**
     * segment and matrix are created together in layout, so the segment check also ensures a
     * matrix exists. The cached bounds are not cleared here.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (pathMeasure != null && segment != null) {
            segment.reset();
            pathMeasure.getSegment(0, pathLength * progress, segment, true);
            segment.transform(matrix, segment);
        }
    }
}
