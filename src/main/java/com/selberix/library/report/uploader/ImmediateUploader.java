/*
 * Sends each report on its own as soon as upload is called, using only the report's raw line. It
 * is the fallback uploader that ReportManager.register creates when none is given. Reports without
 * raw text, such as those with only structured fields, are skipped. No callback is passed, so
 * outcomes show only in ByteUploader's logs.
 */
package com.selberix.library.report.uploader;

import android.content.Context;

import com.selberix.library.report.CommonParamProvider;
import com.selberix.library.report.Report;
import com.selberix.library.report.ReportUploader;
import com.selberix.library.report.transport.ByteUploader;
import com.selberix.library.report.transport.Encryptor;

import java.util.Collections;
import java.util.List;

/**
 * 立即上传者
 *
 */
public class ImmediateUploader extends ReportUploader {

    private final ByteUploader byteUploader;

    public ImmediateUploader(Context context, String domain, CommonParamProvider paramProvider, Encryptor encryptor) {
        this.byteUploader = new ByteUploader(context, domain, paramProvider, encryptor);
    }

    @Override
    public void upload(Report report) {
        if (report == null) {
            return;
        }
        String content = toRawString(report);
        if (content != null && content.length() > 0) {
            List<String> contents = Collections.singletonList(content);
            byteUploader.upload(getType(), contents, null);
        }
    }

    @Override
    public String toRawString(Report report) {
        return report.getRaw();
    }
}
