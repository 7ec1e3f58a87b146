/*
 * Reports a send status code for a message signature, type and target id.
 */
package com.selberix.wegame.im.core.listener;

public interface SendStatusListener {

    void onSendStatus(String msgSign, int type, long targetId, int status);

}
