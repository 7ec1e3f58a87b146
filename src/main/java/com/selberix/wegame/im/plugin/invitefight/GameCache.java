/*
 * Loads game package details by game id through one process-wide RequestDispatcher and delivers
 * them to GameCallback listeners. loadGame builds a request around the shared binder. The loader
 * remembers the last package it fetched and offers it when a request asks for the same id;
 * otherwise it calls GameService.requestGamePackage and reports completion or failure back to the
 * dispatcher.
 */
package com.selberix.wegame.im.plugin.invitefight;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.request.Request2;
import com.selberix.library.request.RequestDispatcher;
import com.selberix.library.request.RequestLoader;
import com.selberix.library.request.ViewUpdater;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.game.open.dto.GamePackageDTO;

/**
 * 游戏缓存
 */
public class GameCache {

    public interface GameCallback {
        void onLoaded(GamePackageDTO entity);
    }

    /**
     * Turns placeholders and results into one onLoaded call. A placeholder that is not a
     * GamePackageDTO becomes null, so callbacks must handle null.
     */
    private static final ViewUpdater<GameCallback, GamePackageDTO, Integer> binder = new ViewUpdater<GameCallback, GamePackageDTO, Integer>() {
        @Override
        public void showPlaceholder(GameCallback view, Object placeholder) {
            if (placeholder instanceof GamePackageDTO) {
                view.onLoaded((GamePackageDTO) placeholder);
            } else {
                view.onLoaded(null);
            }
        }

        @Override
        public void showResult(GameCallback view, GamePackageDTO result) {
            view.onLoaded(result);
        }

        @Override
        public String toString() {
            return "GAME_ENTITY_BINDER";
        }
    };

    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile GameCache instance;

    public static GameCache getInstance() {
        if (null == instance) {
            synchronized (GameCache.class) {
                if (null == instance) {
                    instance = new GameCache();
                }
            }
        }
        return instance;
    }

    private RequestDispatcher<Integer, GamePackageDTO> cache; // 缓存

    /**
     * Each construction builds its own dispatcher, while getInstance always returns the shared
     * one.
     */
    public GameCache() {
        createCache();
    }

    private RequestDispatcher<Integer, GamePackageDTO> createCache() {
        if (null == cache) {
            cache = new RequestDispatcher<Integer, GamePackageDTO>(new RequestLoader<Integer, GamePackageDTO>() {
                private GameService gameService = GameService.getInstance();
                // Holds the last package the service returned. Each successful load overwrites it,
                // so only one game is remembered at a time.
                private GamePackageDTO cachedGame;

                @Override
                public GamePackageDTO loadFromCache(Integer param, RequestDispatcher<Integer, GamePackageDTO> dispatcher) {
                    // Matches by gameInfo.gameId. For example, with game 12 remembered, a request
                    // for 12 returns it and a request for 7 returns null.
                    return (null != cachedGame && param == cachedGame.gameInfo.gameId)
                            ? cachedGame : null;
                }

                @Override
                public void loadAsync(final Integer param, final RequestDispatcher<Integer, GamePackageDTO> dispatcher) {
                    gameService.requestGamePackage(param, "lt", new ErrorCallback<GamePackageDTO>() {
                        @Override
                        public void onError(int errorCode, String errorDesc) {
                            dispatcher.notifyFailed(param, new RuntimeException());
                        }

                        @Override
                        public void onResult(GamePackageDTO dto) {
                            if (null != dto) {
                                // Stored before notifying, so a later lookup for the same id finds
                                // it.
                                cachedGame = dto;
                                dispatcher.notifyComplete(param, dto);
                            } else {
                                // A null package is treated as a failure rather than as a
                                // completed result.
                                dispatcher.notifyFailed(param, new RuntimeException());
                            }
                        }
                    });
                }
            });
        }
        return cache;
    }

    public <T> Request2.RequestBuilder<T, GamePackageDTO, Integer> createLoader(ViewUpdater<T, GamePackageDTO, Integer> binder) {
        return new Request2.RequestBuilder<T, GamePackageDTO, Integer>(cache, binder);
    }

    public void loadGame(int gameId, GameCallback callback) {
        // Negative ids are ignored and the callback is not called; zero is still requested.
        if (gameId < 0) {
            return;
        }
        createLoader(binder)
                .withParam(gameId)
                .withNoStore()
                .into(callback);
    }
}
