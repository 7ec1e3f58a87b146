/*
 * Receives batched log text from the AC log library and uploads it. It splits the text into lines
 * and sends them through ByteUploader under a fixed business id, with request parameters from
 * AcLogParamsProvider and encryption from AcLogEncryptor. It then reports success or failure to
 * the library's CompletionCallback.
 */
package com.selberix.wegame.core.platformadapter.aclog;

import android.content.Context;
import android.text.TextUtils;

import com.selberix.library.aclog.CompletionCallback;
import com.selberix.library.aclog.LogCallback;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.library.report.transport.ByteUploader;
import com.selberix.wegame.core.platformadapter.aclog2.AcLogEncryptor;
import com.selberix.wegame.core.platformadapter.aclog2.AcLogParamsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * AC日志上传
 */
public class AcLogUploader implements LogCallback {

    /**
     * Business id sent with every upload from this class.
     */
    private static final String UPLOAD_BIZ_ID = "5001";

    private ByteUploader uploader;

    public AcLogUploader(Context context, String headerId, String aclogDomain, String aclogKey) {
        uploader = new ByteUploader(context, aclogDomain,
                new AcLogParamsProvider(), new AcLogEncryptor(headerId, aclogKey));
    }

    @Override
    public void onResult(String logs, final CompletionCallback callback) {
        // For null or empty logs nothing is uploaded and the callback is never invoked.
        if (!TextUtils.isEmpty(logs)) {
            // String.split drops trailing empty strings: "a\nb\n" gives ["a", "b"], but "a\n\nb"
            // keeps the empty middle line. Because logs is not empty, the array has at least one
            // element.
            String[] content = logs.split("\\n");

            List<String> data = null;
            if (content != null && content.length > 0) {
                data = new ArrayList<>(content.length);
                for (String s : content) {
                    data.add(s);
                }
            }
            uploader.upload(UPLOAD_BIZ_ID, data, new ErrorCallback<Void>() {
                @Override
                public void onError(int errorCode, String target) {
                    Logger.error("acLog#upload# failed: [%d] %s", errorCode, target);
                    if (callback != null) {
                        // The error code and target go into the message of a RuntimeException
                        // handed to the callback.
                        target = String.format(Locale.ROOT, "upload fail: [%d] %s", errorCode, target);
                        callback.onError(new RuntimeException(target));
                    }
                }

                @Override
                public void onResult(Void target) {
                    Logger.error("acLog#upload# success");
                    String.format(Locale.ROOT, "upload fail: [%d] %s", 0, "target");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }
}
