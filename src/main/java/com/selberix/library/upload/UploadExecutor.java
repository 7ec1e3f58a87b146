/*
 * Runs one upload: stamps the task with a new id, passes it with the shared UploadInfo to the
 * Uploader, and turns an IOException into an ERROR_NETWORK result with that id.
 */
package com.selberix.library.upload;

import java.io.IOException;
import java.util.Random;

/**
 * 上传执行器
 */
class UploadExecutor {

    private Random random = new Random();
    private Uploader uploader;
    private UploadInfo info;

    public UploadExecutor(Uploader uploader, UploadInfo info) {
        this.uploader = uploader;
        this.info = info;
    }

    public UploadResult execute(UploadTask task) {
        long taskId = nextId();

        task.setId(taskId);

        UploadResult result;
        try {
            result = uploader.upload(task, info);
        } catch (IOException e) {
            result = new UploadResult(taskId, UploadResult.ERROR_NETWORK, "网络异常，请稍后重试");
        }

        return result;
    }

    /**
     * Millis shifted left 10 bits with 10 random low bits: millis 5 gives an id from 5120 to 6143.
     */
    private long nextId() {
        /*用时间戳和随机数生成一个id*/
        return (System.currentTimeMillis() << 10) | (random.nextInt(1 << 10) & ((1 << 10) - 1));
    }
}
