/*
 * Hook run by ReportManager.commit to edit a builder before it is built and uploaded.
 */
package com.selberix.library.report;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 针对埋点在写入之前的额外处理
 *
 */
public interface ReportHandler {

    void handle(@NonNull Context context, @NonNull Report.Builder builder);
}
