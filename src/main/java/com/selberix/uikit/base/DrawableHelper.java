/*
 * Loads drawables through one static delegate that can be swapped at runtime, and falls back to
 * plain resource loading when none is set. It also derives view layer types from what the delegate
 * reports. The side, background and src loaders pick between the tinted-and-sized path and the
 * plain path from a mode or state integer. Layer resolution maps each layer type to a rank and
 * keeps the lower-ranked one. createStateDrawable builds a StateListDrawable whose entry order
 * decides which image shows.
 */
package com.selberix.uikit.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.SparseIntArray;
import android.view.View;

public class DrawableHelper {
    /**
     * Pluggable loading, tinting and layer-type policy; each static method below forwards to it
     * when one is set.
     */
    public interface DrawableDelegate {
        Drawable loadDrawable(Context context, int resId);

        Drawable loadTintedDrawable(Context context, int resId, int tintLayer, @ColorInt int tintColor);

        Drawable mutateDrawable(Drawable drawable);

        void applyLayer(Drawable drawable, int tintLayer, @ColorInt int tintColor);

        int getLayerType(Drawable drawable);

        void applyColor(Drawable drawable, int tintLayer, @ColorInt int tintColor);
    }


    /**
     * Shared by every caller in the process. While it is null, loaders use Resources.getDrawable,
     * mutate returns null, the apply calls do nothing and every drawable reports LAYER_TYPE_NONE.
     */
    private static DrawableDelegate delegate;

    public static void setDelegate(DrawableDelegate newDelegate) {
        delegate = newDelegate;
    }

    public static Drawable loadDrawable(Context context, int resId) {
        if (delegate != null) {
            return delegate.loadDrawable(context, resId);
        } else {
            return context.getResources().getDrawable(resId);
        }
    }

    public static Drawable loadTintedDrawable(Context context, int resId, int tintLayer, @ColorInt int tintColor) {
        return loadSizedDrawable(context, resId, tintLayer, tintColor, 0, 0);
    }

    /**
     * Tint arguments reach only the delegate; without one the drawable is loaded untinted. Bounds
     * are set only when both sizes are positive: 24x24 gives bounds (0,0,24,24), while 24x0 leaves
     * the bounds unchanged, which is how loadTintedDrawable's 0,0 skips sizing.
     */
    public static Drawable loadSizedDrawable(Context context, int resId, int tintLayer, @ColorInt int tintColor, int width, int height) {
        Drawable drawable = null;
        if (delegate != null) {
            drawable = delegate.loadTintedDrawable(context, resId, tintLayer, tintColor);
        } else {
            drawable = context.getResources().getDrawable(resId);
        }

        if (drawable != null && width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        }

        return drawable;
    }

    /**
     * Only whichMode 2 takes the tinted, sized path; any other value loads the plain drawable and
     * drops tint and size. The top, right and bottom variants below do the same with 3, 4 and 5.
     */
    public static Drawable loadLeftDrawable(Context context, int resId, int tintLayer, @ColorInt int tintColor, int width, int height, int whichMode) {
        if (whichMode == 2) {
            return loadSizedDrawable(context, resId, tintLayer, tintColor, width, height);
        } else {
            return loadDrawable(context, resId);
        }
    }

    public static Drawable loadTopDrawable(Context context, int resId, int tintLayer, @ColorInt int tintColor, int width, int height, int whichMode) {
        if (whichMode == 3) {
            return loadSizedDrawable(context, resId, tintLayer, tintColor, width, height);
        } else {
            return loadDrawable(context, resId);
        }
    }
    public static Drawable loadRightDrawable(Context context, int resId, int tintLayer, @ColorInt int tintColor, int width, int height, int whichMode) {
        if (whichMode == 4) {
            return loadSizedDrawable(context, resId, tintLayer, tintColor, width, height);
        } else {
            return loadDrawable(context, resId);
        }
    }
    public static Drawable loadBottomDrawable(Context context, int resId, int tintLayer, @ColorInt int tintColor, int width, int height, int whichMode) {
        if (whichMode == 5) {
            return loadSizedDrawable(context, resId, tintLayer, tintColor, width, height);
        } else {
            return loadDrawable(context, resId);
        }
    }

