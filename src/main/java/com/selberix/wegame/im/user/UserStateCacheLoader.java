/*
 * Gives UserStateCache's dispatcher a one-entry memory cache holding the most recent state. Misses
 * are loaded through the owner's fetcher, with a UserStateLoadCallback that refreshes that entry.
 */
package com.selberix.wegame.im.user;

import com.selberix.library.request.RequestDispatcher;
import com.selberix.library.request.RequestLoader;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;

class UserStateCacheLoader implements RequestLoader<Long, UserStateDTO> {
    UserStateDTO lastState;
    final UserStateCache owner;

    UserStateCacheLoader(UserStateCache owner) {
        this.owner = owner;
    }

    @Override
    public UserStateDTO loadFromCache(Long uid, RequestDispatcher<Long, UserStateDTO> dispatcher) {
        // Hits only when the stored state belongs to the requested uid; any other uid misses and
        // triggers a fetch.
        return lastState != null && uid == lastState.uid ? lastState : null;
    }

    @Override
    public void loadAsync(Long uid, RequestDispatcher<Long, UserStateDTO> dispatcher) {
        owner.fetcher.fetchUserState(uid, new UserStateLoadCallback(this, dispatcher, uid));
    }
}
