/*
 * Holds one named call's identity (name, code, category), its outcome (status, error code,
 * message, throwable) and the callback that gets the result. Outcome setters are package-private,
 * so only classes in this package record results. start and startAsync only store the callback and
 * the async flag; they send nothing. copyFrom clones another call's identity and outcome, then
 * installs a callback on that call, so what it reports is recorded here and passed on to this
 * call's callback. fromPacket builds a new call from a packet's name and code.
 */
package com.selberix.wegame.channel.message;

public class Call2 {

    /**
     * These values are not contiguous (4, then 11), so compare against the constants rather than
     * by range. The engine sets 2 on a response, 3 on a failure and 4 on a timeout.
     */
    public static final int STATE_NEW       = 1;
    public static final int STATE_SUCCESS   = 2;
    public static final int STATE_FAILED    = 3;
    public static final int STATE_TIMEOUT   = 4;
    public static final int STATE_CANCELLED = 11;
    public static final int STATE_RUNNING   = 12;

    private String  name;
    private int     code;
    private long    startTime;
    private int     category;
    /**
     * Starts at STATE_NEW; only setStatus or copyFrom changes it.
     */
    private int     status        = STATE_NEW;
    private int     retryCount    = 0;
    private int     errorCode;
    private String  message;
    private boolean async;
    private Credentials info;
    private Throwable  error;
    private Callback   callback;

    public Call2() {
    }

    public Call2(String name, int code, int category) {
        this.name = name;
        this.code = code;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public int getCategory() {
        return category;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setInfo(Credentials info) {
        this.info = info;
    }

    public Credentials getInfo() {
        return info;
    }

    public Throwable getError() {
        return error;
    }

    public Callback getCallback() {
        return callback;
    }

    public boolean isAsync() {
        return async;
    }

    /**
     * This and the next three setters are package-private, so code outside the package can only
     * read the outcome.
     */
    void setError(Throwable error) {
        this.error = error;
    }

    void setMessage(String message) {
        this.message = message;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    void setStatus(int status) {
        this.status = status;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Replaces any earlier callback; start and startAsync differ only in the async flag they
     * store.
     */
    public void start(Callback callback) {
        this.callback = callback;
        this.async = false;
    }

    public void startAsync(Callback callback) {
        this.callback = callback;
        this.async = true;
    }

    /**
     * retryCount, async and callback are not copied, so this call keeps its own values for them.
     */
    public void copyFrom(final Call2 call2) {
        this.name = call2.name;
        this.code = call2.code;
        this.category = call2.category;

        this.status = call2.status;
        this.errorCode = call2.errorCode;
        this.message = call2.message;
        this.error = call2.error;
        this.info = call2.info;
        this.startTime = call2.startTime;
        // Calling start on the source replaces its callback and sets its async flag to false, so
        // its old callback gets no further results. This call's callback must already be set,
        // since the forwarding calls it directly.
        call2.start(new Callback() {
            @Override
            public void onResult(String traceId, int err, String msg) {
                Call2.this.setErrorCode(err);
                Call2.this.setMessage(msg);
                Call2.this.callback.onResult(traceId, err, msg);
            }

            @Override
            public void onFailure(String traceId, int err, Throwable error) {
                Call2.this.setErrorCode(err);
                Call2.this.setError(error);
                // this.errorCode was just set to err, so the forwarded code equals the one
                // received.
                Call2.this.callback.onFailure(traceId, Call2.this.errorCode, error);
            }
        });
    }

    public static interface Callback {
        void onResult(String traceId, int code, String message);

        void onFailure(String traceId, int code, Throwable error);
    }

    /**
     * Category is CommandCodes.responseCode of the packet code, status is STATE_NEW and no
     * callback is set.
     */
    public static Call2 fromPacket(Packet packet) {
        return new Call2(packet.getName(), packet.getCode(), CommandCodes.responseCode(packet.getCode()));
    }
}
