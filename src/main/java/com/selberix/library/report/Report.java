/*
 * Holds one analytics report and the builder that assembles it. ReportManager.newBuilder creates a
 * Builder with the type already set. Callers add a subtype, code, message and custom fields, then
 * call commit or report to hand the builder back to the manager. The manager runs a handler, calls
 * build and passes the Report to the uploader registered for that type. Raw reports carry a
 * preformatted line in place of the structured fields.
 */
package com.selberix.library.report;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 埋点对象
 *
 */
public final class Report {

    /**
     * putBundle cuts Bundle values longer than this many characters; values set through
     * putCustomData keep their full length.
     */
    private static final int MAX_VALUE_LENGTH = 64;

    private String type;

    private String subtype;

    private int code;

    private String message;

    private Map<String, String> customData;

    private String raw;

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public String getRaw() {
        return raw;
    }

    protected Report(String type, String raw) {
        this.type = type;
        this.raw = raw;
    }

    protected Report(String type, String subtype, int code, String message, Map<String, String> customData) {
        this.type = type;
        this.subtype = subtype;
        this.code = code;
        this.message = message;
        // A null map becomes an empty map, so reports built through this constructor always get a
        // non-null map; otherwise the report wraps the given map in a read-only view, which still
        // shows later changes made to that map.
        this.customData = customData == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(customData);
    }

    @Override
    public String toString() {
        // A non-empty raw line takes over the printed form, so only type and raw are shown.
        if (raw != null && raw.length() > 0) {
            return "BasaReport{" +
                    "type='" + type + '\'' +
                    ", raw=" + raw +
                    '}';
        }
        return "BasaReport{" +
                "type='" + type + '\'' +
                ", subtype='" + subtype + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", customData=" + customData +
                '}';
    }

    public static class Builder {
        private String type;

        private String subtype;

        private int code;

        private String message;

        private Map<String, String> customData = new HashMap<>();

        /**
         * Target of commit; it is null when newBuilder ran before ReportManager.init, and then
         * commit does nothing.
         */
        private ReportManager manager;

        private String raw;

        protected Builder(ReportManager manager) {
            this.manager = manager;
        }

        /**
         * The type picks the handler and uploader in ReportManager.commit.
         */
        protected Builder setType(String type) {
            this.type = type;
            return this;
        }

        public String getType() {
            return type;
        }

        public Builder setSubtype(String subtype) {
            this.subtype = subtype;
            return this;
        }

        public Builder setAction(String subtype) {
            return setSubtype(subtype);
        }

        public Builder setCategory(String subtype) {
            return setSubtype(subtype);
        }

        public Builder event(String subtype) {
            return setSubtype(subtype);
        }

        public Builder code(int code) {
            return setCode(code);
        }

        public Builder put(String key, Object value) {
            return putCustomData(key, value);
        }

        public Builder putAll(Bundle bundle) {
            return putBundle(bundle);
        }

        public Builder params(Bundle bundle) {
            return putBundle(bundle);
        }

        public void report() {
            commit();
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        /**
         * Null or empty text is ignored, keeping any message set earlier.
         */
        public Builder setMessage(String message) {
            if (!TextUtils.isEmpty(message)) {
                this.message = message;
            }
            return this;
        }

        /**
         * Empty keys and null values are skipped; other values are stored as String.valueOf text,
         * and a repeated key replaces the earlier value.
         */
        public Builder putCustomData(String key, Object value) {
            if (!TextUtils.isEmpty(key) && value != null) {
                customData.put(key, String.valueOf(value));
            }
            return this;
        }

        public Builder putBundle(Bundle bundle) {
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                if (keys != null) {
                    for (String key : keys) {
                        // A null Bundle entry turns into the text "null" here and is kept.
                        // Example: a 100-character value is cut to its first 64 characters before
                        // storing.
                        String value = String.valueOf(bundle.get(key));
                        if (value != null && value.length() > MAX_VALUE_LENGTH) {
                            value = value.substring(0, MAX_VALUE_LENGTH);
                        }
                        putCustomData(key, value);
                    }
                }
            }
            return this;
        }

        public Builder setRaw(String raw) {
            this.raw = raw;
            return this;
        }

        /**
         * The custom map in the result is a read-only view of this builder's map, so later puts on
         * this builder still show in it.
         */
        public Report build() {
            Report report = new Report(type, subtype, code, message, customData);
            // The five-argument constructor does not take raw, so it is set afterwards.
            report.raw = raw;
            return report;
        }

        /**
         * Passing the builder rather than a built report lets the registered handler edit it
         * before build runs.
         */
        public void commit() {
            if (manager != null) {
                manager.commit(this);
            }
        }
    }
}
