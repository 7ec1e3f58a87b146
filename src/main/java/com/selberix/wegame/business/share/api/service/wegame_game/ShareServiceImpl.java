/*
 * Enum singleton that creates the ShareService proxy once, through NGService's retrofit. It wraps
 * the proxy so callers pass a game id and a uid instead of building the request themselves.
 */
package com.selberix.wegame.business.share.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.business.share.api.model.wegame_game.share.GetShareDetailRequest;
import com.selberix.wegame.business.share.api.model.wegame_game.share.GetShareDetailResponse;

public enum ShareServiceImpl {
    INSTANCE;

    private ShareService shareService;

    /**
     * The proxy is built when INSTANCE is first used, so NGService.INSTANCE.retrofit must be ready
     * by then.
     */
    private ShareServiceImpl() {
        shareService = NGService.INSTANCE.retrofit.create(ShareService.class);
    }

    public NGCall<GetShareDetailResponse> fetchShareDetail( Integer gameId,  Long uid) {
        GetShareDetailRequest request = new GetShareDetailRequest();
        request.data.gameId = gameId;
        request.data.uid = uid;
        // The cast to NGCall gives callers access to cacheControl and asynExecCallbackOnUI, which
        // ShareInfoLoader uses.
        return (NGCall<GetShareDetailResponse>) shareService.getShareDetail(request);

    }

}
