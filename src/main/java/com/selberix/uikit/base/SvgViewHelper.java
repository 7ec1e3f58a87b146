/*
 * Applies SVG artwork to TextViews, ViewGroups and ImageViews from XML attributes, and loads every
 * class it needs by reflection. Each apply method finds the app's R$styleable arrays by name and
 * reads a layer index and colour, with tools_ variants first. It then finds which slots name an
 * SVG and whether any name carries the "@raw/" prefix, picks one layer target, and loads each slot
 * through wrappers that tint only the targeted slot. Loading goes through loadSvgFromPackage,
 * which instantiates an icon class named after the resource and wraps it in an SVG drawable;
 * failures yield null or leave the view untouched.
 */
package com.selberix.uikit.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SvgViewHelper {
  /**
   * Marks an attribute string as a raw icon name rather than a resource reference; its presence in
   * any one slot switches the whole view to name mode.
   */
  private static final String RAW_PREFIX = "@raw/";

  /**
   * Gets SVG data from a class named SVGLoader in the app's package: a no-argument instance maps a
   * resource id to element data through get(int). That data is wrapped in an element holder built
   * with 0 as its int argument, then in an SVG drawable at device scale 1.0. A layer of 0 or more
   * is recoloured with color, while -1 leaves the drawing as it is. Any reflection or invocation
   * failure, including a missing loader class, returns null.
   */
  protected static Drawable loadSvg(Context context, int resId, int layer, int color) {
    try {
      Class loaderClass = Class.forName(context.getPackageName() + ".SVGLoader");
      Object loader = loaderClass.getDeclaredConstructor().newInstance();
      Method get = loaderClass.getDeclaredMethod("get", int.class);
      Object svgData = get.invoke(loader, resId);

      Class svgDataClass = Class.forName("cn.elravo.svg.Element");
      Class svgHolderClass = Class.forName("cn.elravo.svg.ElementHolder");
      Constructor holderConstructor = svgHolderClass.getDeclaredConstructor(int.class, svgDataClass);

      Class svgDrawableClass = Class.forName("cn.elravo.svg.SvgDrawable");
      Constructor drawableConstructor = svgDrawableClass.getDeclaredConstructor(svgHolderClass);

      Object instance = drawableConstructor.newInstance(holderConstructor.newInstance(0, svgData));

      Method setDeviceScale = svgDrawableClass.getDeclaredMethod("setDeviceScale", float.class);
      setDeviceScale.invoke(instance, 1.0f);
      if (layer > -1) {
        Method setLayerColor = svgDrawableClass.getDeclaredMethod("setLayerColor", int.class, int.class);
        setLayerColor.invoke(instance, layer, color);
      }
      return (Drawable)instance;
    } catch (Exception e) {
      // DO NOTHING!
    }
    return null;
  }

  /**
   * Untinted form; -1 is the value the full form treats as no layer.
   */
  protected static Drawable loadSvg(Context context, int resId) {
    return loadSvg(context, resId, -1, 0);
  }

  /**
   * Tints only when layerTarget names this method's slot and a layer is set. Any other target
   * loads the same resource untinted. The other load...SvgRes methods follow the same rule for
   * their own slot number.
   */
  private static Drawable loadLeftSvgRes(Context context, int resId, int layer, int color, int layerTarget){
    if (layerTarget == 2 && layer > -1){
      return loadSvg(context, resId, layer, color);
    } else {
      return loadSvg(context, resId, -1, 0);
    }
  }

  private static Drawable loadTopSvgRes(Context context, int resId, int layer, int color, int layerTarget){
    if (layerTarget == 3 && layer > -1){
      return loadSvg(context, resId, layer, color);
    } else {
      return loadSvg(context, resId, -1, 0);
    }
  }

  private static Drawable loadRightSvgRes(Context context, int resId, int layer, int color, int layerTarget){
    if (layerTarget == 4 && layer > -1){
      return loadSvg(context, resId, layer, color);
    } else {
      return loadSvg(context, resId, -1, 0);
    }
  }

  private static Drawable loadBottomSvgRes(Context context, int resId, int layer, int color, int layerTarget){
    if (layerTarget == 5 && layer > -1){
      return loadSvg(context, resId, layer, color);
    } else {
      return loadSvg(context, resId, -1, 0);
    }
  }

  private static Drawable loadBackgroundSvgRes(Context context, int resId, int layer, int color, int layerTarget){
    if (layerTarget == 1 && layer > -1){
      return loadSvg(context, resId, layer, color);
    } else {
      return loadSvg(context, resId, -1, 0);
    }
  }

  private static Drawable loadSrcSvgRes(Context context, int resId, int layer, int color, int layerTarget){
    if (layerTarget == 0 && layer > -1){
      return loadSvg(context, resId, layer, color);
    } else {
      return loadSvg(context, resId, -1, 0);
    }
  }


  /**
   * The sized slot wrappers pass widthPx and heightPx through in both branches, so only the tint
   * depends on layerTarget.
   */
  private static Drawable loadLeftSvg(Context context, String name, int layer, int color, int widthPx, int heightPx, int layerTarget){
    if (layerTarget == 2 && layer > -1){
      return loadNamedSvgSized(context, name, layer, color, widthPx, heightPx);
    } else {
      return loadNamedSvgSized(context, name, -1, 0, widthPx, heightPx);
    }
  }

  private static Drawable loadTopSvg(Context context, String name, int layer, int color, int widthPx, int heightPx, int layerTarget){
    if (layerTarget == 3 && layer > -1){
      return loadNamedSvgSized(context, name, layer, color, widthPx, heightPx);
    } else {
      return loadNamedSvgSized(context, name, -1, 0, widthPx, heightPx);
    }
  }

  private static Drawable loadRightSvg(Context context, String name, int layer, int color, int widthPx, int heightPx, int layerTarget){
    if (layerTarget == 4 && layer > -1){
      return loadNamedSvgSized(context, name, layer, color, widthPx, heightPx);
    } else {
      return loadNamedSvgSized(context, name, -1, 0, widthPx, heightPx);
    }
  }

  private static Drawable loadBottomSvg(Context context, String name, int layer, int color, int widthPx, int heightPx, int layerTarget){
    if (layerTarget == 5 && layer > -1){
      return loadNamedSvgSized(context, name, layer, color, widthPx, heightPx);
    } else {
      return loadNamedSvgSized(context, name, -1, 0, widthPx, heightPx);
    }
  }

  /**
   * Background and src loads take no size, so loadNamedSvgSized leaves their bounds at 0 by 0.
   */
  private static Drawable loadBackgroundSvg(Context context, String name, int layer, int color, int layerTarget){
    if (layerTarget == 1 && layer > -1){
      return loadNamedSvgTinted(context, name, layer, color);
    } else {
      return loadNamedSvgTinted(context, name, -1, 0);
    }
  }

  private static Drawable loadSrcSvg(Context context, String name, int layer, int color, int layerTarget){
    if (layerTarget == 0 && layer > -1){
      return loadNamedSvgTinted(context, name, layer, color);
    } else {
      return loadNamedSvgTinted(context, name, -1, 0);
    }
  }
  /**
   * Looks the icon up first in the calling app's package, then in one fixed fallback package. An
   * empty or null name returns null before any lookup, which is how callers leave a slot blank.
   */
  protected static Drawable loadNamedSvgSized(Context context, String name, int layer, int color, int widthPx, int heightPx) {
    if (TextUtils.isEmpty(name)) {
      return null;
    }
    Drawable drawable = loadSvgFromPackage(name, context.getPackageName(), layer, color);
    if (drawable == null) {
      drawable = loadSvgFromPackage(name, "cn.brivovia.gamemanager", layer, color);
    }

    if (drawable != null) {
      // Width is applied only together with a nonzero height. For example, widthPx 24 with
      // heightPx 0 gives bounds 0,0,0,0, and the TextView path then falls back to intrinsic size;
      // widthPx 24 with heightPx 32 gives 0,0,24,32.
      drawable.setBounds(0, 0, heightPx == 0 ? 0 : widthPx, heightPx);
    }
    return drawable;
  }

  protected static Drawable loadNamedSvgTinted(Context context, String name, int layer, int color) {
    return loadNamedSvgSized(context, name, layer, color, 0, 0);
  }

  protected static Drawable loadNamedSvg(Context context, String name) {
    return loadNamedSvgTinted(context, name, -1, 0);
  }

  /**
   * Builds the class name packageName + ".icon." + name, so the name ic_star in package
   * com.example.app loads com.example.app.icon.ic_star. That class is created with its no-argument
   * constructor and used directly as the element data. Any layer value other than exactly -1 is
   * passed to setLayerColor.
   */
  private static Drawable loadSvgFromPackage(String name, String packageName, int layer, int color) {
    try {
      Class iconClass = Class.forName(packageName + ".icon." + name);
      Object icon = iconClass.getDeclaredConstructor().newInstance();
      Class svgDataClass = Class.forName("cn.elravo.svg.Element");
      Class svgHolderClass = Class.forName("cn.elravo.svg.ElementHolder");
      Constructor holderConstructor = svgHolderClass.getDeclaredConstructor(int.class, svgDataClass);

      Class svgDrawableClass = Class.forName("cn.elravo.svg.SvgDrawable");
      Constructor drawableConstructor = svgDrawableClass.getDeclaredConstructor(svgHolderClass);

      Object instance = drawableConstructor.newInstance(holderConstructor.newInstance(0, icon));

      Method setDeviceScale = svgDrawableClass.getDeclaredMethod("setDeviceScale", float.class);
      setDeviceScale.invoke(instance, 1.0f);
      if (layer != -1) {
        Method setLayerColor = svgDrawableClass.getDeclaredMethod("setLayerColor", int.class, int.class);
        setLayerColor.invoke(instance, layer, color);
      }
      return (Drawable)instance;
    } catch (Exception e) {
      // DO NOTHING!
    }
    return null;
  }

  /**
   * Reads the NGTextView attributes, then sets the compound drawables first and the background
   * second. Any exception, such as a missing styleable field, ends the method silently and leaves
   * the view with what it already had.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  protected static void applyTextViewSvgAttributes(TextView v, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    try {
      // The styleable class is found from the context's package name at run time, so each
      // attribute index is fetched by field name; a field absent from R$styleable throws and ends
      // the method.
      Class r = Class.forName(v.getContext().getPackageName() + ".R$styleable");
      int[] NGTextView = (int[])r.getField("NGTextView").get(null);
      TypedArray a = v.getContext().obtainStyledAttributes(attrs, NGTextView, defStyleAttr, defStyleRes);

      // The tools_ pair wins: a tools_layer other than -1 is used together with tools_layerColor,
      // and the plain pair is not read.
      int layer = a.getInt(r.getField("NGTextView_tools_layer").getInt(null), -1);
      int color = a.getInt(r.getField("NGTextView_tools_layerColor").getInt(null), 0);
      // Layer and colour fall back together. If tools_layer is unset, a tools_layerColor that was
      // given is kept unless layerColor is set.
      if (layer == -1) {
        layer = a.getInt(r.getField("NGTextView_layer").getInt(null), -1);
        color = a.getInt(r.getField("NGTextView_layerColor").getInt(null), color);
      }
      // Giving only a colour, in either attribute, selects layer 0; for example, layerColor set
      // with both layer attributes unset gives layer 0 in that colour.
      if (layer == -1) {
        if (a.hasValue(r.getField("NGTextView_layerColor").getInt(null))
            || a.hasValue(r.getField("NGTextView_tools_layerColor").getInt(null))) {
          layer = 0;
        }
      }

      int layerTarget = -1;
      // Sizes use the same precedence: a tools_ value that is 0 or unset falls back to the plain
      // attribute, and 0 from both means no explicit size.
      int widthPx = a.getDimensionPixelSize(r.getField("NGTextView_tools_svgDrawableWidth").getInt(null), 0);
      int heightPx = a.getDimensionPixelSize(r.getField("NGTextView_tools_svgDrawableHeight").getInt(null), 0);
      if (widthPx == 0) {
        widthPx = a.getDimensionPixelSize(r.getField("NGTextView_svgDrawableWidth").getInt(null), 0);
      }
      if (heightPx == 0) {
        heightPx = a.getDimensionPixelSize(r.getField("NGTextView_svgDrawableHeight").getInt(null), 0);
      }

      // Resource ids are read for both attribute forms but used only in resource mode below; the
      // strings read next serve name mode.
      int backgroundId = a.getResourceId(r.getField("NGTextView_tools_svgBackground").getInt(null), 0);
      int leftId = a.getResourceId(r.getField("NGTextView_tools_svgDrawableLeft").getInt(null), 0);
      int topId = a.getResourceId(r.getField("NGTextView_tools_svgDrawableTop").getInt(null), 0);
      int rightId = a.getResourceId(r.getField("NGTextView_tools_svgDrawableRight").getInt(null), 0);
      int bottomId = a.getResourceId(r.getField("NGTextView_tools_svgDrawableBottom").getInt(null), 0);
      if (backgroundId == 0) {
        backgroundId = a.getResourceId(r.getField("NGTextView_svgBackground").getInt(null), 0);
      }
      if (leftId == 0) {
        leftId = a.getResourceId(r.getField("NGTextView_svgDrawableLeft").getInt(null), 0);
      }
      if (topId == 0) {
        topId = a.getResourceId(r.getField("NGTextView_svgDrawableTop").getInt(null), 0);
      }
      if (rightId == 0) {
        rightId = a.getResourceId(r.getField("NGTextView_svgDrawableRight").getInt(null), 0);
      }
      if (bottomId == 0) {
        bottomId = a.getResourceId(r.getField("NGTextView_svgDrawableBottom").getInt(null), 0);
      }

      String backgroundName = a.getString(r.getField("NGTextView_tools_svgBackground").getInt(null));
      String leftName = a.getString(r.getField("NGTextView_tools_svgDrawableLeft").getInt(null));
      String topName = a.getString(r.getField("NGTextView_tools_svgDrawableTop").getInt(null));
      String rightName = a.getString(r.getField("NGTextView_tools_svgDrawableRight").getInt(null));
      String bottomName = a.getString(r.getField("NGTextView_tools_svgDrawableBottom").getInt(null));
      if (TextUtils.isEmpty(backgroundName)) {
        backgroundName = a.getString(r.getField("NGTextView_svgBackground").getInt(null));
      }
      if (TextUtils.isEmpty(leftName)) {
        leftName = a.getString(r.getField("NGTextView_svgDrawableLeft").getInt(null));
      }
      if (TextUtils.isEmpty(topName)) {
        topName = a.getString(r.getField("NGTextView_svgDrawableTop").getInt(null));
      }
      if (TextUtils.isEmpty(rightName)) {
        rightName = a.getString(r.getField("NGTextView_svgDrawableRight").getInt(null));
      }
      if (TextUtils.isEmpty(bottomName)) {
        bottomName = a.getString(r.getField("NGTextView_svgDrawableBottom").getInt(null));
      }

      // Name mode is chosen for the whole view as soon as any single slot contains "@raw/"; in
      // that mode the ids read above are ignored.
      boolean isFromResources = !((backgroundName != null && backgroundName.contains(RAW_PREFIX))
          || (leftName != null && leftName.contains(RAW_PREFIX))
          || (topName != null && topName.contains(RAW_PREFIX))
          || (rightName != null && rightName.contains(RAW_PREFIX))
          || (bottomName != null && bottomName.contains(RAW_PREFIX)));

      backgroundName = stripRawPrefix(backgroundName);
      leftName = stripRawPrefix(leftName);
      topName = stripRawPrefix(topName);
      rightName = stripRawPrefix(rightName);
      bottomName = stripRawPrefix(bottomName);


      // In resource mode the target is an integer attribute, and each slot name is the entry part
      // of the resource name; for example, "com.example.app:drawable/ic_star" gives ic_star.
      if (isFromResources) {
        layerTarget = a.getInt(r.getField("NGTextView_tools_layerTarget").getInt(null), -1);
        if (layerTarget == -1) {
          layerTarget = a.getInt(r.getField("NGTextView_layerTarget").getInt(null), -1);
        }
        if (leftId != 0) {
          leftName = v.getResources().getResourceName(leftId).split("/")[1];
        } else {
          // An empty name makes loadNamedSvgSized return null for that slot.
          leftName = "";
        }
        if (topId != 0) {
          topName = v.getResources().getResourceName(topId).split("/")[1];
        } else {
          topName = "";
        }
        if (rightId != 0) {
          rightName = v.getResources().getResourceName(rightId).split("/")[1];
        } else {
          rightName = "";
        }
        if (bottomId != 0) {
          bottomName = v.getResources().getResourceName(bottomId).split("/")[1];
        } else {
          bottomName = "";
        }
        if (backgroundId != 0) {
          backgroundName = v.getResources().getResourceName(backgroundId).split("/")[1];
        } else {
          backgroundName = "";
        }
      } else {
            // In name mode the target attribute is a word such as "top", converted by
            // layerTargetFromName; an unknown or absent word yields -1.
            layerTarget = layerTargetFromName(a.getString(r.getField("NGTextView_tools_layerTarget").getInt(null)));
            if (layerTarget == -1) {
              layerTarget = layerTargetFromName(a.getString(r.getField("NGTextView_layerTarget").getInt(null)));
            }
      }

      // With no explicit target, the tint goes to the first non-empty slot in the order left, top,
      // right, bottom, background.
      if (layerTarget == -1) {
        layerTarget = chooseLayerTargetFromFive(leftName, topName, rightName, bottomName, backgroundName);
      }

      Drawable leftDrawable = loadLeftSvg(v.getContext(), leftName, layer, color, widthPx, heightPx, layerTarget);
      // A drawable whose width is still 0 (no explicit size, or height 0) is sized to its
      // intrinsic dimensions, because setCompoundDrawables draws with the bounds already set on
      // each drawable.
      if (leftDrawable != null && leftDrawable.getBounds().width() == 0) {
          leftDrawable.setBounds(0,0,leftDrawable.getIntrinsicWidth(),leftDrawable.getIntrinsicHeight());
      }
      Drawable topDrawable = loadTopSvg(v.getContext(), topName, layer, color, widthPx, heightPx, layerTarget);
      if (topDrawable != null && topDrawable.getBounds().width() == 0) {
          topDrawable.setBounds(0,0,topDrawable.getIntrinsicWidth(),topDrawable.getIntrinsicHeight());
      }
      Drawable rightDrawable = loadRightSvg(v.getContext(), rightName, layer, color, widthPx, heightPx, layerTarget);
      if (rightDrawable != null && rightDrawable.getBounds().width() == 0) {
          rightDrawable.setBounds(0,0,rightDrawable.getIntrinsicWidth(),rightDrawable.getIntrinsicHeight());
      }
      Drawable bottomDrawable = loadBottomSvg(v.getContext(), bottomName, layer, color, widthPx, heightPx, layerTarget);
      if (bottomDrawable != null && bottomDrawable.getBounds().width() == 0) {
        bottomDrawable.setBounds(0, 0, bottomDrawable.getIntrinsicWidth(), bottomDrawable.getIntrinsicHeight());
      }
      // Compound drawables are replaced only if at least one slot loaded; otherwise any drawables
      // set earlier stay.
      if (leftDrawable != null || topDrawable != null || rightDrawable != null || bottomDrawable != null) {
        v.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
      }

      // A null result, from an empty name or a failed load, leaves the current background in
      // place.
      Drawable background = loadBackgroundSvg(v.getContext(), backgroundName, layer, color, layerTarget);
      if (background != null) {
        v.setBackground(background);
      }

      a.recycle();
    } catch (Exception ignored) {
    }
  }

  private static String stripRawPrefix(String name) {
    return name != null && name.contains(RAW_PREFIX) ? name.substring(RAW_PREFIX.length()) : name;
  }

  // Layer targets: 0 = src, 1 = background, 2 = left, 3 = top, 4 = right, 5 = bottom
  private static int layerTargetFromName(String name) {
    // Matches are exact and case-sensitive. No word maps to 0 (src), so in name mode an ImageView
    // reaches src only through chooseLayerTargetFromTwo.
    if (!TextUtils.isEmpty(name)) {
      switch (name) {
        case "background":
          return 1;
        case "left":
          return 2;
        case "top":
          return 3;
        case "right":
          return 4;
        case "bottom":
          return 5;
      }
    }
    return -1;
  }

  /**
   * Priority matters only when several slots are set; for example, non-empty topName and
   * backgroundName give 3, so the background loads untinted.
   */
  private static int chooseLayerTargetFromFive(String leftName, String topName, String rightName, String bottomName, String backgroundName) {
    if (!TextUtils.isEmpty(leftName)) {
      return 2;
    } else if (!TextUtils.isEmpty(topName)) {
      return 3;
    } else if (!TextUtils.isEmpty(rightName)) {
      return 4;
    } else if (!TextUtils.isEmpty(bottomName)) {
      return 5;
    } else if (!TextUtils.isEmpty(backgroundName)) {
      return 1;
    } else {
      return -1;
    }
  }

  /**
   * The same rule for an ImageView: src wins over background, and -1 means no slot gets the tint.
   */
  private static int chooseLayerTargetFromTwo(String srcName, String backgroundName) {
    if (!TextUtils.isEmpty(srcName)) {
      return 0;
    } else if (!TextUtils.isEmpty(backgroundName)) {
      return 1;
    } else {
      return -1;
    }
  }

  /**
   * Reads the NGView attributes and sets only a background. With no layer target involved, that
   * single background is tinted whenever the layer is not -1.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  protected static void applyViewGroupSvgAttributes(ViewGroup v, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    try {
      Class r = Class.forName(v.getContext().getPackageName() + ".R$styleable");
      int[] NGTextView = (int[])r.getField("NGView").get(null);
      TypedArray a = v.getContext().obtainStyledAttributes(attrs, NGTextView, defStyleAttr, defStyleRes);

      boolean isFromResources;

      int layer = a.getInt(r.getField("NGView_tools_layer").getInt(null), -1);
      int color = a.getInt(r.getField("NGView_tools_layerColor").getInt(null), 0);
      if (layer == -1) {
        layer = a.getInt(r.getField("NGView_layer").getInt(null), -1);
        color = a.getInt(r.getField("NGView_layerColor").getInt(null), 0);
      }
      if (layer == -1) {
        if (a.hasValue(r.getField("NGView_layerColor").getInt(null))
            || a.hasValue(r.getField("NGView_tools_layerColor").getInt(null))) {
          layer = 0;
        }
      }

      String backgroundName = a.getString(r.getField("NGView_tools_svgBackground").getInt(null));
      if (TextUtils.isEmpty(backgroundName)) {
        backgroundName = a.getString(r.getField("NGView_svgBackground").getInt(null));
      }
      // There is only one slot, so name mode depends on this string alone.
      isFromResources = !(backgroundName != null && backgroundName.contains(RAW_PREFIX));

      backgroundName = stripRawPrefix(backgroundName);

      // In resource mode the tools_ svgBackground id is read first, then the plain one.
      if (isFromResources) {

        int backgroundId = a.getResourceId(r.getField("NGView_tools_svgBackground").getInt(null), 0);
        if (backgroundId == 0) {
          backgroundId = a.getResourceId(r.getField("NGView_svgBackground").getInt(null), 0);
        }

        if (backgroundId != 0) {
          backgroundName = v.getResources().getResourceName(backgroundId).split("/")[1];
        } else {
          backgroundName = "";
        }
      }

      // An empty backgroundName, as in resource mode with no id, returns null, and the existing
      // background stays.
      Drawable background = loadNamedSvgTinted(v.getContext(), backgroundName, layer, color);
      if (background != null) {
        v.setBackground(background);
      }
      a.recycle();
    } catch (Exception ignored) {
    }
  }


  /**
   * Reads the NGSVGImageView attributes and loads a background and an image source, each tinted
   * only if it is the layer target.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  protected static void applyImageViewSvgAttributes(ImageView v, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    try {
      Class r = Class.forName(v.getContext().getPackageName() + ".R$styleable");
      int[] NGTextView = (int[])r.getField("NGSVGImageView").get(null);
      TypedArray a = v.getContext().obtainStyledAttributes(attrs, NGTextView, defStyleAttr, defStyleRes);

      boolean isFromResources;

      int layer = a.getInt(r.getField("NGSVGImageView_tools_layer").getInt(null), -1);
      int color = a.getInt(r.getField("NGSVGImageView_tools_layerColor").getInt(null), 0);
      if (layer == -1) {
        layer = a.getInt(r.getField("NGSVGImageView_layer").getInt(null), -1);
        color = a.getInt(r.getField("NGSVGImageView_layerColor").getInt(null), 0);
      }
      if (layer == -1) {
        if (a.hasValue(r.getField("NGSVGImageView_layerColor").getInt(null))
            || a.hasValue(r.getField("NGSVGImageView_tools_layerColor").getInt(null))) {
          layer = 0;
        }
      }

      int layerTarget = -1;

      // As in the TextView path, ids and strings are both read, and a "@raw/" prefix on either
      // string decides the mode for both slots.
      int backgroundId = a.getResourceId(r.getField("NGSVGImageView_tools_svgBackground").getInt(null), 0);
      int srcId = a.getResourceId(r.getField("NGSVGImageView_tools_svgSrc").getInt(null), 0);
      if (backgroundId == 0) {
        backgroundId = a.getResourceId(r.getField("NGSVGImageView_svgBackground").getInt(null), 0);
      }
      if (srcId == 0) {
        srcId = a.getResourceId(r.getField("NGSVGImageView_svgSrc").getInt(null), 0);
      }

      String backgroundName = a.getString(r.getField("NGSVGImageView_tools_svgBackground").getInt(null));
      String srcName = a.getString(r.getField("NGSVGImageView_tools_svgSrc").getInt(null));
      if (TextUtils.isEmpty(backgroundName)) {
        backgroundName = a.getString(r.getField("NGSVGImageView_svgBackground").getInt(null));
      }
      if (TextUtils.isEmpty(srcName)) {
        srcName = a.getString(r.getField("NGSVGImageView_svgSrc").getInt(null));
      }

      isFromResources = !((backgroundName != null && backgroundName.contains(RAW_PREFIX))
          || (srcName != null && srcName.contains(RAW_PREFIX)));

      backgroundName = stripRawPrefix(backgroundName);
      srcName = stripRawPrefix(srcName);


      if (isFromResources) {
        layerTarget = a.getInt(r.getField("NGSVGImageView_tools_layerTarget").getInt(null), -1);
        if (layerTarget == -1) {
          layerTarget = a.getInt(r.getField("NGSVGImageView_layerTarget").getInt(null), -1);
        }
        if (backgroundId != 0) {
          backgroundName = v.getResources().getResourceName(backgroundId).split("/")[1];
        } else {
          backgroundName = "";
        }

        if (srcId != 0) {
          srcName = v.getResources().getResourceName(srcId).split("/")[1];
        } else {
          srcName = "";
        }
      } else {
        layerTarget = layerTargetFromName(a.getString(r.getField("NGSVGImageView_tools_layerTarget").getInt(null)));
        if (layerTarget == -1) {
          layerTarget = layerTargetFromName(a.getString(r.getField("NGSVGImageView_layerTarget").getInt(null)));
        }
      }

      if (layerTarget == -1) {
        layerTarget = chooseLayerTargetFromTwo(srcName, backgroundName);
      }

      // These setters run even when the load returned null, so an unset or unloadable slot clears
      // the view's background or image.
      Drawable background = loadBackgroundSvg(v.getContext(), backgroundName, layer, color, layerTarget);
      v.setBackground(background);
      Drawable src = loadSrcSvg(v.getContext(), srcName, layer, color, layerTarget);
      v.setImageDrawable(src);
      a.recycle();
    } catch (Exception e) {
    }
  }

  /**
   * Returns the inverse of DrawableHelper.isDelegateSet(), so SVG use is reported only when no
   * delegate is set.
   */
  protected static boolean shouldUseSvg() {
    return !DrawableHelper.isDelegateSet();
  }

}
