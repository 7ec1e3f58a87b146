/*
 * Lets a RelativeLayout take its background from the NGView styleable attributes, with an optional
 * recoloured layer and press, check and disable variants, and keeps its layer type matched to that
 * background. Each constructor passes its style arguments to initAttributes. That method builds
 * and installs the background, calls updateLayerType and recycles the TypedArray. The overridden
 * background setters recompute the layer type after each change, unless autoFitDisabled is set
 * through setDisableAutoFitLayerType.
 */
package com.selberix.uikit.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.R;

public class NGRelativeLayout extends RelativeLayout implements LayerTypeController {
    /**
     * 禁用层类型适配
     */
    private boolean autoFitDisabled = false;

    /**
     * A view built in code passes null attrs. No styling is applied, and the layer type is not
     * touched until a background setter is called.
     */
    public NGRelativeLayout(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public NGRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public NGRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument platform constructor needs Lollipop. The shorter constructors pass 0 for
     * the style values they lack.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NGRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        if (attrs == null) {
            return;
        }

        // In the layout editor with SVG rendering enabled, the attributes are delegated to
        // SvgViewHelper, and the layer-type update is skipped.
        if (isInEditMode() && SvgViewHelper.shouldUseSvg()) {
            SvgViewHelper.applyViewGroupSvgAttributes(this, attrs, defStyle, defStyleRes);
        } else {
            // 获取属性
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NGView, defStyle, defStyleRes);
            final int layer = a.getInt(R.styleable.NGView_layer, -1);
            final int layerColor = a.getColor(R.styleable.NGView_layerColor, Color.TRANSPARENT);
            // A colour given without a layer index applies to layer 0. An explicit layer value is
            // kept as read, and with neither set it stays -1.
            final int indexLayer = (layer == -1 && a.hasValue(R.styleable.NGView_layerColor)) ? 0 : layer;
            final int resIdBackground = a.getResourceId(R.styleable.NGView_svgBackground, 0);

            // 设置背景相关
            if (resIdBackground != 0) {
                // No layerTarget is read here. The tinted background is loaded from the layer
                // index and colour alone.
                Drawable backgroundDrawable = DrawableHelper.loadTintedDrawable(getContext(), resIdBackground, indexLayer, layerColor);
                final Drawable stateBackground = LayeredDrawableBuilder.buildLayeredDrawable
                        (
                                getContext(),
                                a,
                                backgroundDrawable,
                                R.styleable.NGView_svgBackgroundPressDrawable,
                                R.styleable.NGView_svgBackgroundPressLayer,
                                R.styleable.NGView_svgBackgroundPressColor,
                                R.styleable.NGView_svgBackgroundCheckDrawable,
                                R.styleable.NGView_svgBackgroundCheckLayer,
                                R.styleable.NGView_svgBackgroundCheckColor,
                                R.styleable.NGView_svgBackgroundDisableDrawable,
                                R.styleable.NGView_svgBackgroundDisableLayer,
                                R.styleable.NGView_svgBackgroundDisableColor
                        );
                // A null state drawable means the plain tinted background is used.
                UiUtils.setBackground(this, stateBackground != null ? stateBackground : backgroundDrawable);
            }

            // 修复层类型
            updateLayerType();

            // The TypedArray is needed by buildLayeredDrawable, so it is recycled only after that
            // call.
            a.recycle();
        }
    }

    /**
     * A resId of 0 gives a null drawable and clears the background. Loading goes through
     * DrawableHelper, and the layer type is recomputed afterwards.
     */
    @Override
    public void setBackgroundResource(int resId) {
        Drawable drawable = null;
        if (resId != 0) {
            drawable = DrawableHelper.loadDrawable(getContext(), resId);
        }

        UiUtils.setBackground(this, drawable);

        updateLayerType();
    }

    /**
     * Both background entry points refresh the layer type after the platform call, so backgrounds
     * set by any route are considered.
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
     * The background alone determines the layer type. It is passed to resolveLayerType even when
     * null, with LAYER_TYPE_NONE as the second argument.
     */
    @Override
    public void updateLayerType() {
        if (!autoFitDisabled) {
            int layerType = DrawableHelper.resolveLayerType(getBackground(), LAYER_TYPE_NONE);

            setLayerType(layerType, null);
        }
    }

    /**
     * Clearing the flag recomputes the layer type immediately. Setting it leaves the current layer
     * type untouched.
     */
    @Override
    public void setDisableAutoFitLayerType(boolean disableAutoFitLayerType) {
        this.autoFitDisabled = disableAutoFitLayerType;
        if (!disableAutoFitLayerType) {
            updateLayerType();
        }
    }
}
