/*
 * Supplies a Context-based nonce and per-line suffix for byte uploads.
 */
package com.selberix.library.report;

import android.content.Context;

/**
 * Basa通用埋点参数供应者
 *
 */
public interface CommonParamProvider {

    long getNonce(Context context);

    String getSuffix(Context context);
}
