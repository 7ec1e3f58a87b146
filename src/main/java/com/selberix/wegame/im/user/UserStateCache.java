/*
 * Loads a user's state by uid through a RequestDispatcher created on the first bind. The
 * dispatcher is backed by UserStateCacheLoader, which fetches through this object's fetcher field.
 * fetchState hands a callback the empty state as placeholder and the loaded state, or null, as the
 * result.
 */
package com.selberix.wegame.im.user;

import com.selberix.library.request.RequestDispatcher;
import com.selberix.library.request.ViewUpdater;
import com.selberix.library.request.Request2.RequestBuilder;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;

/**
 * Not a singleton: each instance owns its own dispatcher and loader, so a state cached by one
 * instance is not seen by another.
 */
public class UserStateCache {
    private static final UserStateDTO emptyState = new UserStateDTO();
    private RequestDispatcher<Long, UserStateDTO> cache;
    /**
     * Package-visible so the loader can reach it through its owner; replacing it changes where
     * every state request goes.
     */
    UserStateFetcher fetcher = new UserStateFetcher();

    private RequestDispatcher<Long, UserStateDTO> ensureCache() {
        if (cache == null) {
            cache = new RequestDispatcher<>(new UserStateCacheLoader(this));
        }
        return cache;
    }

    public <VIEW> RequestBuilder<VIEW, UserStateDTO, Long> bind(ViewUpdater<VIEW, UserStateDTO, Long> adapter) {
        ensureCache();
        return new RequestBuilder<>(cache, adapter);
    }

    /**
     * A placeholder that is not a UserStateDTO is reported as null, the same value a failed load
     * delivers.
     */
    private static final ViewUpdater<UserStateCallback, UserStateDTO, Long> stateAdapter = new ViewUpdater<UserStateCallback, UserStateDTO, Long>() {
        @Override
        public void showPlaceholder(UserStateCallback userStateCallback, Object placeholder) {
            if (placeholder instanceof UserStateDTO) {
                userStateCallback.onStateLoaded((UserStateDTO) placeholder);
            } else {
                userStateCallback.onStateLoaded(null);
            }
        }

        @Override
        public void showResult(UserStateCallback userStateCallback, UserStateDTO result) {
            userStateCallback.onStateLoaded(result);
        }

        @Override
        public String toString() {
            return "USER_STATE > UserStateView";
        }
    };

    public interface UserStateCallback {
        void onStateLoaded(UserStateDTO userStateDTO);
    }

    public void fetchState(long uid, UserStateCallback callback) {
        bind(stateAdapter).withParam(uid).withDefaultMode().withTag(emptyState).into(callback);
    }
}
