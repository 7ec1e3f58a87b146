/*
 * Response model whose result carries a State and a TodayOutcomeDTO value.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.battle.open.dto.TodayOutcomeDTO;
import com.selberix.wegame.common.dto.State;

/**
 * 获取今天对战结果
 */
@ModelRef
public class GetTodayResultResponse extends NGResponse<GetTodayResultResponse.Result> {

    /**
     * Building Result in the constructor leaves result non-null, with state and value null until
     * populated.
     */
    public GetTodayResultResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;

        public TodayOutcomeDTO value;
    }

}
