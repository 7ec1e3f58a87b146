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
     * Bundle keys map to GamePackages setters by position, not by meaning: "battleId" goes into
     * name and "winUid" into fileId. Readers of BattleCache must use the same mapping. Missing
     * keys read as 0 or null.
     */
    @Subscribe(tag = "notify_battle_update")
    public void notifyBattleUpdate(GMessage gMessage) {
        if (gMessage != null && gMessage.bundleData != null) {
            Bundle bundleData = gMessage.bundleData;

            GamePackages gamePackages = new GamePackages();
            gamePackages.setId(bundleData.getLong("id"));
            gamePackages.setFileId(bundleData.getLong("winUid"));
            gamePackages.setName(bundleData.getString("battleId"));
            gamePackages.setCreateTime(bundleData.getLong("fromId"));
            gamePackages.setSize(bundleData.getInt("gameCode"));
            gamePackages.setVersion(bundleData.getInt("gameId"));
            gamePackages.setDownloadTime(bundleData.getLong("respUid"));
            gamePackages.setStatus(bundleData.getInt("status"));
            gamePackages.setUrl(bundleData.getString("openId"));

            // Only records carrying a "battleId" are cached.
            if (gamePackages.getName() != null) {
                BattleCache.getInstance().cacheBattle(gamePackages);
            }
        }
    }

}
