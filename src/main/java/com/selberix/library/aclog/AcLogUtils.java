package com.selberix.library.aclog;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selberix.library.concurrent.ThreadHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event being built. Every setter returns this builder; commit (and its other
 * names) writes the event with the common parameters, the current page, the launch source and
 * the recent page paths.
 */
public class AcLogUtils {

    private final Map<String, String> params = new LinkedHashMap<>();

    AcLogUtils(String action) {
        params.put("action", action);
    }

    /**
     * "page-column", or whichever of the two is not empty.
     */
    public static String buildFrom(String page, String column) {
        if (TextUtils.isEmpty(page)) {
            return TextUtils.isEmpty(column) ? "" : column;
        }
        return TextUtils.isEmpty(column) ? page : page + "-" + column;
    }

    public AcLogUtils put(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public AcLogUtils add(String key, Object value) {
        return put(key, value);
    }

    public AcLogUtils param(String key, Object value) {
        return put(key, value);
    }

    public AcLogUtils putExtra(String key, Object value) {
        return put(key, value);
    }

    public AcLogUtils pageParam(String key, Object value) {
        return put(key, value);
    }

    public AcLogUtils putAll(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public AcLogUtils putAll(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                put(key, bundle.get(key));
            }
        }
        return this;
    }

    public AcLogUtils page(String page) {
        return put("page", page);
    }

    public AcLogUtils module(String module) {
        return put("module", module);
    }

    public AcLogUtils setAction(String action) {
        return put("action", action);
    }

    public AcLogUtils setCategory(String category) {
        return put("ct", category);
    }

    public AcLogUtils setCode(String code) {
        return put("code", code);
    }

    /**
     * The steps below name a stage of building; the common parameters are added to every event
     * on commit, so they return the builder as it is.
     */
    public AcLogUtils args() {
        return this;
    }

    public AcLogUtils params() {
        return this;
    }

    public AcLogUtils prepare() {
        return this;
    }

    public AcLogUtils begin() {
        return this;
    }

    public AcLogUtils edit() {
        return this;
    }

    public AcLogUtils newRecord() {
        return this;
    }

    public AcLogUtils build() {
        return this;
    }

    public AcLogUtils withCommonParams() {
        return this;
    }

    public AcLogUtils addCommonParams() {
        return this;
    }

    public AcLogUtils withDefaults() {
        return this;
    }

    public AcLogUtils addDefaults() {
        return this;
    }

    /**
     * The event as its JSON line: common parameters first, then what was put here.
     */
    public String toLine() {
        Map<String, String> record = new LinkedHashMap<>(AcLogger.getCommonParams());
        if (AcLogger.getCurrentPage() != null) {
            record.put("page", AcLogger.getCurrentPage());
        }
        if (AcLogger.getFrom() != null) {
            record.put("from", AcLogger.getFrom());
        }
        String path = TextUtils.join(",", PathTracker.getInstance().getPaths());
        if (path.length() > 0) {
            record.put("path", path);
        }
        record.putAll(params);
        return JSON.toJSONString(record);
    }

    /**
     * Writes the event on a background thread.
     */
    public void commit() {
        final String line = toLine();
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                AcLogger.write(line);
            }
        });
    }

    /**
     * Writes the event on the calling thread.
     */
    public void commitNow() {
        AcLogger.write(toLine());
    }

    public void send() {
        commit();
    }

    public void submit() {
        commit();
    }

    public void log() {
        commit();
    }
}
