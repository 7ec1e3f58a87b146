/*
 * Reply model for counting a user's battles: a State and an int total inside a Result created in
 * the constructor.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef()
public class CountBattlesResponse extends NGResponse<CountBattlesResponse.Result> {
    public CountBattlesResponse() {
        super();
        this.result = new CountBattlesResponse.Result();
    }

    /**
     * The total is a primitive int, so it reads 0 until assigned; 0 is indistinguishable from an
     * unfilled result.
     */
    @ModelRef()
    public static class Result {
        public State state;
        /**
         * 用户战斗次数总数
         */
        public int value;
    }
}
