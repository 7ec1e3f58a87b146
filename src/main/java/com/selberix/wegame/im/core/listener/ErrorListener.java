/*
 * Callback reporting an error code with its command id and type.
 */
package com.selberix.wegame.im.core.listener;

public interface ErrorListener {

  void onError(int msgCode, long cmdId, int cmdType);
}
