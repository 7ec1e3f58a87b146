/*
 * Reply model for accepting a fight: a Result holding a State and a success flag, created in the
 * constructor.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef()
public class AcceptFightResponse extends NGResponse<AcceptFightResponse.Result> {
    public AcceptFightResponse() {
        super();
        // Creates Result up front, so result is non-null on a new instance.
        this.result = new AcceptFightResponse.Result();
    }

    /**
     * value is a primitive boolean, so it reads false until it is assigned.
     */
    @ModelRef()
    public static class Result {
        /**
         * 请求错误信息
         */
        public State state;
        /**
         * 是否成功
         */
        public boolean value;
    }
}
