/*
 * Turns call, transport and server-state failures into unchecked exceptions and shows them to the
 * user. checkCall, checkResponse and checkState each return normally only on success. Otherwise
 * they throw a MagaException on the transport side, carrying a MagaResponseCodes value, or a
 * ServerException on the server side, carrying the server's state code. showError then shows the
 * exception's message as a long toast, so the message chosen when throwing is the text the user
 * sees.
 */
package com.selberix.wegame.core.platformadapter.maso.exception;

import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.selberix.uikit.widget.toast.WGToast;

public final class MagaErrors {

    /**
     * Throws so that no instance can be made even through reflection; the class only holds static
     * helpers.
     */
    private MagaErrors() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * A null call is reported with INTERNAL_ERROR as its code.
     */
    public static void checkCall(NGCall call) {
        if (call == null) {
            throw new MagaException("没有网络，请检查后重试", MagaResponseCodes.INTERNAL_ERROR);
        }
    }

    /**
     * A null response, a non-positive code or a null result all count as a network error, even
     * when the code is HTTP_OK.
     */
    public static void checkResponse(NGResponse response) {
        if (response == null || response.code <= 0 || response.result == null) {
            throw new MagaException("没有网络，请检查后重试", MagaResponseCodes.CODE_NETWORK_ERROR);
        }

        // Only HTTP_OK returns, and every other code throws with that code kept. For example, 452
        // throws the re-login message, 6000001 throws the same message as a null response, and 503
        // or any unlisted code such as 418 falls to the busy message.
        switch (response.code) {
            case MagaResponseCodes.HTTP_OK:
                break;

            case MagaResponseCodes.CODE_NETWORK_ERROR:
            case MagaResponseCodes.CODE_NETWORK_RETRY:
            case MagaResponseCodes.CODE_UNAUTHORIZED_RETRY:
            case MagaResponseCodes.CODE_451:
                throw new MagaException("没有网络，请检查后重试", response.code);

            case MagaResponseCodes.CODE_450:
                throw new MagaException("服务器繁忙，请重试", response.code);
            case MagaResponseCodes.USER_AUTH_FAILED:
            case MagaResponseCodes.CODE_453:
            case MagaResponseCodes.CODE_454:
                throw new MagaException("用户验证失败，请重新登录", response.code);
            case MagaResponseCodes.CODE_550:
            case MagaResponseCodes.CODE_551:
                throw new MagaException("服务器繁忙，请重试", response.code);
            case MagaResponseCodes.BAD_REQUEST:
            case MagaResponseCodes.FORBIDDEN:
            case MagaResponseCodes.NOT_FOUND:
            case MagaResponseCodes.INTERNAL_ERROR:
            case MagaResponseCodes.SERVICE_UNAVAILABLE:
            case MagaResponseCodes.GATEWAY_TIMEOUT:
            default:
                throw new MagaException("服务器繁忙，请重试", response.code);
        }
    }

    /**
     * A null state or a non-positive code throws with SERVICE_UNAVAILABLE; a code equal to
     * ServerErrorCodes.SUCCESS returns normally.
     */
    public static void checkState(NGState state) {
        if (state == null || state.code <= 0) {
            throw new MagaException("没有网络，请检查后重试", MagaResponseCodes.SERVICE_UNAVAILABLE);
        } else if (state.code != ServerErrorCodes.SUCCESS) {
            // Every case falls into default, so the listed codes behave like any other failure.
            // The server's own msg is shown only above SERVER_ERROR_LIMIT: code 5000200 throws
            // with state.msg, while 5000001 throws the generic busy message and keeps state.msg as
            // the cause.
            switch (state.code) {
                case ServerErrorCodes.SERVER_ERROR:
                case ServerErrorCodes.SERVER_ERROR_1:
                case ServerErrorCodes.SERVER_ERROR_2:
                default:
                    if (state.code > ServerErrorCodes.SERVER_ERROR_LIMIT) {
                        throw new ServerException(state.msg, new Throwable(state.msg), state.code);
                    } else {
                        throw new ServerException("服务器繁忙，请重试", new Throwable(state.msg), state.code);
                    }
            }
        }
    }

    /**
     * MagaException and ServerException show their own message; any other throwable, including
     * null, shows the generic busy message. The toast uses the framework engine's context.
     */
    public static void showError(Throwable throwable) {
        if (throwable instanceof MagaException) {
            WGToast.makeText(
                    GenericFramework.getInstance().getEngine().getContext(),
                    throwable.getMessage(),
                    Toast.LENGTH_LONG).show();
        } else if (throwable instanceof ServerException) {
            WGToast.makeText(
                    GenericFramework.getInstance().getEngine().getContext(),
                    throwable.getMessage(),
                    Toast.LENGTH_LONG).show();
        } else {
            WGToast.makeText(
                    GenericFramework.getInstance().getEngine().getContext(),
                    "服务器繁忙，请重试",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Always throws. serverMsg is kept only in the cause, so showError displays the generic
     * message, and the code is INTERNAL_ERROR.
     */
    public static void throwServerError(String serverMsg) {
        throw new ServerException("服务器繁忙，请重试",
                new Throwable(serverMsg), MagaResponseCodes.INTERNAL_ERROR);
    }


}
