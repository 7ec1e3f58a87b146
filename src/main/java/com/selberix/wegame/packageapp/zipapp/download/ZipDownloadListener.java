package com.selberix.wegame.packageapp.zipapp.download;

/**
 * Hears the downloads of offline packages by package code (registered in DownloadManager2).
 */
public interface ZipDownloadListener {

    void onSuccess(String code);

    void onProgress(String code, int progress);

    void onFailure(String code);

    int getProgress();
}
