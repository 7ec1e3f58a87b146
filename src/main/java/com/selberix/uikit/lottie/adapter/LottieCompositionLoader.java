/*
 * Loads a Lottie composition from an asset file name in the background and, once it arrives, gives
 * it to the half-scale drawable and rebinds that drawable to its ImageView host.
 */
package com.selberix.uikit.lottie.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

/**
 * LottieComposition 异步加载
 *
 */
public class LottieCompositionLoader {

    public static void load(Context context, final HalfScaleLottieDrawable drawable, String compositionName) {
        LottieComposition.Factory.fromAssetFileName(context, compositionName, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                drawable.setComposition(composition);

                // Clearing the ImageView first and then setting the same drawable again makes the
                // view rebind and re-read the drawable's size, which only changes now that the
                // composition is set.
                final Drawable.Callback callback = drawable.getCallback();
                if (callback instanceof ImageView) {
                    ((ImageView) callback).setImageDrawable(null);
                    ((ImageView) callback).setImageDrawable(drawable);
                }
            }
        });

    }

}
