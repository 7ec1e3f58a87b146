/*
 * Opens the chat page whenever onFightChanged is called, passing the target id, server id and two
 * flags in a Bundle; game package changes trigger nothing.
 */
package com.selberix.wegame.business.playstation;

import android.os.Bundle;

import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.wegame.core.game.GameEventListener;
import com.selberix.wegame.core.game.dao.GamePackages;
import com.selberix.wegame.core.pagerouting.Navigation;

public class ChatLauncher implements GameEventListener {

    @Override
    public void onFightChanged(long targetUcid, String gameServerId, boolean loadTemplate, boolean publicEnter) {
        // The server id is sent as conversationId, loadTemplate as showOftenPlay and publicEnter
        // as showGames.
        Bundle bundle = new BundleBuilder()
                .putLong("targetId", targetUcid)
                .putString("conversationId", gameServerId)
                .putBoolean("showOftenPlay", loadTemplate)
                .putBoolean("showGames", publicEnter).create();
        Navigation.startPage("com.selberix.wegame.im.chat.ChatFragment", bundle, 2);
    }

    @Override
    public void onGameDaoChanged(GamePackages gamePackages) {

    }
}
