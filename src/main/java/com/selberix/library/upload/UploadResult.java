/*
 * Outcome of one upload: task id, code, message, and on success a url and extra text. Success is
 * decided by url alone, never by code, which defaults to 0; the negative ERROR_ constants name
 * failure causes.
 */
package com.selberix.library.upload;

/**
 * 上传结果
 */
public class UploadResult {

    /** 未知异常 */
    public static final int ERROR_UNKNOWN = -100;
    /** 链接超时 */
    public static final int ERROR_TIMEOUT = -101;
    /** 服务器异常 */
    public static final int ERROR_SERVER = -102;
    /** 网络异常 */
    public static final int ERROR_NETWORK = -103;
    /** 文件出错 */
    public static final int ERROR_FILE = -104;
    /** 参数错误 */
    public static final int ERROR_INVALID_PARAM = -105;
    /** 主动取消 */
    public static final int ERROR_CANCELLED = -106;
    /** 文件已失效 */
    public static final int ERROR_FILE_EXPIRED = -107;

    /** 目标URL，非空表示上传成功 */
    private String url;

    /** 附加内容 */
    private String extra;

    /** 响应码 */
    private int code = 0;

    /** 错误消息 */
    private String message;

    /** 本次上传的任务ID */
    private long taskId;

    /**
     * Failure form: url and extra stay null, so isSuccess is false whatever code is passed.
     */
    public UploadResult(long taskId, int code, String message) {
        this.taskId = taskId;
        this.code = code;
        this.message = message;
    }

    public UploadResult(long taskId, int code, String message, String url, String extra) {
        this.taskId = taskId;
        this.url = url;
        this.extra = extra;
        this.code = code;
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getTaskId() {
        return taskId;
    }

    /**
     * An empty url still counts as success; only null fails.
     */
    public boolean isSuccess() {
        return null != url;
    }
}
