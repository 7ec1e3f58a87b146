// Stand-in for the Taobao uikit (outside SDK): a feature attached to a host view of TUrlImageView.
package com.taobao.uikit.feature.features;

import android.graphics.drawable.Drawable;

public abstract class AbsFeature<T> {
    private T host;

    public void setHost(T host) {
        this.host = host;
    }

    public T getHost() {
        return host;
    }

    /** Changes the drawable the host is about to show. */
    public Drawable transform(Drawable drawable) {
        return drawable;
    }
}
