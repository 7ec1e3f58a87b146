/*
 * Declares four POST endpoints of the wegame-user rank group as interface methods. Each takes its
 * request model as the body and returns a Call typed with the matching response model.
 * UserServiceImpl obtains an implementation from NGService's retrofit and is the only caller
 * shown.
 */
package com.selberix.wegame.rank.list.api.service.wegame_user.rank;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.TalentListRequest;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.TalentListResponse;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.TalentRankingRequest;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.TalentRankingResponse;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.VitalityListRequest;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.VitalityListResponse;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.VitalityRankingRequest;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.VitalityRankingResponse;

public interface UserService {
    @BusinessType("wegame-user")
    @POST("/api/wegame-user.rank.user.talentList?ver=1.0.1")
    Call<TalentListResponse> talentList(@Body TalentListRequest request);

    @BusinessType("wegame-user")
    @POST("/api/wegame-user.rank.user.talentRanking?ver=1.0.1")
    Call<TalentRankingResponse> talentRanking(@Body TalentRankingRequest request);

    /**
     * The list endpoints receive a Page inside their request body. The ranking endpoints send a
     * payload with no fields.
     */
    @BusinessType("wegame-user")
    @POST("/api/wegame-user.rank.user.vitalityList?ver=1.0.1")
    Call<VitalityListResponse> vitalityList(@Body VitalityListRequest request);

    @BusinessType("wegame-user")
    @POST("/api/wegame-user.rank.user.vitalityRanking?ver=1.0.1")
    Call<VitalityRankingResponse> vitalityRanking(@Body VitalityRankingRequest request);

}
