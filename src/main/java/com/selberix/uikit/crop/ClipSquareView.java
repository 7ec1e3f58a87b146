/*
 * Draws a dimmed border around a crop frame of a given width-to-height ratio, outlines the frame,
 * and exposes its rectangle so ClipSquareImageView can fit, clamp and crop against it. The frame
 * spans the full width less clipRadius on each side in portrait, or the full height less
 * clipRadius in landscape, and is centred on the other axis. setRatio computes it from the display
 * size, while each onDraw recomputes it from this view's own size.
 */
package com.selberix.uikit.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Draws a semi-transparent rectangle outlined over the standard user interface. 
 */
public class ClipSquareView extends View {
  /**
   * Inset in pixels of the frame from the view edges along the axis it spans.
   */
  public static final int clipRadius = 2;
  private final float strokeWidth = 2.0F;
  private final int lineColor = -1;
  private final Paint paint = new Paint();
  /**
   * The defaults give a square frame.
   */
  private float ratioWidth = 1.0f, ratioHeight = 1.0f;
  private RectF clipRect = new RectF();

  public ClipSquareView(Context context, float ratioWidth, float ratioHeight, AttributeSet attrs) {
    super(context, attrs);
    this.ratioWidth = ratioWidth;
    this.ratioHeight = ratioHeight;
  }

  public ClipSquareView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Example: a 4:3 ratio on a 1080x1920 portrait display gives w 1076 and h 807, so the frame is
   * (2, 556, 1078, 1363). No redraw is requested here; the next onDraw recomputes the frame from
   * this view's size with the new ratio.
   */
  public void setRatio(float ratioWidth, float ratioHeight){
    this.ratioWidth = ratioWidth;
    this.ratioHeight = ratioHeight;
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    boolean isPortrait = width <= height;

    int l, t, r, b;
    int w, h;

    if (isPortrait) {
      w = width - (2 * clipRadius);
      h = (int) (w * this.ratioHeight / this.ratioWidth);
    } else {
      h = height - (2 * clipRadius);
      w = (int) (h * this.ratioWidth / this.ratioHeight);
    }

    l = isPortrait ? clipRadius : (width - w) / 2;
    t = isPortrait ? (height - h) / 2 : clipRadius;
    r = isPortrait ? width - clipRadius : l + w;
    b = isPortrait ? t + h : h + clipRadius;

    clipRect.set(l, t, r, b);
  }

  /**
   * Returns the live field rather than a copy, so later setRatio or onDraw calls change the rect
   * the caller holds.
   */
  public RectF getClipViewRectF(){
    return clipRect;
  }

  public float getClipViewWidth(){
    return clipRect.right - clipRect.left;
  }

  public float getClipViewHeight(){
    return clipRect.bottom - clipRect.top;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int width = getWidth();
    int height = getHeight();

    // 76 semi-alpha board
    paint.setColor(Color.parseColor("#76000000"));
    // 设计尺寸图片预览区域选择,按照宽度裁切,然后计算高度
    boolean isPortrait = width <= height;
    int l, t, r, b;
    int w, h;
    if(isPortrait){
      w = width - (2 * clipRadius);
      h = (int)(w * ratioHeight / ratioWidth);
    }else{
      h = height - (2 * clipRadius);
      w = (int)(h * ratioWidth / ratioHeight);
    }

    l = isPortrait ? clipRadius : (width - w) / 2;
    t = isPortrait ? (height - h)/2 : clipRadius;
    r = isPortrait ? w + clipRadius : l + w;
    b = isPortrait ? t + h : h + clipRadius;
    // The frame is stored before drawing so the getters report the size last drawn; the four
    // strips below then cover everything outside the frame without overlapping.
    clipRect.set(l, t, r, b);
    // top semi-transparent board
    canvas.drawRect(0, 0, width, t, paint);
    // bottom semi-transparent board
    canvas.drawRect(0, b, width, height, paint);
    // left semi-transparent board
    canvas.drawRect(0, t, l, b, paint);
    // right semi-transparent board
    canvas.drawRect(r, t, width, b, paint);

    // The outline lines go on top of the dimmed strips, one along each frame edge, with the same
    // paint.
    paint.setColor(lineColor);
    // set reactangle line width
    paint.setStrokeWidth(strokeWidth);
    // draw left edge
    canvas.drawLine(l, t, l, b, paint);
    // draw right edge
    canvas.drawLine(r, t, r, b, paint);
    // draw top edge
    canvas.drawLine(l, t, r, t, paint);
    // draw bottom edge
    canvas.drawLine(l, b, r, b, paint);
  }
}
