/*
 * Predicate deciding from a MessageInfo whether to accept a message.
 */
package com.selberix.wegame.im.core.listener;

import com.selberix.wegame.im.core.entity.MessageInfo;

public interface MessageAcceptor {

  boolean accept(MessageInfo message);

}
