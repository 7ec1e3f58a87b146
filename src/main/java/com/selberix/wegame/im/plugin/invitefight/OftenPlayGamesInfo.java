/*
 * Carries a list of game packages, and getGame returns null for any index outside the list.
 */
package com.selberix.wegame.im.plugin.invitefight;

import android.support.annotation.Keep;

import com.selberix.wegame.game.open.dto.GamePackageDTO;

import java.util.List;

@Keep
public class OftenPlayGamesInfo {
    public List<GamePackageDTO> gameList;

    public GamePackageDTO getGame(int index) {
        // With three games, index 3 or -1 returns null. gameList itself must be non-null.
        if (index >= 0 && gameList.size() > index) {
            return gameList.get(index);
        }
        return null;
    }
}
