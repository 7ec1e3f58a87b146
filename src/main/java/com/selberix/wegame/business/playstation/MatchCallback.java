/*
 * Listener for match progress, with one method per event: ready, matched, invites, fight invites,
 * cancelled invites, end, timeout and close.
 */
package com.selberix.wegame.business.playstation;

import com.selberix.wegame.core.game.GameServiceHelper;

public interface MatchCallback {
    void onReady();
    void onMatched(long uid, String matchId, boolean flag);
    void onFightInvite(GameServiceHelper.PushMessageFightInvite fightInvite);
    void onInvite(String matchId, long uid);
    void onEnd();

    void onInviteCancelled(String matchId, long uid);

    void onTimeout();

    void onClose();
}
