/*
 * Lottie drawable that halves every scale passed to setScale, so a new one starts at 0.5.
 */
package com.selberix.uikit.lottie.adapter;

import com.airbnb.lottie.LottieDrawable;

/**
 * 尺寸 * 0.5
 *
 */
public class HalfScaleLottieDrawable extends LottieDrawable {

    public HalfScaleLottieDrawable() {
        setScale(1.0f);
    }

    @Override
    public void setScale(float scale) {
        // 缩放尺寸减半
        super.setScale(scale * 0.5f);
    }
}
