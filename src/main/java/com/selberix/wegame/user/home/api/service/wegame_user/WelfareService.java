/*
 * Declares the welfare prize-summary endpoint as a Retrofit-style interface. It is a versioned
 * POST under the "wegame-user" business type, and WelfareServiceImpl wraps it.
 */
package com.selberix.wegame.user.home.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.user.home.api.model.wegame_user.welfare.PrizeSummaryRequest;
import com.selberix.wegame.user.home.api.model.wegame_user.welfare.PrizeSummaryResponse;

public interface WelfareService {
    /**
     *奖品汇总
     */
    @BusinessType("wegame-user")
    @POST("/api/wegame-user.welfare.prizeSummary?ver=1.0.0")
    Call<PrizeSummaryResponse> prizeSummary(@Body PrizeSummaryRequest request);
}
