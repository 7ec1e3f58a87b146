/*
 * Declares three wegame-user welfare POST endpoints: clearing a badge, listing the prizes of a
 * battle, and fetching one prize record's detail. Like the other service interfaces, each method
 * maps one request object to the body and tags its business type for the framework. The version
 * sits in the path's query string. WelfareServiceImpl is the wrapper that fills these requests.
 */
package com.selberix.wegame.core.game.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.ClearBadgeRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.ClearBadgeResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.ListBattlePrizeRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.ListBattlePrizeResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.PrizeDetailRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.PrizeDetailResponse;

public interface WelfareService {

    @POST("/api/wegame-user.welfare.clearBadge?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<ClearBadgeResponse> clearBadge(@Body ClearBadgeRequest request);

    @POST("/api/wegame-user.welfare.listBattlePrize?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<ListBattlePrizeResponse> listBattlePrize(@Body ListBattlePrizeRequest request);

    @POST("/api/wegame-user.welfare.prizeDetail?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<PrizeDetailResponse> prizeDetail(@Body PrizeDetailRequest request);
}
