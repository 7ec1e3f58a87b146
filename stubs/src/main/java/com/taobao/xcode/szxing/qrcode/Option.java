// Stand-in for the szxing QR SDK (not served): how a QR bitmap is drawn.
package com.taobao.xcode.szxing.qrcode;

import com.taobao.xcode.szxing.qrcode.decoder.ErrorCorrectionLevel;

public class Option {
    int backgroundColor = 0xFFFFFFFF;
    int foregroundColor = 0xFF000000;
    ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.M;
    int margin = 4;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
    }

    public void setErrorCorrectionLevel(ErrorCorrectionLevel level) {
        errorCorrectionLevel = level;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }
}
