/*
 * Checks a routing Uri and optional extras and reports the first problem found as a Result. The
 * checks run in a fixed order, each returning null to pass: a non-empty pageAlias, an alias known
 * to PageAliasRegistry, no forbidden characters in the raw query, and a from value in the Uri or
 * extras. A Uri passing all four gets the shared LEVEL_OK result.
 */
package com.selberix.wegame.core.pagerouting;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public final class PageLinkValidator {

    /**
     * Severity grows with the number; 3 is used only for a missing pageAlias.
     */
    public static final int LEVEL_OK = 0;
    public static final int LEVEL_WARN = 1;
    public static final int LEVEL_ERROR = 2;
    public static final int LEVEL_FATAL = 3;

    /**
     * Shared by every passing call; Result has no setters, so reuse cannot leak changes between
     * callers.
     */
    private static final Result EMPTY_RESULT = new Result(LEVEL_OK, null, null, null);

    private PageLinkValidator () {

    }

    @NonNull
    public static Result validate(@NonNull Uri uri) {
        return validate(uri, null);
    }

    @NonNull
    public static Result validate(@NonNull Uri uri, @Nullable Bundle extra) {

        Result result;
        // A null Uri yields LEVEL_ERROR with type no_uri instead of an exception.
        if (uri == null) {
            result = new Result(LEVEL_ERROR, "no_uri", null, null);
        } else {

            boolean hasPageAlias = false;
            if (!hasPageAlias) {
                result = checkPageAlias(uri);
            } else {
                result = null;
            }

            if (result == null) {
                // Example: ?pageAlias=foo&from=a with foo unregistered stops here with
                // unknown_pagealias, field pageAlias and value foo.
                result = checkUnknownAlias(uri);
            }

            if (result == null) {
                result = checkIllegalChars(uri);
            }

            if (result == null) {
                result = checkFrom(uri, extra);
            }

            if (result == null) {
                result = EMPTY_RESULT;
            }
        }
        return result;
    }

    private static Result checkPageAlias(Uri uri) {
        Result result;
        String pageAlias = uri.getQueryParameter("pageAlias");
        if (!TextUtils.isEmpty(pageAlias)) {
            result = null;
        } else {
            result = new Result(LEVEL_FATAL, "no_pagealias", "pageAlias", null);
        }
        return result;
    }

    private static Result checkFrom(Uri uri, Bundle extra) {
        Result result;
        if (hasParameter(uri, extra, "from")) {
            result = null;
        } else {
            result = new Result(LEVEL_WARN, "no_from", "from", null);
        }
        return result;
    }

    private static Result checkUnknownAlias(Uri uri) {
        Result result;

        String pageAlias = uri.getQueryParameter("pageAlias");
        String kernelClass = PageAliasRegistry.getPage(pageAlias);
        if (kernelClass != null) {
            result = null; // PASS
        } else {
            result = new Result(LEVEL_ERROR, "unknown_pagealias", "pageAlias", pageAlias);
        }

        return result;
    }

    private static Result checkIllegalChars(Uri uri) {
        Result result = null;

        // The encoded query keeps percent escapes, so %20 is not a space here; only characters
        // left literally in the Uri string trip this check.
        String query = uri.getEncodedQuery();

        if (query != null) {
            // Trimming means only interior spaces or newlines count: pageAlias=home followed by a
            // trailing space passes, while from=a b fails.
            query = query.trim();

            // Full-width equals and ampersand signs are flagged alongside plain spaces and
            // newlines.
            if (query.contains("＝") || query.contains("＆") || query.contains("\n") || query.contains(" ")) {
                result = new Result(LEVEL_ERROR, "illegal_char", null, null);
            }
        }


        return result;
    }

    /**
     * The Uri wins when its value is non-empty; otherwise the extra decides, where a missing, null
     * or empty-string entry fails but any other non-null object, such as an Integer 0, passes.
     */
    private static boolean hasParameter(Uri uri, Bundle extra, String name) {
        String value = uri.getQueryParameter(name);
        if (TextUtils.isEmpty(value)) {
            if (extra == null) {
                return false;
            }

            Object valueObj = extra.get(name);
            if (valueObj == null) {
                return false;
            }
            if (valueObj instanceof String) {
                if (TextUtils.isEmpty((String) valueObj)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static class Result {

        private int healthLevel;
        private String errorType;
        private String suspectedField;
        private String suspectedValue;

        /**
         * Only LEVEL_OK counts as healthy, so a missing from warning already makes this false.
         */
        public boolean isHealthy() {
            return healthLevel == LEVEL_OK;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "healthLevel=" + healthLevel +
                    ", errorType='" + errorType + '\'' +
                    ", suspectedField='" + suspectedField + '\'' +
                    ", suspectedValue='" + suspectedValue + '\'' +
                    '}';
        }

        public int getHealthLevel() {

            return healthLevel;
        }

        public String getErrorType() {
            return errorType;
        }

        public String getSuspectedField() {
            return suspectedField;
        }

        public String getSuspectedValue() {
            return suspectedValue;
        }

        public Result(int healthLevel, String errorType, String suspectedField, String suspectedValue) {
            super();
            this.errorType = errorType;
            this.healthLevel = healthLevel;
            this.suspectedField = suspectedField;
            this.suspectedValue = suspectedValue;
        }
    }
}
