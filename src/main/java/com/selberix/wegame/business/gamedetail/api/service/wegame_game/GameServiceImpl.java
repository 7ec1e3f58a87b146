/*
 * Enum singleton that turns a bare game id into a typed network call. Its constructor builds the
 * GameService proxy once from NGService's shared retrofit instance. Each method then creates a
 * fresh request model, stores the id in its data, and returns the proxy's call cast to NGCall.
 */
package com.selberix.wegame.business.gamedetail.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.business.gamedetail.api.model.wegame_game.game.DetailRequest;
import com.selberix.wegame.business.gamedetail.api.model.wegame_game.game.DetailResponse;
import com.selberix.wegame.business.gamedetail.api.model.wegame_game.game.SingleDetailRequest;
import com.selberix.wegame.business.gamedetail.api.model.wegame_game.game.SingleDetailResponse;

public enum GameServiceImpl  {

    INSTANCE;

    private GameService service;

    private GameServiceImpl() {
        service = NGService.INSTANCE.retrofit.create(GameService.class);
    }

    public NGCall<DetailResponse> detail(Integer gameId) {
        DetailRequest request = new DetailRequest();
        request.data.gameId = gameId;
        // The cast holds only if the shared retrofit instance returns NGCall objects; any other
        // Call type would throw ClassCastException here.
        return (NGCall<DetailResponse>)service.detail(request);
    }

    public NGCall<SingleDetailResponse> singleDetail(Integer gameId) {
        SingleDetailRequest request = new SingleDetailRequest();
        request.data.gameId = gameId;
        return (NGCall<SingleDetailResponse>)service.singleDetail(request);
    }

}
