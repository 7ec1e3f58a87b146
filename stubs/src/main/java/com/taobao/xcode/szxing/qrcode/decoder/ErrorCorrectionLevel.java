// Stand-in for the szxing QR SDK (not served): error correction levels, handed on to zxing's.
package com.taobao.xcode.szxing.qrcode.decoder;

public enum ErrorCorrectionLevel {
    L, M, Q, H
}
