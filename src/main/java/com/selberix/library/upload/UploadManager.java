/*
 * Accepts upload tasks, fills in a default source, runs the configured interceptors in order and
 * then hands the task to an UploadExecutor. upload validates first, does the rest through
 * ThreadHelper.execute and delivers the outcome to the task's callback through ThreadHelper.post;
 * uploadSync does the same inline and returns the result. An interceptor's IOException ends the
 * task as ERROR_FILE_EXPIRED without uploading. Builder fills defaults for client info, the
 * uploader and the namespace, and getInstance lazily keeps one shared manager.
 */
package com.selberix.library.upload;

import android.content.Context;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.upload.uploader.ServerUploadTask;
import com.selberix.wegame.core.WegameCommonParams;
import com.selberix.wegame.core.WegameCore;
import com.ta.utdid2.device.UTDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 上传管理器
 */
public class UploadManager {

    private static volatile UploadManager instance;

    /**
     * Double-checked locking on the volatile field lets only one thread build the default manager,
     * from an empty Builder, so every default in build applies.
     */
    public static UploadManager getInstance() {
        if (null == instance) {
            synchronized (UploadManager.class) {
                if (null == instance) {
                    instance = new Builder().build();
                }
            }
        }
        return instance;
    }

    /**
     * A later getInstance returns this manager without building; passing null lets the next call
     * build a default again.
     */
    public static void setInstance(UploadManager instance) {
        UploadManager.instance = instance;
    }

    /* 上传执行器 */
    private UploadExecutor requestor;
    /* 上下文 */
    private Context context;
    /* 上传业务标志 */
    private String bizName;
    /* 拦截器 */
    private List<UploadInterceptor> interceptors = Collections.emptyList();

    UploadManager(Context context, UploadExecutor requestor) {
        this.requestor = requestor;
        this.context = context;
    }

    /**
     * Receives the Builder's namespace, not its bizName, and becomes the source of tasks that set
     * none.
     */
    void setBizName(String bizName) {
        this.bizName = bizName;
    }

    /**
     * 异步上传，结果通过任务的回调返回
     */
    public void upload(final UploadTask task) {
        // Validation runs on the caller's thread, so a null task or empty file path throws at once
        // instead of reaching the callback.
        validateTask(task);
        ThreadHelper.execute(new Runnable() {
            public void run() {
                fillDefaultSource(task);
                final UploadCallback callback = task.getCallback();

                // Interceptor failure reports ERROR_FILE_EXPIRED and skips the upload.
                if (!runInterceptors(task)) {
                    if (null != callback) {
                        ThreadHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(task, UploadResult.ERROR_FILE_EXPIRED, "文件已失效");
                            }
                        });
                    }
                    return;
                }

                final UploadResult result = requestor.execute(task);
                if (null != callback) {
                    ThreadHelper.post(new Runnable() {
                        public void run() {
                            // Success is judged by the result's url; otherwise onFailure gets the
                            // executor's code and message.
                            if (result.isSuccess()) {
                                callback.onSuccess(task, result);
                            } else {
                                callback.onFailure(task, result.getCode(), result.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    private void validateTask(UploadTask task) {
        if (null == task) {
            throw new IllegalArgumentException("Param upload task should not be null!");
        }

        String filePath = task.getFilePath();
        if (filePath == null || filePath.length() == 0) {
            throw new IllegalArgumentException("srcFilePath of the UploadTask should not be empty!");
        }
    }

    /**
     * 同步上传
     */
    public UploadResult uploadSync(UploadTask task) {
        fillDefaultSource(task);
        if (!runInterceptors(task)) {
            // The id is assigned only inside execute, so this result carries the task's current
            // id, 0 for a task never executed.
            return new UploadResult(task.getId(), UploadResult.ERROR_FILE_EXPIRED, "文件已失效");
        }
        return requestor.execute(task);
    }

    private void fillDefaultSource(UploadTask task) {
        // An explicit source on the task wins; only a null one is replaced.
        if (null == task.getSource()) {
            task.setSource(bizName);
        }
    }

    private boolean runInterceptors(UploadTask task) {
        // Interceptors run in the order they were added; an IOException stops the rest and returns
        // false, while other exceptions propagate.
        for (UploadInterceptor i : interceptors) {
            try {
                if (i.shouldIntercept(task)) {
                    i.intercept(this, task);
                }
            } catch (IOException e) {
                Logger.warn(e);
                return false;
            }
        }
        return true;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {

        private UploadInfo info;
        private String namespace;
        private String bizName;
        private List<UploadInterceptor> interceptors;
        private String url;
        private Context context;
        private Uploader uploader;

        public Builder() {
        }

        public Builder setBizName(String bizName) {
            this.bizName = bizName;
            return this;
        }

        public Builder setInfo(UploadInfo info) {
            this.info = info;
            return this;
        }

        public Builder setUploader(Uploader uploader) {
            this.uploader = uploader;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addInterceptor(UploadInterceptor interceptor) {
            if (null == interceptor) {
                return this;
            }

            if (null == interceptors) {
                interceptors = new ArrayList<UploadInterceptor>();
            }
            interceptors.add(interceptor);
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public UploadManager build() {
            // Default client info takes channel and version from WegameCore's common params and
            // the uuid from UTDevice.getUtdid with the builder's context.
            if (null == info) {
                WegameCommonParams commonParams = WegameCore.getInstance().getCommonParams();
                String ch = commonParams.ch;
                String version = commonParams.version;
                String uuid = UTDevice.getUtdid(context);
                info = UploadInfo.newBuilder().setCaller("native").setOs("android").setVersion(version).setUuid(uuid).setChannel(ch);
            }

            if (uploader == null) {
                uploader = new ServerUploadTask(url);
            }

            // bizName names the uploader, even when null, including a default ServerUploadTask
            // built for url.
            uploader.setName(bizName);

            UploadManager ret = new UploadManager(context, new UploadExecutor(uploader, info));

            // namespace, with a fixed default, becomes the manager's default task source.
            if (null == namespace) {
                namespace = "noah";
            }
            ret.setBizName(namespace);

            // unmodifiableList wraps the builder's list without copying, so interceptors added to
            // this Builder after build also reach the manager; with none added the manager keeps
            // its empty list.
            if (interceptors != null) {
                ret.interceptors = Collections.unmodifiableList(interceptors);
            }

            return ret;
        }
    }
}
