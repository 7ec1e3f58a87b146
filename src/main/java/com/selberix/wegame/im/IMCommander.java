/*
 * Module component whose public methods answer framework bus messages by tag. The start and stop
 * handlers do nothing. The battle update handler rebuilds a GamePackages record from the message
 * bundle and stores it in the shared BattleCache singleton.
 */
package com.selberix.wegame.im;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.Subscribe;

import com.selberix.wegame.core.game.dao.GamePackages;
import com.selberix.wegame.im.plugin.invitefight.BattleCache;

public class IMCommander extends BaseModuleComponent {

    @Subscribe(tag = "im_start")
    public void start(GMessage message) {

    }

    @Subscribe(tag = "im_stop")
    public void stop(GMessage message) {

    }

    /**
     * Bundle keys map to the GamePackages fields of the same name. Missing keys read as 0 or null.
     */
    @Subscribe(tag = "notify_battle_update")
    public void notifyBattleUpdate(GMessage gMessage) {
        // A null message or a message without a bundle is ignored.
        if (gMessage != null && gMessage.bundleData != null) {
            Bundle bundleData = gMessage.bundleData;

            GamePackages gamePackages = new GamePackages();
            gamePackages.setId(bundleData.getLong("id"));
            gamePackages.setWinUid(bundleData.getLong("winUid"));
            gamePackages.setBattleId(bundleData.getString("battleId"));
            gamePackages.setFromUid(bundleData.getLong("fromUid"));
            gamePackages.setGameCode(bundleData.getInt("gameCode"));
            gamePackages.setGameId(bundleData.getInt("gameId"));
            gamePackages.setRespUid(bundleData.getLong("respUid"));
            gamePackages.setStatus(bundleData.getInt("status"));
            gamePackages.setOpenId(bundleData.getString("openId"));

            // Only records with a battle id are cached. A bundle without "battleId" yields null
            // from getString, so that update is dropped.
            if (gamePackages.getBattleId() != null) {
                BattleCache.getInstance().cacheBattle(gamePackages);
            }
        }
    }

}
