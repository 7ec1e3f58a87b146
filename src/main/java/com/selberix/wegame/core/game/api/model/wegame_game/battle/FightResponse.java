/*
 * Reply model for a fight: a Result holding a State and a FightRespDTO, built in the constructor.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.battle.open.dto.FightRespDTO;
import com.selberix.wegame.common.dto.State;

@ModelRef()
public class FightResponse extends NGResponse<FightResponse.Result> {
    public FightResponse() {
        super();
        // result is non-null right after construction.
        this.result = new FightResponse.Result();
    }

    @ModelRef()
    public static class Result {
        /**
         * 请求错误信息
         */
        public State state;
        /**
         * Null until the reply sets it; FastMatchResponse uses the same payload type.
         */
        public FightRespDTO value;
    }
}
