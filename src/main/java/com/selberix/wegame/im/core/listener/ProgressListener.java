/*
 * Delivers a non-null MessageList together with a message signature, type, category and target id.
 */
package com.selberix.wegame.im.core.listener;

import android.support.annotation.NonNull;

import com.selberix.wegame.im.core.entity.MessageList;

public interface ProgressListener {

    void onProgress(String msgSign, int type, int category, long targetId,
        @NonNull MessageList messageList);

}
