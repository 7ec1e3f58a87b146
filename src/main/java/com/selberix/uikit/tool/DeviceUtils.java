/*
 * Static helpers that read display and device data, caching some of it in static fields. density
 * and screenWidthDp are filled on the first successful call and then returned whatever Context is
 * passed later. getStatusBarHeight and getSystemProperty use reflection on platform-internal
 * classes and return 0 or null when that fails. RomUtils reads the MIUI properties through
 * getSystemProperty.
 */
package com.selberix.uikit.tool;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class DeviceUtils {
	private static DisplayMetrics displayMetrics;
    private static int screenWidthDp = 0;
	
	/**
	 * -1 means not yet read; the density from the first Context is kept for all later calls.
	 */
	private static float density = -1;
	
	public static float getDensity(Context context) {
		if(density < 0) {
			density = context.getResources().getDisplayMetrics().density;
		}
		
		return density;
	}

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Class<?> c;
        Object obj;
        Field field;
        int x, sbar;
        try {
            //获取	status_bar_height资源的ID
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // field.get yields a boxed int, which is parsed back from its string form.
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
            statusBarHeight = sbar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


	public static Display getDefaultDisplay(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if(windowManager == null) {
			return null;
		}
		return windowManager.getDefaultDisplay();
	}
	
	@SuppressWarnings("deprecation")
	public static int getDisplayWidth(Context context) {
		Display defaultDisplay = getDefaultDisplay(context);
		// Returns 0 when no window manager is available.
		return defaultDisplay != null ? defaultDisplay.getWidth() : 0;
	}
	
	public static int getScreenWidthDp(Context context) {
		// 0 means not computed, so a failed lookup is tried again on the next call.
		if(screenWidthDp == 0) {
			if(displayMetrics != null && displayMetrics.density != 0) {
				// Example: 1080 px at density 3.0 gives 360 dp; fractions are truncated.
				screenWidthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
			} else {
				Display defaultDisplay = DeviceUtils.getDefaultDisplay(context);
				displayMetrics = new DisplayMetrics();
				if(defaultDisplay != null) {
					defaultDisplay.getMetrics(displayMetrics);
				}
				// If getMetrics was not called, density stays 0 and so does screenWidthDp. The
				// next call then takes this branch again, because the check above needs a non-zero
				// density.
				if(displayMetrics.density != 0) {
					screenWidthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
				}
			}
		}
		
		return screenWidthDp;
	}
	
	/** To query a String property in system */
	public static String getSystemProperty(String propName) {
		String result = null;
		try {
			Class<?> props= Class.forName("android.os.SystemProperties");
			// The static get(String) is called through reflection; any exception is swallowed and
			// null returned, which RomUtils treats like an empty value.
			Object value = props.getDeclaredMethod("get",String.class).invoke(props, propName);
			if (value != null) {
				result = value.toString();
			}
		} catch (Exception e) {
		}
		
		return result;
	}

	public static String getHardware() {
		return Build.HARDWARE;
	}

	@SuppressLint("NewApi")
    public static void copyToClipboard(Context context, CharSequence text) {
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
