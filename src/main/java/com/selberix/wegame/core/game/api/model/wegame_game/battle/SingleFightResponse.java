/*
 * Holds the single-fight reply: the constructor creates Result, whose value carries a
 * SingleFightRespDTO and whose state is null until filled.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.battle.open.dto.SingleFightRespDTO;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class SingleFightResponse extends NGResponse<SingleFightResponse.Result> {

    public SingleFightResponse() {
        this.result = new SingleFightResponse.Result();
    }

    @ModelRef
    public static class Result {
        public SingleFightRespDTO value;

        public State state;
    }
}
