/*
 * Receives game lifecycle notifications: start, end, event data and errors.
 */
package com.selberix.wegame.core.game;

public interface GameCallback {
    void onGameStart();

    void onGameEnd();

    void onGameEvent(String eventData);

    void onGameError(String eventData);
}
