/*
 * An ImageView whose image comes from the SVG lookup in SvgResources. The three-argument
 * constructor reads svgSrc, layer and layerColor from XML, resolves the drawable and tints one
 * layer before showing it. Later, the setters replace the image either by id, through the lookup
 * that falls back to a plain resource, or by a drawable used as given.
 */
package cn.elravo.svg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.elravo.svg.SvgDrawable;
import cn.elravo.svg.SvgResources;

import com.selberix.wegame.R;

/**
 * ImageView showing an SVG drawable, given by resource id (svgSrc in XML, with an optional layer
 * and layerColor) or as a drawable.
 */
public class SVGImageView extends ImageView {

    public SVGImageView(Context context) {
        super(context);
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NGSVGImageView, defStyleAttr, 0);
        int src = a.getResourceId(R.styleable.NGSVGImageView_svgSrc, 0);
        // A layerColor given without a layer tints layer 0, and -1 means no layer is tinted, so
        // with neither attribute set the drawable keeps its own colours.
        int layer = a.getInt(R.styleable.NGSVGImageView_layer, -1);
        if (layer == -1 && a.hasValue(R.styleable.NGSVGImageView_layerColor)) {
            layer = 0;
        }
        int layerColor = a.getColor(R.styleable.NGSVGImageView_layerColor, 0);
        a.recycle();
        // With no svgSrc, the image the superclass set from XML stays, while an id no SVG source
        // knows sets a null image here.
        if (src != 0) {
            SvgDrawable drawable = SvgResources.getSvgDrawable(src);
            if (drawable != null && layer > -1) {
                drawable.setLayerColor(layer, layerColor);
            }
            setImageDrawable(drawable);
        }
    }

    /**
     * Unlike the constructor, an id no SVG source knows falls back to a plain drawable resource,
     * and the view shows nothing when that also fails.
     */
    public void setSVGDrawable(int id) {
        setImageDrawable(SvgResources.getDrawable(getContext(), id));
    }

    public void setSVGDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
