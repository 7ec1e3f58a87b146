/*
 * Exposes the game endpoints as typed calls through one enum singleton that builds the GameService
 * proxy once from NGService's retrofit. Each method fills a new request's data fields with its
 * arguments, unchecked, and returns the proxy's call cast to NGCall.
 */
package com.selberix.wegame.core.game.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.core.game.api.model.wegame_game.game.GetGamePackageRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.game.GetGamePackageResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListGamePackageRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListGamePackageResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListHistoryRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListHistoryResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListOftenPlayGameRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListOftenPlayGameResponse;

public enum GameServiceImpl {
    /**
     * The only constant; its constructor runs once, when INSTANCE is first accessed.
     */
    INSTANCE;
    private GameService gameService;

    /**
     * Runs during class initialization, so NGService.INSTANCE.retrofit must already exist when
     * INSTANCE is first used.
     */
    private GameServiceImpl() {
        gameService = NGService.INSTANCE.retrofit.create(GameService.class);
    }
    /**
     * Sends gameId and sceneId with no uid and no paging.
     */
    public NGCall<GetGamePackageResponse> getGamePackage(java.lang.Integer gameId ,java.lang.String sceneId ) {
        GetGamePackageRequest request = new GetGamePackageRequest();
    	request.data.gameId = gameId;
    	request.data.sceneId = sceneId;
    	return (NGCall) gameService.getGamePackage(request);
    }
    /**
     * The page and size values are both Integer and adjacent, so swapped arguments compile.
     * Neither is range-checked before being copied.
     */
    public NGCall<ListGamePackageResponse> listGamePackage(java.lang.String sceneId ,Integer page ,Integer size ) {
        ListGamePackageRequest request = new ListGamePackageRequest();
    	request.data.sceneId = sceneId;
    	request.data.page = page;
    	request.data.size = size;
    	return (NGCall) gameService.listGamePackage(request);
    }
    /**
     * The same four-field shape as listOftenPlayGame: uid, sceneId, page, size.
     */
    public NGCall<ListHistoryResponse> listHistory(java.lang.Long uid  , java.lang.String sceneId ,Integer page ,Integer size ) {
        ListHistoryRequest request = new ListHistoryRequest();
    	request.data.uid = uid;
    	request.data.sceneId = sceneId;
    	request.data.page = page;
    	request.data.size = size;
    	return (NGCall) gameService.listHistory(request);
    }
    /**
     * Mirrors listHistory field for field; only the request type and proxy method differ.
     */
    public NGCall<ListOftenPlayGameResponse> listOftenPlayGame(java.lang.Long uid  , java.lang.String sceneId ,Integer page ,Integer size ) {
        ListOftenPlayGameRequest request = new ListOftenPlayGameRequest();
    	request.data.uid = uid;
    	request.data.sceneId = sceneId;
    	request.data.page = page;
    	request.data.size = size;
    	return (NGCall) gameService.listOftenPlayGame(request);
    }

}
