/*
 * Supplies a file's bytes as a request body while reporting read progress to a listener. bytes
 * reads the whole file into memory in 4096-byte chunks. For each chunk it posts one percentage to
 * the main thread through ProgressRunnable.
 */
package com.selberix.library.upload.uploader;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mbg.maga.android.core.http.MediaType;
import com.alibaba.mbg.maga.android.core.http.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ProgressRequestBody extends RequestBody {

    private final File file;
    private final MediaType contentType;
    private final ProgressListener listener;

    private static final int BUFFER_SIZE = 4096;

    public ProgressRequestBody(File file, MediaType contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    /**
     * Reads the file into the body, reporting the share read so far before each chunk.
     */
    @Override
    public byte[] bytes() throws IOException {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();

        File file = this.file;
        int bufferSize = BUFFER_SIZE;
        // An empty file never enters the loop, so it posts no progress at all.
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
                // The offset counts only earlier chunks, so a 10000-byte file reports 0, 40 and
                // 81.
                progress += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return sink.toByteArray();
    }

    /**
     * Captures offset and total by value, since the loop keeps changing progress after each post.
     */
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
                // Multiplies before dividing so the long arithmetic keeps precision; with a null
                // listener the run does nothing.
                listener.onProgress((int) (offset * 100 / total));
            }
        }
    }

}
