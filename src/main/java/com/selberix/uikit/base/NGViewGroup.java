/*
 * View group that builds its background from custom attributes through DrawableHelper and keeps
 * its layer type in step with that background. Every constructor goes through initAttributes,
 * which reads the tint, loads the background, wraps it in state variants when configured, and then
 * resolves the layer type. Each background setter re-resolves the layer type afterwards, unless
 * auto-fit has been turned off through setDisableAutoFitLayerType.
 */
package com.selberix.uikit.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.R;

public class NGViewGroup extends ViewGroup implements LayerTypeController{
    public NGViewGroup(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public NGViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public NGViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NGViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // With no attributes nothing is read and the layer type is not resolved here.
        if (attrs != null) {

            // In the layout editor with SVG support, SvgViewHelper handles the attributes instead,
            // and the updateLayerType call below is skipped.
            if (isInEditMode() && SvgViewHelper.shouldUseSvg()) {
                SvgViewHelper.applyViewGroupSvgAttributes(this, attrs, defStyleAttr, defStyleRes);
            } else {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NGView, defStyleAttr, defStyleRes);

                int tintLayer = typedArray.getInt(R.styleable.NGView_layer, -1);
                int tintColor = typedArray.getColor(R.styleable.NGView_layerColor, 0);
                // a color without an explicit layer falls back to layer 0
                if (tintLayer == -1 && typedArray.hasValue(R.styleable.NGView_layerColor)) {
                    tintLayer = 0;
                }

                int background = typedArray.getResourceId(R.styleable.NGView_svgBackground, 0);
                // A background id of 0 means the attribute is absent, so the existing background
                // stays in place.
                if(background != 0){
                    Drawable bitmapDrawable = DrawableHelper.loadTintedDrawable(getContext(), background, tintLayer, tintColor);
                    Drawable stateDrawable = LayeredDrawableBuilder.buildLayeredDrawable(getContext(), typedArray, bitmapDrawable,
                            R.styleable.NGView_svgBackgroundPressDrawable, R.styleable.NGView_svgBackgroundPressLayer, R.styleable.NGView_svgBackgroundPressColor,
                            R.styleable.NGView_svgBackgroundCheckDrawable, R.styleable.NGView_svgBackgroundCheckLayer, R.styleable.NGView_svgBackgroundCheckColor,
                            R.styleable.NGView_svgBackgroundDisableDrawable, R.styleable.NGView_svgBackgroundDisableLayer, R.styleable.NGView_svgBackgroundDisableColor);
                    // Falls back to the single tinted drawable when the builder returns null.
                    UiUtils.setBackground(this, stateDrawable != null ? stateDrawable : bitmapDrawable);
                }

                updateLayerType();
                typedArray.recycle();
            }
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        Drawable background = null;
        // Resource id 0 clears the background; other ids load through DrawableHelper so the
        // delegate applies.
        if (resid != 0) {
            background = DrawableHelper.loadDrawable(getContext(), resid);
        }
        UiUtils.setBackground(this, background);
        updateLayerType();
    }

    @Override
    public void setBackground(Drawable background){
        super.setBackground(background);
        updateLayerType();
    }

    @Override
    public void setBackgroundDrawable(Drawable d){
        super.setBackgroundDrawable(d);
        updateLayerType();
    }

    /**
     * It has no initializer, so it stays false until set, including while the superclass
     * constructor runs.
     */
    private boolean disableAutoFitLayerType;

    @Override
    public void updateLayerType(){
        if(!disableAutoFitLayerType){
            setLayerType(DrawableHelper.resolveLayerType(getBackground(), LAYER_TYPE_NONE), null);
        }
    }

    @Override
    public void setDisableAutoFitLayerType(boolean disableAutoFit){
        disableAutoFitLayerType = disableAutoFit;
        // Re-enabling resolves at once; disabling keeps whatever layer type is current.
        if(!disableAutoFit){
            updateLayerType();
        }
    }
}
