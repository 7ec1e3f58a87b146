/*
 * FrameLayout that loads its background from svg attributes in the NGView styleable and picks its
 * layer type from that background alone. Each constructor calls the superclass and then
 * initFromAttributes, which loads the background through DrawableHelper, wraps it with press,
 * check and disable variants through LayeredDrawableBuilder, installs it and refits the layer
 * type. The background setters overridden here also refit unless the autoFitDisabled flag is set
 * through setDisableAutoFitLayerType.
 */
package com.selberix.uikit.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.R.styleable;

/**
 * Auto fit software drawable for View
 *
 */
public class NGFrameLayout extends FrameLayout implements LayerTypeController {

    /**
     * Disable auto LayerType fit
     */
    private boolean autoFitDisabled = false;

    /**
     * With no AttributeSet, initFromAttributes does nothing.
     */
    public NGFrameLayout(Context context) {
        super(context);
        initFromAttributes(context, null, 0, 0);
    }

    public NGFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs, 0, 0);
    }

    public NGFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NGFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            // Layout editor path through the ViewGroup variant of SvgViewHelper. It returns before
            // any TypedArray is obtained.
            if (isInEditMode() && SvgViewHelper.shouldUseSvg()) {
                SvgViewHelper.applyViewGroupSvgAttributes(this, attrs, defStyleAttr, defStyleRes);
                return;
            }
            // Reads the NGView styleable and stays open until the background is built, since
            // buildLayeredDrawable reads state attributes from it.
            TypedArray a = getContext().obtainStyledAttributes(attrs, styleable.NGView, defStyleAttr, defStyleRes);

            int layer = a.getInt(styleable.NGView_layer, -1);
            int layerColor = a.getColor(styleable.NGView_layerColor, 0);

            // A layerColor without a layer turns layer from -1 into 0.
            if ((layer == -1) && a.hasValue(styleable.NGView_layerColor)) {
                layer = 0;
            }

            final int background = a.getResourceId(styleable.NGView_svgBackground, 0);

            if (background != 0) {
                // Loaded with only layer and layerColor; there is no layer target or size, unlike
                // the text views.
                Drawable base = DrawableHelper.loadTintedDrawable(getContext(), background, layer, layerColor);
                Drawable layeredBackground = LayeredDrawableBuilder.buildLayeredDrawable(getContext(), a, base,
                        styleable.NGView_svgBackgroundPressDrawable,
                        styleable.NGView_svgBackgroundPressLayer,
                        styleable.NGView_svgBackgroundPressColor,
                        styleable.NGView_svgBackgroundCheckDrawable,
                        styleable.NGView_svgBackgroundCheckLayer,
                        styleable.NGView_svgBackgroundCheckColor,
                        styleable.NGView_svgBackgroundDisableDrawable,
                        styleable.NGView_svgBackgroundDisableLayer,
                        styleable.NGView_svgBackgroundDisableColor);
                // Uses the base when no layered wrapper was built. Without svgBackground, the
                // superclass background stays.
                UiUtils.setBackground(this, layeredBackground != null ? layeredBackground : base);
            }
            updateLayerType();

            a.recycle();
        }
    }

    /**
     * Loads the background through DrawableHelper and refits the layer type.
     */
    @Override
    public void setBackgroundResource(int resId) {
        // Id 0 clears the background with null; other ids go through DrawableHelper, then the
        // layer type is refitted.
        UiUtils.setBackground(this, resId != 0 ? DrawableHelper.loadDrawable(getContext(), resId) : null);
        updateLayerType();
    }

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
     * fit LayerType from Background
     * use it when you modify Background.
     */
    @Override
    public void updateLayerType() {
        // While disabled, the current layer type is kept.
        if (autoFitDisabled) {
            return;
        }
        // The background is passed straight in, null included, with NONE as the second argument.
        int layerType = DrawableHelper.resolveLayerType(getBackground(), View.LAYER_TYPE_NONE);
        setLayerType(layerType, null);
    }

    @Override
    public void setDisableAutoFitLayerType(boolean disable) {
        // Re-enabling refits at once; disabling only stores the flag.
        autoFitDisabled = disable;
        if (disable == false) {
            updateLayerType();
        }
    }
}
