/*
 * Enum singleton over WelfareService. clearBadge sends an empty ClearBadgeRequest, listBattlePrize
 * passes a battle id, and prizeDetail passes a record id. Each returns the call cast to NGCall.
 */
package com.selberix.wegame.core.game.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.ClearBadgeRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.ClearBadgeResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.ListBattlePrizeRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.ListBattlePrizeResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.PrizeDetailRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.PrizeDetailResponse;

public enum WelfareServiceImpl {
    INSTANCE;

    /**
     * Created once at enum initialization, so NGService.INSTANCE.retrofit must be ready at that
     * moment.
     */
    private WelfareService welfareService = NGService.INSTANCE.retrofit.create(WelfareService.class);

    public NGCall<ClearBadgeResponse> clearBadge() {
        ClearBadgeRequest request = new ClearBadgeRequest();
        return (NGCall<ClearBadgeResponse>) welfareService.clearBadge(request);
    }

    public NGCall<ListBattlePrizeResponse> listBattlePrize(String battleId) {
        ListBattlePrizeRequest request = new ListBattlePrizeRequest();
        // battleId is copied without checks, so a null or empty id goes out exactly as given.
        request.data.battleId = battleId;
        return (NGCall<ListBattlePrizeResponse>) welfareService.listBattlePrize(request);
    }

    public NGCall<PrizeDetailResponse> prizeDetail(String recordId) {
        PrizeDetailRequest request = new PrizeDetailRequest();
        request.data.recordId = recordId;
        return (NGCall<PrizeDetailResponse>) welfareService.prizeDetail(request);
    }
}
