/*
 * Button that builds its background and four compound drawables from custom svg attributes, then
 * picks the view's layer type from the drawables it ends up holding. Each constructor runs the
 * superclass constructor first and then initFromAttributes. That method reads the NGTextView
 * styleable, loads each drawable through DrawableHelper, wraps it with press, check and disable
 * variants through LayeredDrawableBuilder, installs it and calls updateLayerType. Each override
 * here that replaces the background or compound drawables also ends in updateLayerType, so the
 * layer type follows later changes too. The autoFitDisabled flag, set through
 * setDisableAutoFitLayerType, makes updateLayerType return without changes.
 */
package com.selberix.uikit.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.R.styleable;

/**
 * Auto fit software drawable for Button
 *
 */
public class NGButton extends Button implements LayerTypeController {

    /**
     * Disable auto LayerType fit
     */
    private boolean autoFitDisabled = false;

    /**
     * With no AttributeSet, initFromAttributes does nothing, so no svg drawable is loaded and that
     * method sets no layer type.
     */
    public NGButton(Context context) {
        super(context);
        initFromAttributes(context, null, 0, 0);
    }

    /**
     * Both default style arguments are 0 here, so no default style contributes to the svg
     * attributes.
     */
    public NGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs, 0, 0);
    }

    /**
     * defStyleRes stays 0, so only the style reached through defStyleAttr can supply defaults.
     */
    public NGButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument superclass constructor exists from API 21 on. The annotation only silences
     * lint, so this overload must not be used on older releases.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NGButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            // In the layout editor with svg enabled, SvgViewHelper takes over. The method returns
            // before any TypedArray is obtained, so there is nothing to recycle on that path.
            if (isInEditMode() && SvgViewHelper.shouldUseSvg()) {
                SvgViewHelper.applyTextViewSvgAttributes(this, attrs, defStyleAttr, defStyleRes);
                return;
            }
            // The array stays open until the very end of the method because buildLayeredDrawable
            // reads the press, check and disable attributes from it for every drawable below.
            TypedArray a = getContext().obtainStyledAttributes(attrs, styleable.NGTextView, defStyleAttr, defStyleRes);

            // -1 marks layer and layerTarget as not given; layerColor falls back to 0 when absent.
            int layer = a.getInt(styleable.NGTextView_layer, -1);
            int layerColor = a.getColor(styleable.NGTextView_layerColor, 0);
            int layerTarget = a.getInt(styleable.NGTextView_layerTarget, -1);

            // A color given without a layer still needs a layer value. For example, layerColor set
            // and layer missing passes layer 0 instead of -1 to every loader call below.
            if ((layer == -1) && a.hasValue(styleable.NGTextView_layerColor)) {
                layer = 0;
            }

            final int drawableWidth = a.getDimensionPixelSize(styleable.NGTextView_svgDrawableWidth, 0);
            final int drawableHeight = a.getDimensionPixelSize(styleable.NGTextView_svgDrawableHeight, 0);

            final int drawableLeft = a.getResourceId(styleable.NGTextView_svgDrawableLeft, 0);
            final int drawableTop = a.getResourceId(styleable.NGTextView_svgDrawableTop, 0);
            final int drawableRight = a.getResourceId(styleable.NGTextView_svgDrawableRight, 0);
            final int drawableBottom = a.getResourceId(styleable.NGTextView_svgDrawableBottom, 0);
            final int background = a.getResourceId(styleable.NGTextView_svgBackground, 0);

            // An explicit layerTarget is used as is, even if it names a side without a drawable;
            // only -1 starts the search. Example: svgDrawableTop and svgBackground set and
            // layerTarget absent gives 3.
            int defaultLayerTarget = layerTarget;
            if (layerTarget == -1) {
                defaultLayerTarget = resolveLayerTarget(drawableLeft, drawableTop, drawableRight, drawableBottom, background);
            }

            // background is a resource id, 0 when the attribute is absent, and then the current
            // background is left alone.
            if (background != 0) {
                // The background loader takes no size. The side loaders all share svgDrawableWidth
                // and svgDrawableHeight, which are 0 when absent.
                Drawable base = DrawableHelper.loadBackgroundDrawable(getContext(), background, layer, layerColor, defaultLayerTarget);
                Drawable layeredBackground = LayeredDrawableBuilder.buildLayeredDrawable(getContext(), a, base,
                        styleable.NGTextView_svgBackgroundPressDrawable,
                        styleable.NGTextView_svgBackgroundPressLayer,
                        styleable.NGTextView_svgBackgroundPressColor,
                        styleable.NGTextView_svgBackgroundCheckDrawable,
                        styleable.NGTextView_svgBackgroundCheckLayer,
                        styleable.NGTextView_svgBackgroundCheckColor,
                        styleable.NGTextView_svgBackgroundDisableDrawable,
                        styleable.NGTextView_svgBackgroundDisableLayer,
                        styleable.NGTextView_svgBackgroundDisableColor);
                // When buildLayeredDrawable returns null, the plain base drawable is installed
                // instead.
                UiUtils.setBackground(this, layeredBackground != null ? layeredBackground : base);
            }

            Drawable left;
            // Each side follows the same pattern: load the base, try to wrap it in a state-layered
            // drawable, and fall back to the base when the wrapper is null.
            if (drawableLeft != 0) {
                Drawable base = DrawableHelper.loadLeftDrawable(getContext(), drawableLeft, layer, layerColor, drawableWidth, drawableHeight, defaultLayerTarget);
                Drawable layered = LayeredDrawableBuilder.buildLayeredDrawable(getContext(), a, base,
                        styleable.NGTextView_svgLeftPressDrawable,
                        styleable.NGTextView_svgLeftPressLayer,
                        styleable.NGTextView_svgLeftPressColor,
                        styleable.NGTextView_svgLeftCheckDrawable,
                        styleable.NGTextView_svgLeftCheckLayer,
                        styleable.NGTextView_svgLeftCheckColor,
                        styleable.NGTextView_svgLeftDisableDrawable,
                        styleable.NGTextView_svgLeftDisableLayer,
                        styleable.NGTextView_svgLeftDisableColor);
                left = layered != null ? layered : base;
            } else {
                // With no svg left drawable, whatever the superclass already holds at index 0 is
                // kept, so applyCompoundDrawables does not wipe it. Indices 1 to 3 are top, right
                // and bottom.
                left = getCompoundDrawables()[0];
            }

            Drawable top;
            if (drawableTop != 0) {
                Drawable base = DrawableHelper.loadTopDrawable(getContext(), drawableTop, layer, layerColor, drawableWidth, drawableHeight, defaultLayerTarget);
                Drawable layered = LayeredDrawableBuilder.buildLayeredDrawable(getContext(), a, base,
                        styleable.NGTextView_svgTopPressDrawable,
                        styleable.NGTextView_svgTopPressLayer,
                        styleable.NGTextView_svgTopPressColor,
                        styleable.NGTextView_svgTopCheckDrawable,
                        styleable.NGTextView_svgTopCheckLayer,
                        styleable.NGTextView_svgTopCheckColor,
                        styleable.NGTextView_svgTopDisableDrawable,
                        styleable.NGTextView_svgTopDisableLayer,
                        styleable.NGTextView_svgTopDisableColor);
                top = layered != null ? layered : base;
            } else {
                top = getCompoundDrawables()[1];
            }

            Drawable right;
            if (drawableRight != 0) {
                Drawable base = DrawableHelper.loadRightDrawable(getContext(), drawableRight, layer, layerColor, drawableWidth, drawableHeight, defaultLayerTarget);
                Drawable layered = LayeredDrawableBuilder.buildLayeredDrawable(getContext(), a, base,
                        styleable.NGTextView_svgRightPressDrawable,
                        styleable.NGTextView_svgRightPressLayer,
                        styleable.NGTextView_svgRightPressColor,
                        styleable.NGTextView_svgRightCheckDrawable,
                        styleable.NGTextView_svgRightCheckLayer,
                        styleable.NGTextView_svgRightCheckColor,
                        styleable.NGTextView_svgRightDisableDrawable,
                        styleable.NGTextView_svgRightDisableLayer,
                        styleable.NGTextView_svgRightDisableColor);
                right = layered != null ? layered : base;
            } else {
                right = getCompoundDrawables()[2];
            }

            Drawable bottom;
            if (drawableBottom != 0) {
                Drawable base = DrawableHelper.loadBottomDrawable(getContext(), drawableBottom, layer, layerColor, drawableWidth, drawableHeight, defaultLayerTarget);
                Drawable layered = LayeredDrawableBuilder.buildLayeredDrawable(getContext(), a, base,
                        styleable.NGTextView_svgBottomPressDrawable,
                        styleable.NGTextView_svgBottomPressLayer,
                        styleable.NGTextView_svgBottomPressColor,
                        styleable.NGTextView_svgBottomCheckDrawable,
                        styleable.NGTextView_svgBottomCheckLayer,
                        styleable.NGTextView_svgBottomCheckColor,
                        styleable.NGTextView_svgBottomDisableDrawable,
                        styleable.NGTextView_svgBottomDisableLayer,
                        styleable.NGTextView_svgBottomDisableColor);
                bottom = layered != null ? layered : base;
            } else {
                bottom = getCompoundDrawables()[3];
            }
            // All four slots are set in one call, so sides loaded here and sides kept from the
            // superclass end up together.
            applyCompoundDrawables(left, top, right, bottom);

            // Runs after both the background and the compound drawables are in place, since it
            // reads them back from the view.
            updateLayerType();

            // Recycled last, after every read from the array, including those done inside
            // buildLayeredDrawable.
            a.recycle();
        }
    }

    // Default layer target: the first drawable that is set (left, top, right, bottom), then the background.
    private int resolveLayerTarget(int drawableLeft, int drawableTop, int drawableRight, int drawableBottom, int background) {
        // The values are DrawableHelper's slots: background 1 (loadBackgroundDrawable), left to
        // bottom 2 to 5 (loadLeftDrawable to loadBottomDrawable).
        if (drawableLeft != 0) {
            return 2;
        }
        if (drawableTop != 0) {
            return 3;
        }
        if (drawableRight != 0) {
            return 4;
        }
        if (drawableBottom != 0) {
            return 5;
        }
        if (background != 0) {
            return 1;
        }
        // -1 comes back only when no side and no background was given. In that case none of the
        // loaders above runs, so the value goes unused.
        return -1;
    }

    /**
     * setCompoundDrawables draws each drawable at its current bounds, so a drawable whose bounds
     * have zero width first gets its intrinsic size. Example: bounds 0,0,0,0 with an intrinsic 24
     * by 16 become 0,0,24,16. Drawables that already have a width keep their bounds. When all four
     * are null, the call is skipped and the view keeps its current compound drawables.
     */
    private void applyCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null || top != null || right != null || bottom != null) {
            if (left != null && left.getBounds().width() == 0) {
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            }
            if (top != null && top.getBounds().width() == 0) {
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
            }
            if (right != null && right.getBounds().width() == 0) {
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            }
            if (bottom != null && bottom.getBounds().width() == 0) {
                bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
            }
            setCompoundDrawables(left, top, right, bottom);
        }
    }

    /**
     * Loads the background through DrawableHelper and refits the layer type.
     */
    @Override
    public void setBackgroundResource(int resId) {
        // Resource id 0 clears the background with null. Any other id is loaded through
        // DrawableHelper instead of the framework loader, and then the layer type is refitted.
        UiUtils.setBackground(this, resId != 0 ? DrawableHelper.loadDrawable(getContext(), resId) : null);
        updateLayerType();
    }

    /**
     * Loads the compound drawables through DrawableHelper and refits the layer type.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // Each id of 0 becomes null for its side. The ids are turned into drawables and handed to
        // the superclass Drawable overload, which sizes them from their intrinsic bounds.
        setCompoundDrawablesWithIntrinsicBounds(
                left != 0 ? DrawableHelper.loadDrawable(getContext(), left) : null,
                top != 0 ? DrawableHelper.loadDrawable(getContext(), top) : null,
                right != 0 ? DrawableHelper.loadDrawable(getContext(), right) : null,
                bottom != 0 ? DrawableHelper.loadDrawable(getContext(), bottom) : null
        );
        updateLayerType();
    }

    /**
     * Loads the compound drawables through DrawableHelper and refits the layer type.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // Same as the absolute version, but through the relative overload, where the first and
        // third arguments fill the start and end slots. The relative methods exist from API 17.
        setCompoundDrawablesRelativeWithIntrinsicBounds(
                left != 0 ? DrawableHelper.loadDrawable(getContext(), left) : null,
                top != 0 ? DrawableHelper.loadDrawable(getContext(), top) : null,
                right != 0 ? DrawableHelper.loadDrawable(getContext(), right) : null,
                bottom != 0 ? DrawableHelper.loadDrawable(getContext(), bottom) : null
        );
        updateLayerType();
    }

    /**
     * setBackground and setBackgroundDrawable are both overridden, so the refit runs whichever
     * entry point sets the background.
     */
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        updateLayerType();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        updateLayerType();
    }

    /**
     * fit LayerType from Background/CompoundDrawable
     * use it when you modify Background/CompoundDrawable.
     */
    @Override
    public void updateLayerType() {
        // While disabled, the view keeps whatever layer type it already had; nothing is reset to
        // NONE.
        if (autoFitDisabled) {
            return;
        }
        // The background is resolved with the running value, NONE, as its second argument. Each
        // compound drawable is resolved on its own against NONE and merged into the running value
        // through pickLowerPriority, so every non-null drawable can change the result. With a
        // background and no compound drawables, the result is the background's resolution alone.
        int layerType = View.LAYER_TYPE_NONE;
        Drawable background = getBackground();
        if (background != null) {
            layerType = DrawableHelper.resolveLayerType(background, layerType);
        }
        Drawable[] drawables = getCompoundDrawables();
        // getCompoundDrawables returns four slots, left, top, right and bottom; null slots are
        // skipped.
        for (int i = 0; i < drawables.length; ++i) {
            Drawable drawable = drawables[i];
            if (drawable != null) {
                layerType = DrawableHelper.pickLowerPriority(
                        layerType, DrawableHelper.resolveLayerType(drawable, View.LAYER_TYPE_NONE)
                );
            }
        }
        // Applied with a null paint, and applied on every call, even when the value is unchanged.
        setLayerType(layerType, null);
    }

    @Override
    public void setDisableAutoFitLayerType(boolean disable) {
        // Disabling only stores the flag. Re-enabling refits at once, so drawable changes made
        // while disabled take effect.
        autoFitDisabled = disable;
        if (disable == false) {
            updateLayerType();
        }
    }
}