    /**
     * Tints only when whichState is 1, while loadSrcDrawable below tints only when it is 0.
     */
    public static Drawable loadBackgroundDrawable(Context context, int resId, int tintLayer, @ColorInt int tintColor, int whichState) {
        if(whichState == 1){
            return loadTintedDrawable(context, resId, tintLayer, tintColor);
        } else {
            return loadDrawable(context, resId);
        }
    }

    public static Drawable loadSrcDrawable(Context context, int resId, int tintLayer, @ColorInt int tintColor, int whichState) {
        if(whichState == 0){
            return  loadTintedDrawable(context, resId, tintLayer, tintColor);
        } else {
            return loadDrawable(context, resId);
        }
    }

    /**
     * Returns null rather than the input when no delegate is set, so callers get null back.
     */
    public static Drawable mutateDrawable(Drawable drawable) {
        if (delegate != null) {
            return delegate.mutateDrawable(drawable);
        } else {
            return null;
        }
    }

    public static void applyLayer(Drawable drawable, int tintLayer, @ColorInt int tintColor) {
        if (delegate != null) {
            delegate.applyLayer(drawable, tintLayer, tintColor);
        }
    }

    public static void applyColor(Drawable drawable, int tintLayer, @ColorInt int tintColor) {
        if (delegate != null) {
            delegate.applyColor(drawable, tintLayer, tintColor);
        }
    }

    public static int getLayerType(@NonNull Drawable drawable) {
        if (delegate != null) {
            return delegate.getLayerType(drawable);
        } else {
            return View.LAYER_TYPE_NONE;
        }
    }

    /**
     * Combines the drawable's own layer type with a caller default and keeps the one with the
     * smaller rank in the table below.
     */
    public static int resolveLayerType(@NonNull Drawable drawable, int defLayerType) {
        int curLayerType = getLayerType(drawable);
        return pickLowerPriority(curLayerType, defLayerType);

    }

    /**
     * Returns whichever type has the smaller rank, and the current type on a tie. Types missing
     * from the table read as 0 from SparseIntArray, which ties with LAYER_TYPE_SOFTWARE. Example:
     * current HARDWARE (2) against default NONE (1) gives NONE; current SOFTWARE (0) against NONE
     * gives SOFTWARE.
     */
    public static int pickLowerPriority(int curLayerType, int defLayerType) {
        int curPriority = layerPriorities.get(curLayerType);
        int defPriority = layerPriorities.get(defLayerType);
        int minPriority = Math.min(curPriority, defPriority);
        return curPriority == minPriority ? curLayerType : defLayerType;
    }


    // 值越小的图层类型越优先
    private static SparseIntArray layerPriorities = new SparseIntArray();

    static {
        layerPriorities.put(View.LAYER_TYPE_NONE, 1);
        layerPriorities.put(View.LAYER_TYPE_SOFTWARE, 0);
        layerPriorities.put(View.LAYER_TYPE_HARDWARE, 2);
    }

    static boolean isDelegateSet(){
        return delegate != null;
    }

    /**
     * Goes through the delegate's tinted loader with layer -1 and color 0, the same defaults
     * NGViewGroup reads when no layer attributes are given.
     */
    public static Drawable loadUntintedDrawable(Context context, int resId){
        Drawable drawable = null;
        if (delegate != null) {
            drawable = delegate.loadTintedDrawable(context, resId, -1, 0);
        } else {
            drawable = context.getResources().getDrawable(resId);
        }
        return drawable;
    }

    /**
     * StateListDrawable uses the first entry whose states match, so order matters.
     * Pressed-and-checked comes before plain pressed, and the empty state set matches everything,
     * so the normal drawable goes last as the fallback. Null arguments add no entry.
     */
    public static Drawable createStateDrawable(Drawable drawableNormal, Drawable drawablePressed,
                                               Drawable drawablePressedChecked, Drawable drawableChecked, Drawable drawableDisable){
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (drawablePressedChecked != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_checked}, drawablePressedChecked);
        }
        if (drawablePressed != null) {
            // Requiring enabled lets a disabled pressed view fall through to the disabled entry.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed,  android.R.attr.state_enabled}, drawablePressed);
        }
        if (drawableDisable != null) {
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawableDisable);
        }
        if (drawableChecked != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawableChecked);
        }
        if (drawableNormal != null) {
            stateListDrawable.addState(new int[0], drawableNormal);
        }
        return stateListDrawable;
    }
}
