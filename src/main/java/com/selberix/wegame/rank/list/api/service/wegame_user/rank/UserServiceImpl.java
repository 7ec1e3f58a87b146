/*
 * Enum singleton wrapping UserService. Its constructor builds the service proxy once, and each
 * fetch method creates a fresh request model, copies any page argument into it, invokes the
 * matching UserService method and returns the Call as an NGCall. The methods share only the
 * service field and keep no other state.
 */
package com.selberix.wegame.rank.list.api.service.wegame_user.rank;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.TalentListRequest;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.TalentListResponse;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.TalentRankingRequest;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.TalentRankingResponse;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.VitalityListRequest;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.VitalityListResponse;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.VitalityRankingRequest;
import com.selberix.wegame.rank.list.api.model.wegame_user.rank.user.VitalityRankingResponse;

public enum UserServiceImpl {
    INSTANCE;

    private UserService service;

    /**
     * Runs once, when INSTANCE is first used. An exception thrown from NGService here makes the
     * enum class fail to initialize.
     */
    private UserServiceImpl() {
        this.service = NGService.INSTANCE.retrofit.create(UserService.class);
    }

    /**
     * The page is stored as given, so a null argument leaves the request's page field null.
     */
    public NGCall<TalentListResponse> fetchTalentList(Page page) {
        TalentListRequest request = new TalentListRequest();
        request.data.page = page;
        // The cast assumes the retrofit instance returns NGCall objects; any other Call type would
        // throw ClassCastException here.
        return (NGCall<TalentListResponse>) service.talentList(request);
    }

    /**
     * No arguments are needed because the ranking request carries no data.
     */
    public NGCall<TalentRankingResponse> fetchTalentRanking() {
        TalentRankingRequest request = new TalentRankingRequest();
        return (NGCall<TalentRankingResponse>) service.talentRanking(request);

    }

    /**
     * Same flow as fetchTalentList: a new request per call, the page set as given, then the cast
     * to NGCall.
     */
    public NGCall<VitalityListResponse> fetchVitalityList(Page page) {
        VitalityListRequest request = new VitalityListRequest();
        request.data.page = page;
        return (NGCall<VitalityListResponse>) service.vitalityList(request);
    }

    /**
     * Takes no arguments, since the vitality ranking request has an empty payload.
     */
    public NGCall<VitalityRankingResponse> fetchVitalityRanking() {
        VitalityRankingRequest request = new VitalityRankingRequest();
        return (NGCall<VitalityRankingResponse>) service.vitalityRanking(request);
    }

}
