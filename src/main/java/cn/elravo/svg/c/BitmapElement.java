/*
 * Places a bitmap in a scaled layout rectangle and draws it, either clipped to that rectangle with
 * a placement matrix or, when a path is set, by filling the path with a bitmap shader. layout
 * computes the bounds and the placement matrix from the stored matrix, the bitmap size and an
 * optional padding offset, then refreshes the shader that draw uses. While there is no usable
 * bitmap or placement matrix, drawing is handed to a child renderer that setFrame or
 * setChildElement create.
 */
package cn.elravo.svg.c;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.BitmapHolder;
import cn.elravo.svg.Element;
import cn.elravo.svg.ElementRenderer;
import cn.elravo.svg.Padding;

public class BitmapElement implements SvgElement {
    private RectF bounds = new RectF();
    public Paint paint;
    public BitmapHolder bitmap;
    public Path path;
    public Matrix shaderMatrix;
    public int scaleType;
    public Padding offset;
    public Matrix matrix;
    public boolean keepBitmap = false;
    private ElementRenderer child;

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap, or a layout that has not built shaderMatrix yet, sends drawing to the
        // child renderer instead.
        if (bitmap == null || bitmap.bitmap == null || bitmap.bitmap.isRecycled() || shaderMatrix == null) {
            drawChild(canvas);
            return;
        }
        // Without a path the bitmap is drawn through the placement matrix and clipped, so anything
        // the center-crop scale pushes past the bounds is cut off.
        if(path == null) {
            canvas.save();
            canvas.clipRect(bounds);
            canvas.drawBitmap(bitmap.bitmap, shaderMatrix, paint);
            canvas.restore();
        } else {
            // The paint carries the bitmap shader set up in updateShader, so the path shows the
            // bitmap under it.
            canvas.drawPath(path, paint);
        }
    }


    private void drawChild(Canvas canvas) {
        if (child != null) {
            child.setPath(path);
            child.setBounds(bounds, shaderMatrix);
            child.draw(canvas, Looper.myLooper(), bounds);
        }
    }

    @Override
    public void layout(Rect tRect, float scaleX, float scaleY) {
        if (matrix != null && bitmap != null) {
            // Android matrix values put x scale at 0, x translation at 2, y scale at 4 and y
            // translation at 5. Example: translation x 10, scale 0.5, bitmap 100 wide and scaleX 2
            // give left 20 and right 20 + 100 × 0.5 × 2 = 120.
            float[] values = new float[9];
            matrix.getValues(values);
            bounds.left = values[2] * scaleX;
            bounds.top = values[5] * scaleY;
            bounds.right = bounds.left + bitmap.width * values[0] * scaleX;
            bounds.bottom = bounds.top + bitmap.height * values[4] * scaleY;
            if (offset != null) {
                bounds.left += offset.getLeft(tRect, scaleX);
                bounds.top += offset.getTop(tRect, scaleX);
                bounds.right += offset.getRight(tRect, scaleX);
                bounds.bottom += offset.getBottom(tRect, scaleX);
            }
            // The placement matrix keeps only a move to the bounds' top-left, and the other
            // entries are carried over. applyBitmapScale then pre-scales it, so the scale applies
            // before that move.
            values[0] = 1f;
            values[4] = 1f;
            values[2] = bounds.left;
            values[5] = bounds.top;
            shaderMatrix = new Matrix();
            shaderMatrix.setValues(values);
            applyBitmapScale(bitmap.bitmap, bounds, shaderMatrix);
        }
        layoutChild(tRect, scaleX, scaleY);
        // Runs after shaderMatrix is rebuilt so the shader picks up the new placement. It also
        // runs when no matrix or bitmap exists.
        updateShader();
    }

    public void layoutChild(Rect tRect, float scaleX, float scaleY) {
        if(child != null && tRect != null) {
            child.layout(tRect, scaleX, scaleY);
        }
    }

    public void updateShader() {
        if (paint != null) {
            // A shader is only needed for path filling. CLAMP repeats edge pixels outside the
            // bitmap.
            if(path != null && bitmap != null && bitmap.bitmap != null) {
                BitmapShader shader = new BitmapShader(bitmap.bitmap, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
                shader.setLocalMatrix(shaderMatrix);
                paint.setShader(shader);
            } else {
                paint.setShader(null);
            }
        }
    }

    /**
     * Scales the matrix so that the bitmap fills the bounds according to the scale type:
     * 1 scales uniformly and crops the overflow centered, anything else stretches.
     */
    private void applyBitmapScale(final Bitmap src, RectF bounds, Matrix matrix) {
        if (src == null)
            return;
        switch (scaleType) {
            case 1: {
                // Example: a 100×50 bitmap (ratio 2) in 300×100 bounds (ratio 3) takes the first
                // branch. The scale is 3, the scaled height is 150, and it shifts up by (150 −
                // 100) / 2 = 25, cropping the top and bottom evenly.
                float bitmapRatio = src.getWidth() * 1.0f / src.getHeight();
                float placeholderRatio = bounds.width() * 1.0f / bounds.height();
                if (placeholderRatio > bitmapRatio) {
                    float scale = bounds.width() * 1.0f / src.getWidth();
                    matrix.preScale(scale, scale);
                    matrix.postTranslate(0, -(scale * src.getHeight() - bounds.height()) / 2);
                } else {
                    float scale = bounds.height() * 1.0f / src.getHeight();
                    matrix.preScale(scale, scale);
                    matrix.postTranslate(-(scale * src.getWidth() - bounds.width()) / 2, 0);
                }
                break;
            }
            default: {
                // Example: a 100×50 bitmap in 300×100 bounds is scaled by 3 across and 2 down,
                // which distorts its aspect.
                matrix.preScale(bounds.width() / src.getWidth(),
                        bounds.height() / src.getHeight());
                break;
            }
        }
    }

    /**
     * Both setters share one lazily created renderer, so a frame and a child element replace each
     * other on the same child.
     */
    public void setFrame(int frame) {
        if (child == null)
            child = new ElementRenderer();
        child.setElement(frame);
    }

    public void setChildElement(Element childElement) {
        if (child == null)
            child = new ElementRenderer();
        child.setElement(childElement);
    }

    @Override
    public void reset() {
        // After a reset the fallback draws nothing until a child is set again. Unless keepBitmap
        // is set, the bitmap is also released, so draw falls through to that empty fallback.
        child = null;
        if (!keepBitmap && bitmap != null)
            bitmap.bitmap = null;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public String getKey() {
        // Returns an empty string when there is no key.
        if(bitmap != null && bitmap.key != null)
            return bitmap.key;
        else
            return "";
    }
}
