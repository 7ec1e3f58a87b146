/*
 * Holds the refuse-fight reply; Result is created in the constructor, so result is non-null while
 * value starts false and state null.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class RefuseFightResponse extends NGResponse<RefuseFightResponse.Result> {

    public RefuseFightResponse() {
        this.result = new RefuseFightResponse.Result();
    }

    @ModelRef
    public static class Result {
        public boolean value;

        public State state;
    }
}
