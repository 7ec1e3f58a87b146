/*
 * Reply model for cancelling a fight, with an eagerly created Result holding a State and a boolean
 * flag.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef()
public class CancelFightResponse extends NGResponse<CancelFightResponse.Result> {
    public CancelFightResponse() {
        super();
        this.result = new CancelFightResponse.Result();
    }

    @ModelRef()
    public static class Result {
        /**
         * Null until the reply fills it in.
         */
        public State state;
        /**
         * Primitive, so it reads false until assigned.
         */
        public boolean value;
    }
}
