/*
 * Base for per-type uploaders: ReportManager.register stamps the type via setType, commit hands
 * each built report to upload, and toRawString renders one upload line.
 */
package com.selberix.library.report;

/**
 * 埋点上传者
 *
 */
public abstract class ReportUploader {

    public static final String KEY_SUBTYPE = "_subtype";

    public static final String KEY_CODE = "_code";

    public static final String KEY_MSG = "_msg";

    private String type;

    public String getType() {
        return type;
    }

    protected void setType(String type) {
        this.type = type;
    }

    public abstract void upload(Report report);

    public abstract String toRawString(Report report);
}
