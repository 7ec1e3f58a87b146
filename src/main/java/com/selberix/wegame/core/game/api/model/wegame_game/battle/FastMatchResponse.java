/*
 * Reply model for a fast match: a Result, created in the constructor, holding a State and a
 * FightRespDTO, the same payload type FightResponse uses.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.battle.open.dto.FightRespDTO;
import com.selberix.wegame.common.dto.State;

@ModelRef()
public class FastMatchResponse extends NGResponse<FastMatchResponse.Result> {
    public FastMatchResponse() {
        super();
        // Eager creation leaves result non-null right after construction.
        this.result = new FastMatchResponse.Result();
    }

    @ModelRef()
    public static class Result {
        /**
         * 请求错误信息
         */
        public State state;
        /**
         * An object reference, so it is null until the reply sets it.
         */
        public FightRespDTO value;
    }
}
