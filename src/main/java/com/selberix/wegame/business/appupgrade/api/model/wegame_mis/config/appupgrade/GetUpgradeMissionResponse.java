/*
 * Response model for the upgrade mission call; the constructor pre-creates the Result, which holds
 * the call state and the returned upgrade mission DTO.
 */
package com.selberix.wegame.business.appupgrade.api.model.wegame_mis.config.appupgrade;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.config.open.dto.AppUpgradeMissionDTO;

@ModelRef
public class GetUpgradeMissionResponse extends NGResponse<GetUpgradeMissionResponse.Result> {

    public GetUpgradeMissionResponse() {
        this.result = new GetUpgradeMissionResponse.Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public AppUpgradeMissionDTO value;

        public Result() {
        }
    }
}
