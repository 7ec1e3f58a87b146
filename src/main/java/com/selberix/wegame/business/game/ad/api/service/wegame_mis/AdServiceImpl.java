/*
 * Enum singleton that builds the AdService proxy once from the shared NGService retrofit instance,
 * and wraps each ad id in a fresh GetAdRequest before calling getAd.
 */
package com.selberix.wegame.business.game.ad.api.service.wegame_mis;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.business.game.ad.api.model.wegame_mis.ad.GetAdRequest;
import com.selberix.wegame.business.game.ad.api.model.wegame_mis.ad.GetAdResponse;

public enum AdServiceImpl {
    INSTANCE;

    private AdService adService;

    AdServiceImpl() {
        adService = NGService.INSTANCE.retrofit.create(AdService.class);
    }

    public NGCall<GetAdResponse> requestAd(final Integer adId) {
        GetAdRequest request = new GetAdRequest();
        request.data.adId = adId;
        // The cast succeeds only if the shared retrofit instance returns NGCall objects; otherwise
        // it throws ClassCastException.
        return (NGCall<GetAdResponse>) adService.getAd(request);
    }
}
