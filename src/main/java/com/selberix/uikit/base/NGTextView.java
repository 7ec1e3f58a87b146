/*
 * Lets a TextView load its background and up to four compound drawables from the NGTextView
 * styleable attributes. It can recolour one layer of a chosen target, size the icons and wrap each
 * drawable with press, check and disable variants. initAttributes does this once per inflation:
 * background first, then the left, top, right and bottom icons, then applyCompoundDrawables and
 * updateLayerType. The resource-based background and compound-drawable setters recompute the layer
 * type afterwards unless autoFitDisabled is set. onMeasure separately widens the view by a tenth
 * of its height when the text is italic or skewed by -0.25.
 */
package com.selberix.uikit.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.R;

public class NGTextView extends TextView implements LayerTypeController {

    /**
     * 禁用层类型适配
     */
    private boolean autoFitDisabled = false;

    /**
     * A null AttributeSet makes initAttributes return at once, so no styling is applied and no
     * layer-type update runs.
     */
    public NGTextView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public NGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public NGTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument platform constructor needs Lollipop. The other constructors pass 0 for the
     * style values they lack.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NGTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        if (attrs == null) {
            return;
        }

        // In the layout editor with SVG rendering enabled, SvgViewHelper applies the attributes,
        // and none of the steps below run.
        if (isInEditMode() && SvgViewHelper.shouldUseSvg()) {
            SvgViewHelper.applyTextViewSvgAttributes(this, attrs, defStyle, defStyleRes);
        } else {
            // 获取属性
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NGTextView, defStyle, defStyleRes);
            final int layer = a.getInt(R.styleable.NGTextView_layer, -1);
            final int layerColor = a.getColor(R.styleable.NGTextView_layerColor, Color.TRANSPARENT);
            final int layerTarget = a.getInt(R.styleable.NGTextView_layerTarget, -1);
            // A colour with no layer index targets layer 0. For example, layer unset (-1) plus
            // layerColor gives 0, while layer=1 stays 1.
            final int indexLayer = (layer == -1 && a.hasValue(R.styleable.NGTextView_layerColor)) ? 0 : layer;
            // Icon width and height default to 0 when the attributes are absent. The same pair is
            // passed to all four icon loads.
            final int drawableWidth = a.getDimensionPixelSize(R.styleable.NGTextView_svgDrawableWidth, 0);
            final int drawableHeight = a.getDimensionPixelSize(R.styleable.NGTextView_svgDrawableHeight, 0);
            final int resIdLeft = a.getResourceId(R.styleable.NGTextView_svgDrawableLeft, 0);
            final int resIdTop = a.getResourceId(R.styleable.NGTextView_svgDrawableTop, 0);
            final int resIdRight = a.getResourceId(R.styleable.NGTextView_svgDrawableRight, 0);
            final int resIdBottom = a.getResourceId(R.styleable.NGTextView_svgDrawableBottom, 0);
            final int resIdBackground = a.getResourceId(R.styleable.NGTextView_svgBackground, 0);
            // An explicit layerTarget wins. Otherwise pickLayerTarget chooses from the resources
            // present. For example, only svgDrawableTop and svgBackground set gives 3.
            final int targetIndex = layerTarget != -1 ? layerTarget : pickLayerTarget(resIdLeft, resIdTop, resIdRight, resIdBottom, resIdBackground);

            // 设置背景相关
            if (resIdBackground != 0) {
                // The background goes first so the compound drawables below do not depend on it. A
                // null state result falls back to the plain loaded background.
                Drawable backgroundDrawable = DrawableHelper.loadBackgroundDrawable(getContext(), resIdBackground, indexLayer, layerColor, targetIndex);
                final Drawable stateBackground = LayeredDrawableBuilder.buildLayeredDrawable
                        (
                                getContext(),
                                a,
                                backgroundDrawable,
                                R.styleable.NGTextView_svgBackgroundPressDrawable,
                                R.styleable.NGTextView_svgBackgroundPressLayer,
                                R.styleable.NGTextView_svgBackgroundPressColor,
                                R.styleable.NGTextView_svgBackgroundCheckDrawable,
                                R.styleable.NGTextView_svgBackgroundCheckLayer,
                                R.styleable.NGTextView_svgBackgroundCheckColor,
                                R.styleable.NGTextView_svgBackgroundDisableDrawable,
                                R.styleable.NGTextView_svgBackgroundDisableLayer,
                                R.styleable.NGTextView_svgBackgroundDisableColor
                        );
                UiUtils.setBackground(this, stateBackground != null ? stateBackground : backgroundDrawable);
            }

            // 设置图标相关

