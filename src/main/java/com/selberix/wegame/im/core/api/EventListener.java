/*
 * Callback receiving a channel id, an integer event type and string event data.
 */
package com.selberix.wegame.im.core.api;

public interface EventListener {
    void onEvent(String channelId, int eventType, String eventData);
}
