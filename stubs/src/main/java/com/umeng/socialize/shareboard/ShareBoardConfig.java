// Stand-in for the Umeng share SDK (not rebuilt): sharing and QQ/WeChat sign-in reach the platform app only
// when it is installed; there is no platform service here, so authorization always ends in onError.
package com.umeng.socialize.shareboard;

/** The share board's look, under the names its callers use; the board here is a plain list. */
public class ShareBoardConfig {
    /** The board's position: at the bottom. */
    public static final int d = 0;

    private boolean title;
    private boolean cancelButton;
    private boolean indicator;
    private int background;
    private int position;
    private int indicatorNormal;
    private int indicatorSelected;

    public ShareBoardConfig c(boolean showTitle) {
        this.title = showTitle;
        return this;
    }

    public ShareBoardConfig b(boolean showCancel) {
        this.cancelButton = showCancel;
        return this;
    }

    public ShareBoardConfig d(boolean showIndicator) {
        this.indicator = showIndicator;
        return this;
    }

    public ShareBoardConfig d(int backgroundColor) {
        this.background = backgroundColor;
        return this;
    }

    public ShareBoardConfig f(int position) {
        this.position = position;
        return this;
    }

    public ShareBoardConfig d(int normalColor, int selectedColor) {
        this.indicatorNormal = normalColor;
        this.indicatorSelected = selectedColor;
        return this;
    }
}