            // 初始化左侧图标
            Drawable drawableLeft = getCompoundDrawables()[0];
            // Each side starts from the drawable the TextView constructor already set from the
            // standard attributes (index 0 left, 1 top, 2 right, 3 bottom). A side without an svg
            // attribute therefore keeps its platform drawable.
            if (resIdLeft != 0) {
                drawableLeft = DrawableHelper.loadLeftDrawable(getContext(), resIdLeft, indexLayer, layerColor, drawableWidth, drawableHeight, targetIndex);
                final Drawable stateLeft = LayeredDrawableBuilder.buildLayeredDrawable(
                        getContext(),
                        a,
                        drawableLeft,
                        R.styleable.NGTextView_svgLeftPressDrawable,
                        R.styleable.NGTextView_svgLeftPressLayer,
                        R.styleable.NGTextView_svgLeftPressColor,
                        R.styleable.NGTextView_svgLeftCheckDrawable,
                        R.styleable.NGTextView_svgLeftCheckLayer,
                        R.styleable.NGTextView_svgLeftCheckColor,
                        R.styleable.NGTextView_svgLeftDisableDrawable,
                        R.styleable.NGTextView_svgLeftDisableLayer,
                        R.styleable.NGTextView_svgLeftDisableColor
                );
                // A null state drawable keeps the plain loaded icon rather than clearing the side.
                if (stateLeft != null) {
                    drawableLeft = stateLeft;
                }
            }

            // 初始化上方图标
            Drawable drawableTop = getCompoundDrawables()[1];
            // The top icon follows the same steps as the left one: load with the shared layer,
            // colour, size and target, then optionally wrap it.
            if (resIdTop != 0) {
                drawableTop = DrawableHelper.loadTopDrawable(getContext(), resIdTop, indexLayer, layerColor, drawableWidth, drawableHeight, targetIndex);
                final Drawable stateTop = LayeredDrawableBuilder.buildLayeredDrawable(getContext(), a, drawableTop,
                        R.styleable.NGTextView_svgTopPressDrawable,
                        R.styleable.NGTextView_svgTopPressLayer,
                        R.styleable.NGTextView_svgTopPressColor,
                        R.styleable.NGTextView_svgTopCheckDrawable,
                        R.styleable.NGTextView_svgTopCheckLayer,
                        R.styleable.NGTextView_svgTopCheckColor,
                        R.styleable.NGTextView_svgTopDisableDrawable,
                        R.styleable.NGTextView_svgTopDisableLayer,
                        R.styleable.NGTextView_svgTopDisableColor
                );
                if (stateTop != null) {
                    drawableTop = stateTop;
                }
            }

            // 初始化右侧图标
            Drawable drawableRight = getCompoundDrawables()[2];
            // The right icon uses the same layer index, colour, size and target as the other
            // sides. Only the press, check and disable indices differ.
            if (resIdRight != 0) {
                drawableRight = DrawableHelper.loadRightDrawable(getContext(), resIdRight, indexLayer, layerColor, drawableWidth, drawableHeight, targetIndex);
                final Drawable stateRight = LayeredDrawableBuilder.buildLayeredDrawable(
                        getContext(),
                        a,
                        drawableRight,
                        R.styleable.NGTextView_svgRightPressDrawable,
                        R.styleable.NGTextView_svgRightPressLayer,
                        R.styleable.NGTextView_svgRightPressColor,
                        R.styleable.NGTextView_svgRightCheckDrawable,
                        R.styleable.NGTextView_svgRightCheckLayer,
                        R.styleable.NGTextView_svgRightCheckColor,
                        R.styleable.NGTextView_svgRightDisableDrawable,
                        R.styleable.NGTextView_svgRightDisableLayer,
                        R.styleable.NGTextView_svgRightDisableColor
                );
                if (stateRight != null) {
                    drawableRight = stateRight;
                }
            }

            // 初始化下方图标
            Drawable drawableBottom = getCompoundDrawables()[3];
            // The bottom icon is the last side. Its wrapped or plain drawable joins the other
            // three in applyCompoundDrawables.
            if (resIdBottom != 0) {
                drawableBottom = DrawableHelper.loadBottomDrawable(getContext(), resIdBottom, indexLayer, layerColor, drawableWidth, drawableHeight, targetIndex);
                final Drawable stateBottom = LayeredDrawableBuilder.buildLayeredDrawable(
                        getContext(),
                        a,
                        drawableBottom,
                        R.styleable.NGTextView_svgBottomPressDrawable,
                        R.styleable.NGTextView_svgBottomPressLayer,
                        R.styleable.NGTextView_svgBottomPressColor,
                        R.styleable.NGTextView_svgBottomCheckDrawable,
                        R.styleable.NGTextView_svgBottomCheckLayer,
                        R.styleable.NGTextView_svgBottomCheckColor,
                        R.styleable.NGTextView_svgBottomDisableDrawable,
                        R.styleable.NGTextView_svgBottomDisableLayer,
                        R.styleable.NGTextView_svgBottomDisableColor
                );
                if (stateBottom != null) {
                    drawableBottom = stateBottom;
                }
            }

