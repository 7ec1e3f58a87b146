/*
 * Reports how a message send ended: success with its info, or failure with an error code and a
 * non-null reason.
 */
package com.selberix.wegame.im.core.listener;

import android.support.annotation.NonNull;

import com.selberix.wegame.im.core.entity.MessageInfo;

public interface MessageSendListener {

    void onSendSuccess(@NonNull MessageInfo info);

    void onSendFailure(@NonNull MessageInfo info, int error, @NonNull String reason);
}
