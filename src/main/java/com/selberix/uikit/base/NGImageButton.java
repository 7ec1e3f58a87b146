/*
 * Lets an ImageButton take its icon and background from the NGSVGImageView styleable attributes,
 * optionally recolouring one layer, and keeps the view's layer type matched to the drawables it
 * shows. Every constructor passes its style arguments to initAttributes. That method reads the
 * attributes once, installs the background before the source image, then calls updateLayerType and
 * recycles the TypedArray. The overridden resource and background setters also call
 * updateLayerType after each change. updateLayerType checks the autoFitDisabled flag first, and
 * only setDisableAutoFitLayerType changes that flag.
 */
package com.selberix.uikit.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.R;

public class NGImageButton extends ImageButton implements LayerTypeController {
    /**
     * 禁用层类型适配
     */
    private boolean autoFitDisabled = false;

    /**
     * A button created in code has no attrs, so initAttributes returns at once: no attribute
     * styling is applied and no layer-type update runs until a setter is called.
     */
    public NGImageButton(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public NGImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public NGImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument super constructor exists in the platform only from Lollipop. The other
     * constructors forward 0 for defStyleRes and, where absent, for defStyleAttr.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NGImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        if (attrs == null) {
            return;
        }

        // In the layout editor with SVG rendering enabled, SvgViewHelper handles the attributes
        // instead, and the layer-type update below is skipped.
        if (isInEditMode() && SvgViewHelper.shouldUseSvg()) {
            SvgViewHelper.applyImageViewSvgAttributes(this, attrs, defStyle, defStyleRes);
        } else {
            // 获取属性
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NGSVGImageView, defStyle, defStyleRes);
            final int layer = a.getInt(R.styleable.NGSVGImageView_layer, -1);
            final int layerColor = a.getColor(R.styleable.NGSVGImageView_layerColor, Color.TRANSPARENT);
            final int layerTarget = a.getInt(R.styleable.NGSVGImageView_layerTarget, -1);
            // A colour with no explicit layer index is aimed at layer 0. For example, layer unset
            // (-1) with layerColor set gives 0. layer=2 stays 2 whether or not a colour is set.
            // Neither set stays -1.
            final int indexLayer = (layer == -1 && a.hasValue(R.styleable.NGSVGImageView_layerColor)) ? 0 : layer;
            final int resIdSrc = a.getResourceId(R.styleable.NGSVGImageView_svgSrc, 0);
            final int resIdBackground = a.getResourceId(R.styleable.NGSVGImageView_svgBackground, 0);
            // An explicit layerTarget wins. Otherwise the target comes from which resources are
            // present: svgSrc set gives 0 even if a background is also set, only svgBackground
            // gives 1, and neither gives -1.
            final int targetIndex = layerTarget != -1 ? layerTarget : pickLayerTarget(resIdSrc, resIdBackground);

            // 设置背景相关
            if (resIdBackground != 0) {
                Drawable backgroundDrawable = DrawableHelper.loadBackgroundDrawable(getContext(), resIdBackground, indexLayer, layerColor, targetIndex);
                final Drawable stateBackground = LayeredDrawableBuilder.buildLayeredDrawable
                        (
                                getContext(),
                                a,
                                backgroundDrawable,
                                R.styleable.NGSVGImageView_svgBackgroundPressDrawable,
                                R.styleable.NGSVGImageView_svgBackgroundPressLayer,
                                R.styleable.NGSVGImageView_svgBackgroundPressColor,
                                R.styleable.NGSVGImageView_svgBackgroundCheckDrawable,
                                R.styleable.NGSVGImageView_svgBackgroundCheckLayer,
                                R.styleable.NGSVGImageView_svgBackgroundCheckColor,
                                R.styleable.NGSVGImageView_svgBackgroundDisableDrawable,
                                R.styleable.NGSVGImageView_svgBackgroundDisableLayer,
                                R.styleable.NGSVGImageView_svgBackgroundDisableColor
                        );
                // A null result from buildLayeredDrawable falls back to the plain loaded
                // background, so the background is still set when no state attributes apply.
                UiUtils.setBackground(this, stateBackground != null ? stateBackground : backgroundDrawable);
            }

            // 设置图标相关
            if (resIdSrc != 0) {
                // The icon is loaded with the same layer index, colour and target as the
                // background. It is then wrapped the same way, and a null state result falls back
                // to srcDrawable.
                Drawable srcDrawable = DrawableHelper.loadSrcDrawable(getContext(), resIdSrc, indexLayer, layerColor, targetIndex);
                final Drawable stateSrc = LayeredDrawableBuilder.buildLayeredDrawable(
                        getContext(),
                        a,
                        srcDrawable,
                        R.styleable.NGSVGImageView_svgSrcPressDrawable,
                        R.styleable.NGSVGImageView_svgSrcPressLayer,
                        R.styleable.NGSVGImageView_svgSrcPressColor,
                        R.styleable.NGSVGImageView_svgSrcCheckDrawable,
                        R.styleable.NGSVGImageView_svgSrcCheckLayer,
                        R.styleable.NGSVGImageView_svgSrcCheckColor,
                        R.styleable.NGSVGImageView_svgSrcDisableDrawable,
                        R.styleable.NGSVGImageView_svgSrcDisableLayer,
                        R.styleable.NGSVGImageView_svgSrcDisableColor
                );
                setImageDrawable(stateSrc != null ? stateSrc : srcDrawable);
            }

            // 修复层类型
            updateLayerType();

            // Recycling must wait until both buildLayeredDrawable calls are done, because they
            // read further indices from the same TypedArray.
            a.recycle();
        }
    }

    /**
     * Source takes precedence over background. The second argument receives the background
     * resource id.
     */
    private int pickLayerTarget(int srcId, int targetId) {
        int targetIndex = -1;

        if (srcId != 0) {
            targetIndex = 0;
        }
        else if (targetId != 0) {
            targetIndex = 1;
        }

        return targetIndex;
    }

    /**
     * Loads through DrawableHelper rather than the platform loader. A resId of 0 clears the image
     * by passing null. The layer type is then recomputed for the new drawable.
     */
    @Override
    public void setImageResource(int resId) {
        Drawable drawable = null;
        if (resId != 0) {
            drawable = DrawableHelper.loadDrawable(getContext(), resId);
        }
        setImageDrawable(drawable);

        updateLayerType();
    }

    /**
     * Same path as setImageResource but for the background: 0 clears it, and the layer type is
     * recomputed afterwards.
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
     * Recomputes the layer type after the platform call, so drawables set directly in code are
     * taken into account as well.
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
     * Starts from LAYER_TYPE_NONE and takes the background's layer type if there is a background.
     * The image's type then replaces it unless the background already gave SOFTWARE or the image
     * reports NONE.
     */
    @Override
    public void updateLayerType() {
        if (!autoFitDisabled) {
            int layerType = LAYER_TYPE_NONE;

            final Drawable drawableBackground = getBackground();
            if (drawableBackground != null) {
                layerType = DrawableHelper.getLayerType(drawableBackground);
            }

            final Drawable drawableForeground = getDrawable();
            if (drawableForeground != null) {
                final int foregroundLayerType = DrawableHelper.getLayerType(drawableForeground);
                // For example, background SOFTWARE with image HARDWARE stays SOFTWARE. Background
                // NONE with image SOFTWARE becomes SOFTWARE. Background HARDWARE with image NONE
                // stays HARDWARE.
                if (layerType != LAYER_TYPE_SOFTWARE && foregroundLayerType != LAYER_TYPE_NONE) {
                    layerType = foregroundLayerType;
                }
            }

            setLayerType(layerType, null);
        }
    }

    /**
     * Turning auto-fit back on recomputes the layer type at once. Turning it off leaves the
     * current layer type in place rather than resetting it.
     */
    @Override
    public void setDisableAutoFitLayerType(boolean disableAutoFitLayerType) {
        this.autoFitDisabled = disableAutoFitLayerType;
        if (!disableAutoFitLayerType) {
            updateLayerType();
        }
    }
}
