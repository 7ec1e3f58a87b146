/*
 * Unchecked exception for security-component failures. Its code is also embedded in the message,
 * so logs show it even where getErrorCode is not called.
 */
package com.selberix.wegame.core.platformadapter.wg;

import java.io.PrintStream;
import java.io.PrintWriter;

public class GameCenterSecurityException extends RuntimeException {

    public static final int ERROR_CODE_SECURITY = 10;
    public static final int ERROR_CODE_GENERIC = 11;

    private int errorCode = 0;

    /**
     * Constructors without a code use ERROR_CODE_GENERIC, so the message becomes "[11] " followed
     * by the text.
     */
    public GameCenterSecurityException(String message) {
        this(ERROR_CODE_GENERIC, message);
    }

    public GameCenterSecurityException(String message, Throwable cause) {
        this(ERROR_CODE_GENERIC, message, cause);
    }

    /**
     * SecurityProviderImpl passes the library's SecException error code here, so codes other than
     * 10 and 11 occur.
     */
    public GameCenterSecurityException(int errorCode, String message) {
        super("[" + errorCode + "] " + message);
        this.errorCode = errorCode;
    }

    public GameCenterSecurityException(int errorCode, String message, Throwable cause) {
        super("[" + errorCode + "] " + message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public void printStackTrace(PrintStream s) {
        // Both printStackTrace overrides write the code line before the usual trace.
        s.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(s);
    }

    @Override
    public void printStackTrace(PrintWriter s) {
        s.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(s);
    }
}
