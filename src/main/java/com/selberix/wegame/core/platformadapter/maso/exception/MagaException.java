/*
 * Unchecked exception for transport-level failures; it pairs the user-facing message with a
 * MagaResponseCodes value, which getErrorCode reads back.
 */
package com.selberix.wegame.core.platformadapter.maso.exception;

public class MagaException extends RuntimeException {

    private int errorCode;

    public MagaException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public MagaException(String detailMessage, Throwable throwable, int errorCode) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
