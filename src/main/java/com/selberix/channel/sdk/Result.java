/*
 * Carries the outcome of one channel operation on an APK file: an int code, a message, an optional
 * throwable, a trace of step messages, and a nested ChannelResult with signature flags and channel
 * key-values. ChannelChain reads isSuccess and getChannelResult().isSigned() to decide whether to
 * run further steps. It sets the trace from its shared WriteContext buffer before returning.
 * Static factories build failure results with a fixed code and a message that embeds the file
 * path. The fastjson annotations keep isSuccess, getThrowable and isSigned out of serialized JSON.
 */
package com.selberix.channel.sdk;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * Result data struct
 *
 */
public class Result {

    /**
     * code collections
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * Every failure code is negative and distinct, so only CODE_SUCCESS, which is zero, makes
     * isSuccess true.
     */
    public static final int CODE_FILE_NOT_FOUND = -1;
    public static final int CODE_FILE_NOT_ACCESSIBLE = -2;
    public static final int CODE_FORMAT_INCORRECT = -3;
    public static final int CODE_UNKNOWN_ERROR = -4;
    public static final int CODE_IO_ERROR = -5;
    public static final int CODE_VERIFY_FAILED = -6;
    public static final int CODE_NOT_WRITTEN = -7;
    public static final int CODE_NOT_CHECKED = -8;
    public static final int CODE_ALREADY_WRITTEN = -9;
    public static final int CODE_INVALID_MESSAGE = -10;
    public static final int CODE_UNSUPPORTED = -11;
    public static final int CODE_HAS_COMMENT = -12;
    /**
     * default message
     */
    public static final String MESSAGE_SUCCESS = "success";

    /**
     * result code
     */
    private int code;
    /**
     * message
     */
    private String message;
    /**
     * channel result
     */
    private ChannelResult channelResult = new ChannelResult();
    /**
     * Throwable
     */
    private Throwable throwable;
    /**
     * Trace
     */
    private String trace;

    /**
     * Starts as success, which ChannelChain.process returns unchanged apart from the trace when it
     * has no process steps.
     */
    public Result() {
        this.code = CODE_SUCCESS;
        this.message = MESSAGE_SUCCESS;
    }

    /**
     * Leaves throwable null; the factories that have no cause to record use this constructor.
     */
    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Result(int code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.throwable = throwable;
    }

    // ======================== Utils method ========================

    /**
     * File not found
     */
    public static Result fileNotFound(String file, Throwable e) {
        // The message reads e.getMessage(), so e must not be null or this throws
        // NullPointerException. If the exception's own message is null, it appears as the text
        // null.
        return new Result(CODE_FILE_NOT_FOUND, "file not found:" + file
                + ",errmsg:" + e.getMessage(), e);
    }

    /**
     * File has comment
     */
    public static Result hasComment(String file, Throwable e) {
        return new Result(CODE_HAS_COMMENT, "file has comment:" + file + ",errmsg:" + e.getMessage(), e);
    }

    /**
     * File not accessible
     */
    public static Result fileNotAccessible(String file, Throwable e) {
        return new Result(CODE_FILE_NOT_ACCESSIBLE, "file not access:" + file + ",errmsg:" + e.getMessage(), e);
    }

    /**
     * Not write
     */
    public static Result notWritten(String file) {
        return new Result(CODE_NOT_WRITTEN, "not write:" + file);
    }

    /**
     * Format was incorrect
     */
    public static Result formatIncorrect(String file) {
        return new Result(CODE_FORMAT_INCORRECT, "file format is incorrect:" + file);
    }

    /**
     * Not checked
     */
    public static Result notChecked(String file) {
        return new Result(CODE_NOT_CHECKED, "file not check:" + file);
    }

    /**
     * Unknown error
     */
    public static Result unknownError(String file, Throwable e) {
        return new Result(CODE_UNKNOWN_ERROR, "unknown error:" + file + ",errmsg:" + e.getMessage(), e);
    }

    /**
     * Already written
     */
    public static Result alreadyWritten(String file) {
        return new Result(CODE_ALREADY_WRITTEN, "already write channel:" + file);
    }

    /**
     * Invalid message
     */
    public static Result invalidMessage(String file) {
        // ChannelSdk.writeChannel with key-values returns this when values is null or empty,
        // without running any step.
        return new Result(CODE_INVALID_MESSAGE, "will write message invalid:" + file);
    }

    // ======================== Getter & Setter ========================
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ChannelResult getChannelResult() {
        return channelResult;
    }

    public void setChannelResult(ChannelResult channelResult) {
        this.channelResult = channelResult;
    }

    /**
     * Kept out of JSON because it only restates code; a result with code -7, for example, gives
     * false.
     */
    @JSONField(serialize = false)
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @JSONField(serialize = false)
    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    /**
     * A fresh Result prints as Result{code=0, message='success', result=ChannelResult{val=null,
     * v1=false, v2=false}, trace='null'}.
     */
    @Override
    public String toString() {
        return "Result{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + channelResult +
                ", trace='" + trace + '\'' +
                '}';
    }

    /**
     * channel result
     */
    public static class ChannelResult {
        /**
         * signature check
         */
        private boolean signed;
        /**
         * V1 signature present
         */
        private boolean v1Passed;
        /**
         * V2 signature present
         */
        private boolean v2Passed;
        /**
         * V1 code
         */
        private int v1Code;
        /**
         * V2 code
         */
        private int v2Code;
        /**
         * Channel values
         */
        private Map<String, String> values;

        /**
         * v1Code and v2Code default to 0, equal to CODE_SUCCESS, until ChannelSdk.readAllVersions
         * copies in the codes from the two chains' process results.
         */
        public int getV1Code() {
            return v1Code;
        }

        public void setV1Code(int v1Code) {
            this.v1Code = v1Code;
        }

        public int getV2Code() {
            return v2Code;
        }

        public void setV2Code(int v2Code) {
            this.v2Code = v2Code;
        }

        public boolean isV1Passed() {
            return v1Passed;
        }

        /**
         * readAllVersions sets these from the isSigned flag of each chain's process result.
         */
        public void setV1Passed(boolean v1Passed) {
            this.v1Passed = v1Passed;
        }

        public boolean isV2Passed() {
            return v2Passed;
        }

        public void setV2Passed(boolean v2Passed) {
            this.v2Passed = v2Passed;
        }

        /**
         * Not serialized. ChannelChain moves on to later process steps, and runs read or write
         * steps, only while this is true.
         */
        @JSONField(serialize = false)
        public boolean isSigned() {
            return signed;
        }

        public void setSigned(boolean signed) {
            this.signed = signed;
        }

        /**
         * Null until set. ChannelChain.readWithFallback stops at the first read step that gives a
         * non-null, non-empty map. ChannelSdk.readChannel falls back to the v1 chain only on
         * failure or a null map, so an empty map does not trigger that fallback.
         */
        public Map<String, String> getValues() {
            return values;
        }

        public void setValues(Map<String, String> values) {
            this.values = values;
        }

        /**
         * Omits signed and both codes, so two results that differ only there print alike.
         */
        @Override
        public String toString() {
            return "ChannelResult{" +
                    "val=" + values +
                    ", v1=" + v1Passed +
                    ", v2=" + v2Passed +
                    '}';
        }
    }
}
