/*
 * Unchecked exception for failures reported in the server's state. MagaErrors stores the server
 * state code, or INTERNAL_ERROR from throwServerError, as its error code.
 */
package com.selberix.wegame.core.platformadapter.maso.exception;

public class ServerException extends RuntimeException {

    private int errorCode;

    public ServerException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public ServerException(String detailMessage, Throwable throwable, int errorCode) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
