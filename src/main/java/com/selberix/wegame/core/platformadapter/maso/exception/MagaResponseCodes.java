/*
 * Holds the integer codes that MagaErrors.checkResponse switches on: HTTP-style statuses plus
 * gateway values in the 45x, 55x and 6000000 ranges. Its success tests accept only HTTP_OK.
 */
package com.selberix.wegame.core.platformadapter.maso.exception;

import com.alibaba.mbg.maga.android.core.base.model.NGResponse;

public final class MagaResponseCodes {

    private MagaResponseCodes() {}

    /**
     * Continue
     */
    public static final int CODE_CONTINUE = 100;

    /**
     * Request fulfilled, document follows
     */
    public static final int HTTP_OK = 200;

    /**
     * 300 status codes indicate a redirection
     */
    public static final int MULTIPLE_CHOICES = 300;

    /**
     * Bad request
     */
    public static final int BAD_REQUEST = 400;

    /**
     * Permission denied
     */
    public static final int FORBIDDEN = 403;

    /**
     * Resource not found
     */
    public static final int NOT_FOUND = 404;

    /**
     * checkResponse maps this code to the busy message.
     */
    public static final int CODE_450 = 450;

    /**
     * No network
     */
    public static final int CODE_451 = 451;

    /**
     * Auth failed
     */
    public static final int USER_AUTH_FAILED = 452;

    /**
     * checkResponse treats 453 and 454 the same as USER_AUTH_FAILED.
     */
    public static final int CODE_453 = 453;

    public static final int CODE_454 = 454;


    /**
     * Server internal error
     */
    public static final int INTERNAL_ERROR = 500;

    /**
     * Service down
     */
    public static final int SERVICE_UNAVAILABLE = 503;

    /**
     * Gateway timeout
     */
    public static final int GATEWAY_TIMEOUT = 504;

    /**
     * checkResponse maps 550 and 551 to the busy message.
     */
    public static final int CODE_550 = 550;

    /**
     * 服务器出错551
     */
    public static final int CODE_551 = 551;

    /**
     * checkResponse also uses this code when the response is null or lacks a positive code or a
     * result.
     */
    public static final int CODE_NETWORK_ERROR = 6000000;

    public static final int CODE_NETWORK_RETRY = 6000001;

    public static final int CODE_UNAUTHORIZED_RETRY = 6000003;

    /**
     * True only for exactly 200; other 2xx codes count as failure.
     */
    public static final boolean isSuccess(int code) {
        return HTTP_OK == code;
    }

    /**
     * Returns false for a null response. Unlike checkResponse, it does not check for a null
     * result.
     */
    public static final boolean isSuccess(NGResponse response) {
        return null != response && HTTP_OK == response.code;
    }
}
