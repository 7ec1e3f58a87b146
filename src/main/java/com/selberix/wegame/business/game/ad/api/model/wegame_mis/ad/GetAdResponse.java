/*
 * Response model for the getAd call: the result holds a State and an AdDetailDTO value, and the
 * constructor always creates an empty Result for the framework to fill.
 */
package com.selberix.wegame.business.game.ad.api.model.wegame_mis.ad;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.ad.open.dto.AdDetailDTO;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class GetAdResponse extends NGResponse<GetAdResponse.Result> {

    public GetAdResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public AdDetailDTO value;
    }
}
