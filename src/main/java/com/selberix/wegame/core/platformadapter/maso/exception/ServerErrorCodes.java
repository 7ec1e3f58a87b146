package com.selberix.wegame.core.platformadapter.maso.exception;

/**
 * Seven-digit codes read from NGState.code, separate from the HTTP-style codes in
 * MagaResponseCodes.
 */
public final class ServerErrorCodes {

    private ServerErrorCodes() {}

    /**
     * Request fulfilled, document followed
     */
    public static final int SUCCESS = 2000000;

    /**
     * Server internal error
     */
    public static final int SERVER_ERROR = 5000000;

    /**
     * Server internal error__1
     */
    public static final int SERVER_ERROR_1 = 5000001;

    /**
     * Server internal error__2
     */
    public static final int SERVER_ERROR_2 = 5000002;

    /**
     * Server internal error__limit
     */
    public static final int SERVER_ERROR_LIMIT = 5000100;

    public static final boolean isSuccess(int code) {
        return SUCCESS == code;
    }

}
