/*
 * Reply model for the coutBattleCoupler call: a State and an int value inside a Result created in
 * the constructor.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef()
public class CoutBattleCouplerResponse extends NGResponse<CoutBattleCouplerResponse.Result> {
    public CoutBattleCouplerResponse() {
        super();
        this.result = new CoutBattleCouplerResponse.Result();
    }

    @ModelRef()
    public static class Result {
        public State state;
        /**
         * Primitive int, so it reads 0 until assigned.
         */
        public int value;
    }
}
