// Stand-in for the Taobao uikit (outside SDK): a shape painted with a bitmap, keeping the bitmap.
package com.taobao.uikit.feature.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class BitmapShapeDrawable extends ShapeDrawable {
    private final Bitmap bitmap;

    public BitmapShapeDrawable(Shape shape, Bitmap bitmap) {
        super(shape);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
