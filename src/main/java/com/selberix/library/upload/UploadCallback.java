/*
 * Reports each upload's outcome: a result, or a code and message.
 */
package com.selberix.library.upload;

/**
 * 上传完成事件监听器
 */
public interface UploadCallback {

    void onSuccess(UploadTask task, UploadResult result);

    void onFailure(UploadTask task, int code, String message);
}
