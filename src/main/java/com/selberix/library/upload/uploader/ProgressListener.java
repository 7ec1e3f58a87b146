/*
 * Receives upload progress as a whole percentage from ProgressRequestBody, on the main thread.
 */
package com.selberix.library.upload.uploader;

public interface ProgressListener {

    public void onProgress(int progress);
}