            // Runs even when no svg icon was set, so the platform drawables are applied again.
            // That call does nothing only if all four sides are null.
            applyCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);

            // 修复层类型
            updateLayerType();

            // Recycled after all five buildLayeredDrawable calls, since each reads state indices
            // from a.
            a.recycle();
        }

    }

    /**
     * The priority order is left, top, right, bottom, then background. The codes are 2, 3, 4 and 5
     * for the sides, 1 for the background and -1 when nothing is set. For example, right plus
     * background gives 4.
     */
    private int pickLayerTarget(int left, int top, int right, int bottom, int background) {
        int targetIndex = -1;

        if (left != 0) {
            targetIndex = 2;
        }
        else if (top != 0) {
            targetIndex = 3;
        }
        else if (right != 0) {
            targetIndex = 4;
        }
        else if (bottom != 0) {
            targetIndex = 5;
        }
        else if (background != 0) {
            targetIndex = 1;
        }

        return targetIndex;
    }

    /**
     * setCompoundDrawables uses each drawable's current bounds. This method therefore gives any
     * drawable with zero-width bounds its intrinsic size first, and drawables that already have a
     * width keep their bounds.
     */
    private void applyCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null || top != null || right != null || bottom != null) {
            // Only width is tested, so a drawable with nonzero width but zero height keeps its
            // existing bounds.
            if (left != null && left.getBounds().width() == 0)
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            if (top != null && top.getBounds().width() == 0)
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
            if (right != null && right.getBounds().width() == 0)
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            if (bottom != null && bottom.getBounds().width() == 0)
                bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());

            setCompoundDrawables(left, top, right, bottom);
        }
    }

    /**
     * Loads through DrawableHelper. A resId of 0 clears the background, and the layer type is
     * recomputed after the change.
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
     * Each nonzero id is loaded through DrawableHelper, and 0 leaves that side null. The Drawable
     * overload then sizes them to their intrinsic bounds, and the layer type is recomputed.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        final Drawable drawableLeft = left != 0 ? DrawableHelper.loadDrawable(getContext(), left) : null;
        final Drawable drawableTop = top != 0 ? DrawableHelper.loadDrawable(getContext(), top) : null;
        final Drawable drawableRight = right != 0 ? DrawableHelper.loadDrawable(getContext(), right) : null;
        final Drawable drawableBottom = bottom != 0 ? DrawableHelper.loadDrawable(getContext(), bottom) : null;
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);

        updateLayerType();
    }

    /**
     * Same as the absolute version but for start and end sides. The relative variant needs API 17,
     * hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        final Drawable drawableStart = start != 0 ? DrawableHelper.loadDrawable(getContext(), start) : null;
        final Drawable drawableTop = top != 0 ? DrawableHelper.loadDrawable(getContext(), top) : null;
        final Drawable drawableEnd = end != 0 ? DrawableHelper.loadDrawable(getContext(), end) : null;
        final Drawable drawableBottom = bottom != 0 ? DrawableHelper.loadDrawable(getContext(), bottom) : null;
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);

        updateLayerType();
    }

    /**
     * Starts from NONE, or from the background's resolved type, then folds in each non-null
     * compound drawable pairwise through pickLowerPriority. The final combined value is applied
     * with a null paint.
     */
    @Override
    public void updateLayerType() {
        if (!autoFitDisabled) {
            int layerType = LAYER_TYPE_NONE;

            // 背景层类型
            final Drawable drawableBackground = getBackground();
            if (drawableBackground != null) {
                layerType = DrawableHelper.resolveLayerType(drawableBackground, LAYER_TYPE_NONE);
            }

            // 附加图标层类型
            final Drawable[] drawables = getCompoundDrawables();
            // getCompoundDrawables returns four slots in the order left, top, right, bottom, and
            // empty sides are skipped.
            for (int i = 0 ; i < drawables.length ; i++) {
                if (drawables[i] != null) {
                    layerType = DrawableHelper.pickLowerPriority(layerType, DrawableHelper.resolveLayerType(drawables[i], LAYER_TYPE_NONE));
                }
            }

            setLayerType(layerType, null);
        }
    }

    /**
     * Turning auto-fit back on recomputes the layer type at once. Turning it off keeps the current
     * one.
     */
    @Override
    public void setDisableAutoFitLayerType(boolean disableAutoFitLayerType) {
        this.autoFitDisabled = disableAutoFitLayerType;
        if (!disableAutoFitLayerType) {
            updateLayerType();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The widening applies to an italic typeface or a paint skew of exactly -0.25f. Any other
        // skew value, such as -0.2f, measures normally.
        if ((getTypeface() != null && getTypeface().isItalic()) || getPaint().getTextSkewX() == -0.25f) {
            int totalWidth = getMeasuredWidth();
            int totalHeight = getMeasuredHeight();

            // 斜体补偿方式:X轴向右平移倍切值的高度
            int underFix = (int)(totalHeight * (Math.tan(Math.atan(0.1f))));

            // tan(atan(0.1)) is 0.1, so the extra width is a tenth of the measured height,
            // truncated. A 48 px tall view gains 4 px, and a 9 px tall one gains 0.
            totalWidth = totalWidth + underFix;

            // Only the width changes. The height stays as measured by super.onMeasure.
            setMeasuredDimension(totalWidth, getMeasuredHeight());
        }
    }

    /**
     * Recomputes the layer type after the platform call, so a background set directly in code is
     * considered alongside the compound drawables.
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
}
