/*
 * Response model whose result is a State plus a single boolean value.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class OtherGameResponse extends NGResponse<OtherGameResponse.Result> {

    /**
     * result exists from construction on, with state null and value false.
     */
    public OtherGameResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;

        /**
         * Because it is primitive, value reads false until it is set.
         */
        public boolean value;
    }

}
