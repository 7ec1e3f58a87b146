package com.selberix.library.upload;

import java.io.IOException;

/**
 * 拦截器接口，允许在对某一任务进行上传前完成对文件、请求的相关处理，如：压缩、变更质量。
 */
public interface UploadInterceptor {

    /**
     * 判断是否需要进行拦截处理
     *
     * @param task 某一上传任务
     * @return 如果需要返回true
     */
    boolean shouldIntercept(UploadTask task);

    /**
     * 拦截器的实现方法
     */
    void intercept(UploadManager requestor, UploadTask task) throws IOException;
}
