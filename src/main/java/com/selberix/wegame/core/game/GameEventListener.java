/*
 * Receives changes to a game package record and to fight invitation state within a conversation.
 */
package com.selberix.wegame.core.game;

import com.selberix.wegame.core.game.dao.GamePackages;

public interface GameEventListener {

    void onGameDaoChanged(GamePackages gameDao);

    void onFightChanged(long convId, String fightId, boolean accept, boolean isTip);
}
