/*
 * Callback delivering notification text with its type and command id.
 */
package com.selberix.wegame.im.core.listener;

public interface NotifyListener {

  void onNotify(int type, long cmdId, String notifyMessage);
}
