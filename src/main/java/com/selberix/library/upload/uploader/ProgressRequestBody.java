package com.selberix.library.upload.uploader;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mbg.maga.android.core.http.aa;
import com.alibaba.mbg.maga.android.core.http.v;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ProgressRequestBody extends aa {

    private final File file;
    private final v contentType;
    private final ProgressListener listener;

    private static final int BUFFER_SIZE = 4096;

    public ProgressRequestBody(File file, v contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public v b() {
        return contentType;
    }

    @Override
    public long c() throws IOException {
        return file.length();
    }

    @Override
    public void a(com.alibaba.mbg.maga.android.core.okio.d sink) throws IOException {

        File file = this.file;
        int bufferSize = BUFFER_SIZE;
        long total = file.length();
        long progress = 0;
        int read = 0;
        byte[] buffer = new byte[bufferSize];
        FileInputStream in = new FileInputStream(file);
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {
                // progress is reported on the main thread before each chunk is written
                ProgressRunnable progressRunnable = new ProgressRunnable(progress, total);
                handler.post(progressRunnable);
                progress += read;
                sink.c(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    private class ProgressRunnable implements Runnable {

        private long offset;
        private long total;

        public ProgressRunnable(long offset, long total) {
            this.offset = offset;
            this.total = total;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onProgress((int) (offset * 100 / total));
            }
        }
    }

}
