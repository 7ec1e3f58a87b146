/*
 * Response model for the game detail call; the initializer creates an empty Result, so result
 * starts non-null and holds a State and a GameDetailResult.
 */
package com.selberix.wegame.business.gamedetail.api.model.wegame_game.game;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.game.open.dto.GameDetailResult;

@ModelRef
public class DetailResponse extends NGResponse<DetailResponse.Result> {

    {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;

        public GameDetailResult value;
    }
}
