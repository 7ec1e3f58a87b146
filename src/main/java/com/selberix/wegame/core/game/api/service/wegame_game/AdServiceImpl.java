/*
 * Exposes one enum instance that wraps an AdService proxy and turns page and size arguments into a
 * ListSecondFloorRequest. The proxy is built when the enum is first used, so
 * NGService.INSTANCE.retrofit must be set by then.
 */
package com.selberix.wegame.core.game.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.core.game.api.model.wegame_game.ad.ListSecondFloorRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.ad.ListSecondFloorResponse;

public enum AdServiceImpl {

    INSTANCE;

    /**
     * Built once during enum initialization; if retrofit is null here, initialization of
     * AdServiceImpl fails.
     */
    private AdService service = NGService.INSTANCE.retrofit.create(AdService.class);

    public NGCall<ListSecondFloorResponse> fetchSecondFloor(Integer page, Integer size){
        ListSecondFloorRequest request = new ListSecondFloorRequest();
        request.data.page = page;
        request.data.size = size;
        // page and size are copied as given, null included; the cast works only when the retrofit
        // instance returns NGCall objects, otherwise it throws ClassCastException.
        return (NGCall<ListSecondFloorResponse>) service.listSecondFloor(request);
    }
}
