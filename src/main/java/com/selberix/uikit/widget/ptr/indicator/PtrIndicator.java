package com.selberix.uikit.widget.ptr.indicator;

/**
 * How far the header is pulled, read from the pull-to-refresh library's indicator.
 */
public class PtrIndicator {
    private final in.srain.cube.views.ptr.indicator.PtrIndicator indicator;

    public PtrIndicator(in.srain.cube.views.ptr.indicator.PtrIndicator indicator) {
        this.indicator = indicator;
    }

    /** The pulled distance over the header's height: 1 is a full header. */
    public float getCurrentPercent() {
        return indicator.getCurrentPercent();
    }
}
