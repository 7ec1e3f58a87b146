/*
 * Wraps the generated WelfareService in an enum singleton. It builds the request and returns the
 * call for the caller to execute.
 */
package com.selberix.wegame.user.home.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.user.home.api.model.wegame_user.welfare.PrizeSummaryRequest;
import com.selberix.wegame.user.home.api.model.wegame_user.welfare.PrizeSummaryResponse;

public enum WelfareServiceImpl {
        INSTANCE;
        private WelfareService service = NGService.INSTANCE.retrofit.create(WelfareService.class);
        /**
         * 奖品汇总
         */
        public NGCall<PrizeSummaryResponse> fetchPrizeSummary(){
                // The request takes no parameters, so a fresh, unfilled instance is sent on every
                // call.
                PrizeSummaryRequest request = new PrizeSummaryRequest();
                return (NGCall) service.prizeSummary(request);
        }
}
