/*
 * Sets up SVG support. It first initialises the SVG environment with a Context, then installs the
 * drawable delegate in DrawableHelper and registers the SVG drawable factory.
 */
package com.selberix.wegame.svg;

import android.content.Context;

import cn.elravo.svg.SvgEnvironment;
import cn.elravo.svg.SvgFactoryRegistry;

import com.selberix.uikit.base.DrawableHelper;
import com.selberix.wegame.SvgDrawableFactory;

public class SvgInitializer {

    public static void initialize(Context context) {
        SvgEnvironment.init(context);
        DrawableHelper.setDelegate(new SvgDrawableDelegate());
        SvgFactoryRegistry.setFactory(new SvgDrawableFactory());
    }
}
