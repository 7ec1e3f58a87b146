/*
 * Describes one upload: local file, upload path, quality, format, string request params, source, a
 * callback and a ProgressListener, plus an id. Builder writes straight into a single task, and
 * build fills an empty params map and sets path from filePath. UploadManager later fills a missing
 * source and UploadExecutor sets the id.
 */
package com.selberix.library.upload;

import com.selberix.library.upload.uploader.ProgressListener;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传任务
 */
public class UploadTask {

    /* 本地文件地址 */
    private String filePath;

    /** 上传路径，默认与本地文件地址相同 */
    private String path;

    /** 上传质量 */
    private int quality;

    /* 上传参数 */
    private Map<String, String> params;

    /* 文件类型 */
    private String format;

    /* 该任务请求来源，可以为空，默认为上传业务标志 */
    private String source;

    /* 上传事件监听器 */
    private UploadCallback callback;

    /* 计算进度 */
    private ProgressListener uploader;

    /**
     * 0 until UploadExecutor.execute assigns one; each execute replaces it.
     */
    private long id;


    /**
     * 本地待上传文件路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 上传路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 上传质量
     */
    public int getQuality() {
        return quality;
    }

    /**
     * 额外请求参数
     */
    public Map<String, String> getParams() {
        // Never null after Builder.build; when no param was put it is an immutable empty map.
        return params;
    }

    /**
     * 文件类型
     */
    public String getFormat() {
        return format;
    }

    void setSource(String source) {
        this.source = source;
    }

    /**
     * 上传请求的来源/业务标志
     */
    public String getSource() {
        return this.source;
    }

    /**
     * 上传事件监听器
     */
    public UploadCallback getCallback() {
        return callback;
    }

    public ProgressListener getUploader() {
        return uploader;
    }

    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    /**
     * Lets the upload path differ from filePath after build, which sets them equal.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 辅助上传构建类
     */
    public static class Builder {
        /**
         * Every setter writes into this one task, so setters called after build change the task
         * already returned.
         */
        UploadTask task;

        public Builder() {
            task = new UploadTask();
        }

        /**
         * 本地待上传文件路径
         */
        public Builder setFilePath(String filePath) {
            task.filePath = filePath;
            return this;
        }

        /**
         * 本地待上传文件
         */
        public Builder setFile(File file) {
            // Uses file.getPath(), so a relative File stays relative.
            return setFilePath(file.getPath());
        }

        /**
         * 上传质量
         */
        public Builder setQuality(int quality) {
            task.quality = quality;
            return this;
        }

        /**
         * 目标图片尺寸，作为 size 参数加入请求参数
         */
        public Builder setSize(int width, int height) {
            // setSize(640, 480) stores size=640x480.
            return putParam("size", width + "x" + height);
        }

        /**
         * 目标图片截取区域，以逗号连接后作为 zoom 参数加入请求参数
         */
        public Builder setZoom(int... zoom) {
            // With no values no zoom param is added; otherwise each value gets a trailing comma
            // and the last comma is removed, so setZoom(10, 20, 30) stores 10,20,30.
            if (zoom.length == 0) {
                return this;
            }

            StringBuilder sb = new StringBuilder();
            for (int z : zoom) {
                sb.append(String.valueOf(z)).append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
            return putParam("zoom", sb.toString());
        }

        public Builder putParam(String key, Object value) {
            // A null key or value is ignored; the value is stored as its toString and replaces any
            // earlier value for the key.
            if (null == key || null == value) {
                return this;
            }

            if (null == task.params) {
                task.params = new HashMap<String, String>();
            }
            task.params.put(key, value.toString());
            return this;
        }

        /**
         * 设置文件类型
         */
        public Builder setFormat(String format) {
            task.format = format;
            return this;
        }

        /**
         * 设定上传任务来源，可以为空，默认为上传业务标志。
         */
        public Builder setSource(String source) {
            task.source = source;
            return this;
        }

        public Builder setCallback(UploadCallback callback) {
            task.callback = callback;
            return this;
        }

        public Builder setUploader(ProgressListener uploader) {
            task.uploader = uploader;
            return this;
        }

        public UploadTask build() {
            if (null == task.params) {
                task.params = Collections.emptyMap();
            }
            // path is reset to filePath on every build, discarding an earlier setPath on this
            // task.
            task.path = task.filePath;
            return task;
        }
    }
}
