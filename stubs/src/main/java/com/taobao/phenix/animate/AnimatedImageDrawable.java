// Stand-in for the Phenix image library (outside SDK): an animated image; this loader decodes still images only.
package com.taobao.phenix.animate;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

public abstract class AnimatedImageDrawable extends BitmapDrawable implements Animatable {
}
