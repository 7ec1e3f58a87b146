/*
 * Keeps one process-wide manager that maps each report type to an optional handler and an
 * uploader. init must run before newBuilder, since builders capture the current instance. register
 * then links types to a handler and an uploader. commit runs the handler, builds the report and
 * passes it to that type's uploader.
 */
package com.selberix.library.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

import com.selberix.library.report.uploader.ImmediateUploader;
import com.selberix.library.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class ReportManager {

    public static final String TYPE_FIRST = "5001";

    public static final String TYPE_SECOND = "5002";

    public static final String TYPE_THIRD = "5003";

    public static final String TYPE_PAGE_LOAD = "page_load";

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_WARN = 100;

    public static final int CODE_ERROR = 101;

    public static final String SEPARATOR = "`";

    @SuppressLint("StaticFieldLeak")
    private static ReportManager instance;

    @Nullable
    public static ReportManager getInstance() {
        return instance;
    }

    /**
     * Each call replaces the shared instance, so new builders stop using the handlers and
     * uploaders registered on an earlier instance.
     */
    public static ReportManager init(Context context) {
        if (context == null) {
            throw new RuntimeException("Argument 'context' is null on init()!");
        }
        instance = new ReportManager(context);
        return instance;
    }

    public static Report.Builder newBuilder(String type) {
        return new Report.Builder(instance).setType(type);
    }

    private Context appContext;

    private Map<String, ReportHandler> handlers = new HashMap<>(2);

    private Map<String, ReportUploader> uploaders = new HashMap<>(2);

    private ReportManager(Context context) {
        // Only the application context is kept, because the instance is held in a static field.
        appContext = context.getApplicationContext();
    }

    /**
     * A null type is ignored, and registering the same type again replaces both its handler and
     * its uploader. A null uploader becomes an ImmediateUploader with no domain, provider or
     * encryptor. A null handler is stored, and commit simply skips it.
     */
    public void register(String type, ReportHandler handler, ReportUploader uploader) {
        if (type != null) {
            if (uploader == null) {
                uploader = new ImmediateUploader(appContext, null, null, null);
            }
            uploader.setType(type);
            handlers.put(type, handler);
            uploaders.put(type, uploader);
        }
    }

    public void commit(Report.Builder builder) {
        if (builder == null) {
            Logger.warn("BasaReport >> commit >> argument 'builder' is null!");
            return;
        }
        String type = builder.getType();

        // The handler runs before the uploader lookup, so it is called even for a type with no
        // uploader.
        ReportHandler preActivator = handlers.get(type);
        if (preActivator != null) {
            preActivator.handle(appContext, builder);
        }

        ReportUploader uploader = uploaders.get(type);
        if (uploader == null) {
            Logger.warn("BasaReport >> commit >> cannot find the target uploader for type: %s", type);
            return;
        }

        Report report = builder.build();
        Logger.info("BasaReport >> commit >> %s", report);
        uploader.upload(report);
    }
}
