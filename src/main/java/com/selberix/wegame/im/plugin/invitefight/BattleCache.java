/*
 * Loads battle records by battle id through one process-wide RequestDispatcher and delivers them
 * to BattleCallback listeners. loadBattle builds a request around the shared binder, which turns a
 * placeholder or a result into a single onLoaded call. The loader offers a remembered record when
 * its id matches and otherwise asks GameService.loadGameRecord, then reports completion or failure
 * back to the dispatcher. The two cacheBattle overloads cancel a callback's pending request or
 * push an updated record to the listeners of its id.
 */
package com.selberix.wegame.im.plugin.invitefight;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.library.request.Request2;
import com.selberix.library.request.RequestDispatcher;
import com.selberix.library.request.RequestLoader;
import com.selberix.library.request.ViewUpdater;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.dao.GamePackages;

/**
 * 战报缓存
 */
public class BattleCache {

    public interface BattleCallback {
        void onLoaded(GamePackages entity);
    }

    /**
     * Shared adapter for every loadBattle request. A placeholder that is already a GamePackages is
     * shown as data, and any other placeholder arrives as onLoaded(null), so callbacks must accept
     * null.
     */
    private static final ViewUpdater<BattleCallback, GamePackages, String> binder = new ViewUpdater<BattleCallback, GamePackages, String>() {
        @Override
        public void showPlaceholder(BattleCallback view, Object placeholder) {
            if (placeholder instanceof GamePackages) {
                view.onLoaded((GamePackages) placeholder);
            } else {
                view.onLoaded(null);
            }
        }

        @Override
        public void showResult(BattleCallback view, GamePackages result) {
            view.onLoaded(result);
        }

        @Override
        public String toString() {
            return "BATTLE_ENTITY_BINDER";
        }
    };

    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * built instance. The second null check inside the lock stops two racing threads from each
     * creating one.
     */
    private static volatile BattleCache instance;

    public static BattleCache getInstance() {
        if (null == instance) {
            synchronized (BattleCache.class) {
                if (null == instance) {
                    instance = new BattleCache();
                }
            }
        }
        return instance;
    }

    private RequestDispatcher<String, GamePackages> cache; // 缓存

    private BattleCache() {
        createCache();
    }

    /**
     * Builds the dispatcher at most once. The constructor calls it, so cache is set before any
     * public method can use it.
     */
    private RequestDispatcher<String, GamePackages> createCache() {
        if (null == cache) {
            cache = new RequestDispatcher<>(new RequestLoader<String, GamePackages>() {
                private GameService gameService = GameService.getInstance();
                private GamePackages cachedPackages;

                @Override
                public GamePackages loadFromCache(String param, RequestDispatcher<String, GamePackages> dispatcher) {
                    // Answers only when the remembered record has the same battle id as the
                    // request. param must be non-null here, which loadBattle ensures by returning
                    // early on a null id.
                    return (null != cachedPackages && param.equals(cachedPackages.getBattleId()))
                            ? cachedPackages : null;
                }

                @Override
                public void loadAsync(final String param, final RequestDispatcher<String, GamePackages> dispatcher) {
                    gameService.loadGameRecord(param, new ErrorCallback<GamePackages>() {
                        @Override
                        public void onError(int errorCode, String errorDesc) {
                            // The error code and description are not passed on; the dispatcher
                            // only learns that this id failed.
                            dispatcher.notifyFailed(param, new RuntimeException());
                        }

                        @Override
                        public void onResult(GamePackages entity) {
                            // A null result is reported as a failure, so listeners never receive a
                            // completed null record.
                            if (null != entity) {
                                dispatcher.notifyComplete(param, entity);
                            } else {
                                dispatcher.notifyFailed(param, new RuntimeException());
                            }
                        }
                    });
                }
            });
        }
        return cache;
    }

    public <T> Request2.RequestBuilder<T, GamePackages, String> createLoader(ViewUpdater<T, GamePackages, String> binder) {
        return new Request2.RequestBuilder<T, GamePackages, String>(cache, binder);
    }

    public void loadBattle(String battleId, BattleCallback callback) {
        // A null id is dropped silently and the callback is never called.
        if (null == battleId) {
            return;
        }
        // withNoStore is set on every load. The callback becomes the view that the binder delivers
        // to.
        createLoader(binder)
                .withParam(battleId)
                .withNoStore()
                .into(callback);
    }

    /**
     * Drops the callback's pending load (its row is recycled).
     */
    public void cacheBattle(BattleCallback callback) {
        cache.cancel(callback);
    }

    /**
     * Hands an updated battle to the views waiting for its battle id. A null entity is logged and
     * ignored.
     */
    public void cacheBattle(GamePackages entity) {
        if (null == entity) {
            Logger.warn("Are you kidding me?");
            return;
        }
        // Keys the notification by the entity's own battle id, so only requests waiting on that id
        // are completed.
        cache.notifyComplete(entity.getBattleId(), entity);
    }
}
