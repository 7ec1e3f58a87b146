/*
 * Download callbacks: an error code with its message, or the finished file.
 */
package cn.brivovia.genericframework.updatecenter;

import java.io.File;

public interface DownloadListener {

    public void onError(int errorCode, String error);

    public void onDownloaded(File file);
}
