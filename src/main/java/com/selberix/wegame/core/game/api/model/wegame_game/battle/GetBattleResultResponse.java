/*
 * Response model whose result holds a State and a BattleOutcomeDTO value.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.battle.open.dto.BattleOutcomeDTO;
import com.selberix.wegame.common.dto.State;

/**
 * 获取对局结果
 */
@ModelRef
public class GetBattleResultResponse extends NGResponse<GetBattleResultResponse.Result> {

    /**
     * The constructor supplies an empty Result, so result is non-null from the start while state
     * and value stay null.
     */
    public GetBattleResultResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;

        public BattleOutcomeDTO value;
    }

}
