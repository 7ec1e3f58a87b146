/*
 * Builds a state-dependent drawable from a base drawable and three optional variants read from a
 * TypedArray, held here as disabled, prohibited and over. For each variant, a resource attribute
 * can supply a drawable. A colour attribute, paired with an int attribute, recolours one layer of
 * that drawable; if no resource was given, it recolours the DrawableHelper.mutateDrawable result
 * for the base instead. The variants then go to DrawableHelper.createStateDrawable, and the result
 * is null when none of the variant attributes is set.
 */
package com.selberix.uikit.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class LayeredDrawableBuilder {

  static Drawable buildLayeredDrawable(Context context, TypedArray a, Drawable drawable,
                                       int topRes, int topSwapFrom, int topSwapTo,
                                       int bottomRes, int bottomSwapFrom, int bottomSwapTo,
                                       int overRes, int overSwapFrom, int overSwapTo) {


    Drawable disabledDrawable = null;
    Drawable prohibitedDrawable = null;
    Drawable overDrawable = null;


    if (a.hasValue(topRes)) {
      disabledDrawable = DrawableHelper.loadDrawable(context, a.getResourceId(topRes, 0));
    }
    // Only the colour attribute decides whether recolouring happens; if topSwapFrom is unset, its
    // layer index defaults to 0.
    if (a.hasValue(topSwapTo)) {
      int iTo = a.getColor(topSwapTo, Color.TRANSPARENT);
      int iFrom = a.getInt(topSwapFrom, 0);
      if (disabledDrawable == null) {
        disabledDrawable = DrawableHelper.mutateDrawable(drawable);
      }
      DrawableHelper.applyLayer(disabledDrawable, iFrom, iTo);
    }


    if (a.hasValue(bottomRes)) {
      prohibitedDrawable = DrawableHelper.loadDrawable(context, a.getResourceId(bottomRes, 0));
    }
    if (a.hasValue(bottomSwapTo)) {
      int iTo = a.getColor(bottomSwapTo, Color.TRANSPARENT);
      int iFrom = a.getInt(bottomSwapFrom, 0);
      if (prohibitedDrawable == null) {
        prohibitedDrawable = DrawableHelper.mutateDrawable(drawable);
      }
      DrawableHelper.applyLayer(prohibitedDrawable, iFrom, iTo);
    }


    if (a.hasValue(overRes)) {
      overDrawable = DrawableHelper.loadDrawable(context, a.getResourceId(overRes, 0));
    }
    if (a.hasValue(overSwapTo)) {
      int iTo = a.getColor(overSwapTo, Color.TRANSPARENT);
      int iFrom = a.getInt(overSwapFrom, 0);
      if (overDrawable == null) {
        overDrawable = DrawableHelper.mutateDrawable(drawable);
      }
      DrawableHelper.applyLayer(overDrawable, iFrom, iTo);
    }


    Drawable returnDrawable = null;
    if (disabledDrawable != null || overDrawable != null || prohibitedDrawable != null) {
      returnDrawable = DrawableHelper.createStateDrawable(drawable, disabledDrawable, disabledDrawable, prohibitedDrawable, overDrawable);
      if (returnDrawable != null) {
        // Copies only the base's size, and only when the base already has a positive width;
        // otherwise the result keeps whatever bounds createStateDrawable gave it.
        if (drawable != null && drawable.getBounds().width() > 0) {
          returnDrawable.setBounds(0, 0, drawable.getBounds().width(), drawable.getBounds().height());
        }
      }
    }
    return returnDrawable;
  }
}
