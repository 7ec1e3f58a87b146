/*
 * Looks up user brief profiles by uid through one shared, lazily built RequestDispatcher. Its
 * loader first reads the UserBriefDTO cache from CacheManager, keyed by the uid as a string. On a
 * miss it requests find_by_uid through GundamDispatcher and stores any non-null result before
 * completing. fetchBrief binds a callback-style view updater with an empty-nickname placeholder,
 * and removeCallback cancels delivery to a callback.
 */
package com.selberix.wegame.im.user;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.log.Logger;
import com.selberix.library.request.RequestDispatcher;
import com.selberix.library.request.RequestLoader;
import com.selberix.library.request.ViewUpdater;
import com.selberix.library.request.Request2.RequestBuilder;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.im.core.cache.Cache;
import com.selberix.wegame.im.core.cache.CacheManager;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

public class UserBriefCache {
    private static UserBriefCache instance;
    /**
     * Placeholder given to callbacks while a load is pending. The static block sets its nickname
     * to an empty string so readers don't get null.
     */
    private static final UserBriefDTO emptyBrief = new UserBriefDTO();
    private RequestDispatcher<Long, UserBriefDTO> cache;

    static {
        emptyBrief.nickName = "";
    }

    private UserBriefCache() {}

    /**
     * Lazily creates the one shared instance. The second check inside the class lock keeps
     * concurrent first calls from creating two.
     */
    public static UserBriefCache getInstance() {
        if (instance == null) {
            synchronized (UserBriefCache.class) {
                if (instance == null) {
                    instance = new UserBriefCache();
                }
            }
        }
        return instance;
    }

    /**
     * Both placeholder and result end in onBriefLoaded, so one callback can be called more than
     * once. A placeholder that is not a UserBriefDTO arrives as null, and a failed load also
     * arrives as null.
     */
    private static final ViewUpdater<UserBriefCallback, UserBriefDTO, Long> briefAdapter = new ViewUpdater<UserBriefCallback, UserBriefDTO, Long>() {
        @Override
        public void showPlaceholder(UserBriefCallback userBriefCallback, Object placeholder) {
            if (placeholder instanceof UserBriefDTO) {
                userBriefCallback.onBriefLoaded((UserBriefDTO)placeholder);
            } else {
                userBriefCallback.onBriefLoaded(null);
            }
        }

        @Override
        public void showResult(UserBriefCallback userBriefCallback, UserBriefDTO result) {
            userBriefCallback.onBriefLoaded(result);
        }

        @Override
        public String toString() {
            return "NICKNAME > TextView";
        }
    };

    /**
     * The dispatcher and its cache lookup are built on the first bind rather than in the
     * constructor; later calls keep the existing one.
     */
    private void ensureCache() {
        if (cache == null) {
            cache = new RequestDispatcher<Long, UserBriefDTO>(new RequestLoader<Long, UserBriefDTO>() {
                private Cache<UserBriefDTO> briefCache = CacheManager.getInstance().getCache(UserBriefDTO.class);

                @Override
                public UserBriefDTO loadFromCache(Long uid, RequestDispatcher<Long, UserBriefDTO> dispatcher) {
                    return briefCache.get(String.valueOf(uid));
                }

                @Override
                public void loadAsync(final Long uid, final RequestDispatcher<Long, UserBriefDTO> dispatcher) {
                    Logger.debug("cache >> load key: %d", uid);
                    GundamDispatcher.dispatch("find_by_uid", new BundleBuilder()
                            .putLong("uid", uid.longValue()).create(), new IResultListener() {
                        @Override
                        public void onResult(Bundle bundle) {
                            // When no user comes back, the request completes with null and nothing
                            // is cached. The next lookup for that uid goes to the network again.
                            UserBriefDTO userBriefDTO = bundle.getParcelable("user");
                            if (userBriefDTO != null) {
                                briefCache.put(String.valueOf(uid), userBriefDTO);
                                dispatcher.notifyComplete(uid, userBriefDTO);
                            } else {
                                dispatcher.notifyComplete(uid, null);
                            }
                        }
                    });
                }
            });
        }
    }

    public <VIEW> RequestBuilder<VIEW, UserBriefDTO, Long> bind(ViewUpdater<VIEW, UserBriefDTO, Long> adapter) {
        ensureCache();
        return new RequestBuilder<>(cache, adapter);
    }

    public void fetchBrief(long uid, UserBriefCallback callback) {
        // The emptyBrief tag is the object that showPlaceholder checks for a UserBriefDTO before
        // passing it on.
        bind(briefAdapter).withParam(uid).withTag(emptyBrief).withDefaultMode().into(callback);
    }

    /**
     * @describe 关闭对业务的回调
     */
    public void removeCallback(UserBriefCallback userBriefCallback) {
        // Before the first bind there is no dispatcher, so there is nothing to cancel.
        if (cache != null) {
            cache.cancel(userBriefCallback);
        }
    }

    public interface UserBriefCallback {
        void onBriefLoaded(UserBriefDTO userDTO);
    }
}
