/*
 * Response wrapper for the share-detail endpoint, whose result holds a State and the ShareDTO to
 * share.
 */
package com.selberix.wegame.business.share.api.model.wegame_game.share;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.battle.open.dto.ShareDTO;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class GetShareDetailResponse extends NGResponse<GetShareDetailResponse.Result> {

    /**
     * An empty Result is created up front so that result starts out non-null.
     */
    public GetShareDetailResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;

        public ShareDTO value; // 分享对象
    }

}
