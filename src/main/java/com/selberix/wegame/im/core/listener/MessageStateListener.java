/*
 * Observer for message changes (read, added, updated, removed), each carrying the affected
 * MessageInfo.
 */
package com.selberix.wegame.im.core.listener;

import com.selberix.wegame.im.core.entity.MessageInfo;

public interface MessageStateListener {

    void onMessageRead(MessageInfo info);

    void onMessageAdded(MessageInfo info);

    void onMessageUpdated(MessageInfo info);

    void onMessageRemoved(MessageInfo info);

}
