package cn.brivovia.aegissdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen metrics for the challenge dialog (set with init, cleared with init(null)) and for the
 * security data.
 */
public class DisplayInfo {
    private static float sDensity = 1f;

    public static void init(Context context) {
        sDensity = context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * sDensity);
    }

    /** Width, height (px) and density dpi of the screen. */
    public static JSONObject getDp(Context context) throws JSONException {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        JSONObject dp = new JSONObject();
        dp.put("w", dm.widthPixels);
        dp.put("h", dm.heightPixels);
        dp.put("dpi", dm.densityDpi);
        return dp;
    }
}
