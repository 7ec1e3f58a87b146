package com.selberix.uikit.lottie.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.airbnb.lottie.f;
import com.airbnb.lottie.j;

/**
 * LottieComposition 异步加载
 *
 */
public class LottieCompositionLoader {

    /**
     * Loading is asynchronous. The drawable gets its composition only inside the callback, so it
     * is not set yet when this method returns.
     */
    public static void load(Context context, final HalfScaleLottieDrawable drawable, String compositionName) {
        f.a.a(context, compositionName, new j() {
            @Override
            public void a(f f_1) {
                drawable.a(f_1);

                // Clearing the drawable and then setting it again makes the ImageView re-read its
                // size. Passing the same instance again alone would be ignored.
                final Drawable.Callback callback = drawable.getCallback();
                if (callback instanceof ImageView) {
                    ((ImageView) callback).setImageDrawable(null);
                    ((ImageView) callback).setImageDrawable(drawable);
                }
            }
        });

    }

}
