/*
 * Stateless helpers for views, units, colours, drawables and the soft keyboard; each method works
 * only from the Context, View or values passed in. Many of them catch exceptions and return a
 * fallback such as false, null, "0x0" or a caller's default instead of throwing. Keyboard methods
 * go through InputMethodManager, and reflection reaches hidden StateListDrawable methods.
 */
package com.selberix.uikit.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.selberix.library.log.Logger;

import java.lang.reflect.Method;

public final class UiUtils {

	/**
	 * 将 dp 转化为 px 单位长度；
	 *
	 * @param dp	需要转化的 dp 单位长度
	 */
	public static float dpToPx(Context context, float dp) {
		// A null context yields -1 instead of a length.
		return context == null ? -1 : dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 将 px 转化为 dp 单位长度；
	 * @param px	需要转化的 px 单位长度
	 * @return		返回转化后的数值（float）
	 */
	public static float pxToDp(Context context, float px) {
		return context == null ? -1 : px / context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 将 dp 转化为 px 单位长度
	 * @param dp	传入的 dp 单位长度
	 * @return		最近接的整型 px 长度
	 * @see UiUtils#dpToPx(Context, float)
	 */
	public static int dpToPxRounded(Context context, float dp) {
		// Rounds half away from zero: 1.5 dp at density 3 is 4.5, giving 5, and -1.5 dp is -4.5,
		// giving -5. With a null context the -1 result becomes 0 for a positive dp.
		return (int) (dpToPx(context, dp) + 0.5f * (dp >= 0 ? 1 : -1));
	}

	/**
	 * 精确到 int 型 dp；
	 *
	 * @param px	传入的 px 单位长度
	 * @return		最近接的整型 dp 长度
	 * @see UiUtils#pxToDp(Context, float)
	 */
	public static int pxToDpRounded(Context context, float px) {
		// Same rounding as dpToPxRounded, e.g. 5 px at density 2 is 2.5, giving 3.
		return (int) (pxToDp(context, px) + 0.5f * (px >= 0 ? 1 : -1));
	}

	/**
	 * 设置 View 的背景 Drawable.
	 */
	public static void setBackground(View view, Drawable drawable) {
		// setBackground exists from API 16; older releases use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 切换软键盘
	 */
	public static void toggleKeyboard(Context context) {
        if (context == null) {
            return;
        }

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags of 0 toggle without show or hide hints; any exception is printed and ignored.
            inputMethodManager.toggleSoftInput(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 弹出指定view的软键盘
	 */
	public static void showKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 隐藏软件键盘
	 * @param windowToken 直接调用到 InputMethodManager.hideSoftInputFromWindow()
	 */
	public static boolean hideSoftInput(Context context, IBinder windowToken) {
		if (context == null) {
			return false;
		}

        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Returns false without hiding when no view is active in the input method.
            if (inputManager.isActive()) {
                return inputManager.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return false;
	}

	public static boolean hideSoftInputFromActivity(Activity activity) {
		boolean hidden = false;
        try {
            if (activity == null) {
                return false;
            }
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the decor view's window token, so it hides input for the whole Activity window.
            hidden = inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return hidden;
	}

	/**
	 * 访问系统 API 获取屏幕尺寸（去除标题栏和 Softkey Bar 之后的尺寸）
	 * @param context {@link android.content.Context}
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static Point getScreenSize(Context context) {
		Point size = new Point();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();
		// getSize is used above API 13 and the deprecated getWidth and getHeight below it. A null
		// context throws here, since nothing is caught.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
		} else {
			size.set(display.getWidth(), display.getHeight());
		}
		return size;
	}

	@ColorInt
	public static int parseColorOr(String colorString, @ColorInt int defaultColor) {
		// Every path reassigns color. Empty or null input, and strings that Color.parseColor
		// rejects with IllegalArgumentException, give defaultColor; e.g. "#FF0000" gives
		// 0xFFFF0000.
		int color = Color.TRANSPARENT;
		try {
			if (!TextUtils.isEmpty(colorString)) {
				color = Color.parseColor(colorString);
			} else {
				color = defaultColor;
			}
		} catch (Exception e) {
			color = defaultColor;
		}
		return color;
	}


	/**
	 * 生成一个颜色变化的效果; 返回一个新的Color
	 * @param ratio 0.1~1.0
	 * @param colorStart 变化的起始色
	 * @param colorEnd	变化的结束色
	 * @return 生成的中间色
	 */
	public static int blendColors(float ratio,int colorStart,int colorEnd){
		// The & 0xFF after each shift drops the sign extension that >> adds to colours whose alpha
		// is 0x80 or more.
		int alpha = (colorStart >> 24) & 0xFF;
		int red = (colorStart >> 16) & 0xFF;
		int green = (colorStart >> 8) & 0xFF;
		int blue = colorStart & 0xFF;
		// Each channel moves from start toward end by ratio, truncated: ratio 0.5 from 0xFF000000
		// to 0xFFFFFFFF gives 0xFF7F7F7F, ratio 0 returns colorStart and ratio 1 returns colorEnd.
		// Ratio must stay within 0..1 to keep each channel in 0..255, because channels are not
		// masked before the final shifts.
		alpha = alpha + (int)((((colorEnd >> 24) & 0xFF) - alpha) * ratio);
		red = red + (int)((((colorEnd >> 16) & 0xFF) - red) * ratio);
		green = green + (int)((((colorEnd >> 8) & 0xFF) - green) * ratio);
		blue = blue + (int)(((colorEnd & 0xFF) - blue) * ratio);
		return alpha << 24 | red << 16 | green << 8 | blue;
	}

	/**
	 * 将此视图移除父部件。
	 *
	 * @param view 要从父部件移除的 View
	 * @return {@code true} 如果视图被解除或 {@code false} 如果父型不是 {@link android.view.ViewGroup}
	 */
	public static boolean removeFromParent(View view) {
		// A null parent, or any parent that is not a ViewGroup, gives false and leaves the view
		// untouched.
		ViewParent viewParent = view.getParent();
		if (viewParent instanceof ViewGroup) {
			((ViewGroup) viewParent).removeView(view);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the state drawable based on the specified state from {@link android.graphics.drawable.StateListDrawable}, return null if failed;
	 */
	public static Drawable getStateDrawable(StateListDrawable stateListDrawable, int[] state) {
		Drawable drawable = null;
		try {
			// Both methods are looked up by reflection. Any failure, including a null index, is
			// logged and yields null.
			Method getStateDrawableIndexMethod = StateListDrawable.class.getMethod("getStateDrawableIndex", int[].class);
			Method getStateDrawableMethod = StateListDrawable.class.getMethod("getStateDrawable", int.class);

			Integer boxedIndex = (Integer) getStateDrawableIndexMethod.invoke(stateListDrawable, new Object[] { state });
			int index = boxedIndex.intValue();
			drawable = (Drawable) getStateDrawableMethod.invoke(stateListDrawable, index);
		} catch (Exception e) {
			Logger.warn(e);
			drawable = null;
		}
		return drawable;
	}

	public static Drawable mutableCopy(Drawable original) {
		if (original == null) {
			return null;
		}
		// A fresh drawable from the ConstantState lets mutate() change it without touching state
		// shared with the original; without a ConstantState the original instance itself is
		// wrapped.
		@SuppressLint("NewApi") Drawable.ConstantState state = original.getConstantState();
		Drawable copy = DrawableCompat.wrap(state == null ? original : state.newDrawable()).mutate();
		// Bounds are set to the intrinsic size, which is -1 for drawables that have none.
		copy.setBounds(0, 0, original.getIntrinsicWidth(), original.getIntrinsicHeight());
		return copy;
	}

   /**
     * 返回屏幕尺寸字符串，格式为 宽x高
     */
	public static String getScreenSizeString(Context context){
		String screenSize = "0x0";
		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			// Raw display size from the deprecated getters, e.g. "1080x1920"; any failure leaves
			// "0x0".
			screenSize = d.getWidth() + "x" + d.getHeight();
		} catch (Exception e) {}
		return screenSize;
	}

	/**
	 * 从attrs中的取得资源id值。
	 */
	public static int getResourceIdFromAttrs(Context context, int[] set, int attrid, int defaultValue) {
		int resourceId = defaultValue;
		try {
			// obtainStyledAttributes(int[]) resolves the attributes against the context's theme,
			// and attrid is an index into set, not an attribute id.
			TypedArray ta = context.obtainStyledAttributes(set);
			if (ta != null) {
				// Keeps defaultValue when the entry is not a resource or an exception occurs; the
				// TypedArray is recycled once it has been read.
				resourceId = ta.getResourceId(attrid, resourceId);
				ta.recycle();
			}
		} catch (Exception e) {

		}

		return resourceId;
	}
}
