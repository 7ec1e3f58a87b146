/*
 * Receives a message as a MessageInfo that is annotated non-null.
 */
package com.selberix.wegame.im.core.listener;

import android.support.annotation.NonNull;

import com.selberix.wegame.im.core.entity.MessageInfo;

public interface MessageHandler {

    void onMessage(@NonNull MessageInfo  message);
}
