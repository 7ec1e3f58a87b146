// Stand-in for the Taobao uikit (outside SDK): the options of one TUrlImageView load (its bitmap processors).
package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class PhenixOptions {
    public BitmapProcessor[] bitmapProcessors;

    public PhenixOptions bitmapProcessors(BitmapProcessor... processors) {
        bitmapProcessors = processors;
        return this;
    }
}
