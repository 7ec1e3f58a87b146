/*
 * Retrofit-style interface for the getAd endpoint: it POSTs a GetAdRequest as the body to the
 * versioned wegame-mis path and returns an unexecuted Call for a GetAdResponse.
 */
package com.selberix.wegame.business.game.ad.api.service.wegame_mis;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.business.game.ad.api.model.wegame_mis.ad.GetAdRequest;
import com.selberix.wegame.business.game.ad.api.model.wegame_mis.ad.GetAdResponse;

public interface AdService {

    @BusinessType("wegame-mis")
    @POST("/api/wegame-mis.ad.getAd?ver=1.0.0")
    Call<GetAdResponse> getAd(@Body GetAdRequest query);
}
