package com.selberix.wegame.im.core.callback;

import com.selberix.wegame.im.core.listener.MessageHandler;

/**
 * Told of a message inserted into the engine (IMCore.insertMessage).
 */
public interface MessageResultCallback extends MessageHandler {
}
