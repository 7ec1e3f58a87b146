package com.selberix.wegame.packageapp;

/**
 * Progress and outcome of one offline package download, on the main thread.
 */
public interface DownloadCallback {

    void onStart();

    void onProgress(int progress);

    void onSuccess();

    void onFailure();
}
